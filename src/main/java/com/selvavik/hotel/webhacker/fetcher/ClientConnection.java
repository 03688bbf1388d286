/*
 * Client connection that reads responses through LenientLineParser instead of the default line
 * parser, so a header line that fails to parse becomes a placeholder header rather than an error.
 * The base class asks for this parser when it binds to a socket.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

public final class ClientConnection extends DefaultClientConnection {

	@Override
	protected final HttpMessageParser createResponseParser(
			SessionInputBuffer paramSessionInputBuffer,
			HttpResponseFactory paramHttpResponseFactory,
			HttpParams paramHttpParams) {
		return new DefaultResponseParser(paramSessionInputBuffer,
				new LenientLineParser(), paramHttpResponseFactory,
				paramHttpParams);
	}
}
