package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows redirects the way a browser does: 301, 302, 303 and 307 are followed whatever the request
 * method was (a site's login form is POSTed and answered with a redirect), and the next request is a
 * GET. Locations are resolved by the default handler.
 */
public final class CustomRedirectHandler extends DefaultRedirectHandler {

	@Override
	public final boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		int statusCode = response.getStatusLine().getStatusCode();
		switch (statusCode) {
		case HttpStatus.SC_MOVED_PERMANENTLY:
		case HttpStatus.SC_MOVED_TEMPORARILY:
		case HttpStatus.SC_SEE_OTHER:
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			// A redirect status without a Location header is not followed. The header name is
			// matched case-insensitively. Any other status, 300 and 304 included, is returned as
			// it is.
			return response.getFirstHeader("location") != null;
		default:
			return false;
		}
	}
}
