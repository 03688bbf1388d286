/*
 * Connection operator whose createConnection returns a ClientConnection, so each socket it opens
 * is wrapped in the lenient-parsing connection; scheme lookup stays with the base class.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

public final class ConnectionOperator extends DefaultClientConnectionOperator {

	public ConnectionOperator(SchemeRegistry paramSchemeRegistry) {
		super(paramSchemeRegistry);
	}

	public final OperatedClientConnection createConnection() {
		return new ClientConnection();
	}

}
