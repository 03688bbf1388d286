/*
 * Default HTTP client built on a ClientConnManager, changed only in its connection reuse strategy:
 * when the base client needs one, it gets a KeepAliveStrategy, which decides whether a connection
 * is kept after each response.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public final class InnmallHttpClient extends DefaultHttpClient {

	public InnmallHttpClient(ClientConnManager paramClientConnectionManager,
			BasicHttpParams paramHttpParams) {
		super(paramClientConnectionManager, paramHttpParams);
	}
	
	@Override
	protected final ConnectionReuseStrategy createConnectionReuseStrategy() {
		return new KeepAliveStrategy();
	}

}
