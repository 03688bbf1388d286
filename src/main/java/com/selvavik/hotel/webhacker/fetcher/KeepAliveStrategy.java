package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Connection reuse for the site client: a connection is kept open for the next request only when
 * the response allows it (HTTP/1.1, or a "Connection: keep-alive" header, a delimited body and no
 * "Connection: close").
 */
public final class KeepAliveStrategy implements ConnectionReuseStrategy {

	/**
	 * Every decision is delegated to HttpCore's default rules. This class only gives the client a
	 * strategy of its own type.
	 */
	private final ConnectionReuseStrategy rules = new DefaultConnectionReuseStrategy();

	@Override
	public final boolean keepAlive(HttpResponse response, HttpContext context) {
		return rules.keepAlive(response, context);
	}
}
