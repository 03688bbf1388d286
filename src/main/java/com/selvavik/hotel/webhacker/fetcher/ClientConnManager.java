/*
 * Thread-safe pooling connection manager that changes its base only in the connection operator it
 * builds. The base constructor calls createConnectionOperator, which returns a ConnectionOperator,
 * so pooled connections come from that operator. requestConnection only delegates.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public final class ClientConnManager extends ThreadSafeClientConnManager {

	public ClientConnManager(HttpParams paramHttpParams,
			SchemeRegistry paramSchemeRegistry) {
		super(paramHttpParams, paramSchemeRegistry);
	}

	/**
	 * Called from the base constructor with the same scheme registry, so the operator resolves
	 * http and https the same way the pool does.
	 */
	@Override
	protected final ClientConnectionOperator createConnectionOperator(
			SchemeRegistry paramSchemeRegistry) {
		return new ConnectionOperator(paramSchemeRegistry);
	}

	public final ClientConnectionRequest requestConnection(
			HttpRoute httpRoute, Object obj) {
		return super.requestConnection(httpRoute, obj);
	}
}
