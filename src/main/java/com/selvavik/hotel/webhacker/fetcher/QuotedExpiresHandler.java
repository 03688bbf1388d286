/*
 * Expires attribute handler that removes every double quote from the value before the base handler
 * parses it against the date patterns passed in, so a quoted date parses the same as the unquoted
 * one.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.cookie.BasicExpiresHandler;

final class QuotedExpiresHandler extends BasicExpiresHandler
{

	final InnmallCookieSpec cookieSpec;

	QuotedExpiresHandler(InnmallCookieSpec innmallcookiespec, String[] strings)
	{
		super(strings);
		cookieSpec = innmallcookiespec;
	}

	public final void parse(SetCookie setcookie, String s) throws MalformedCookieException
	{
		super.parse(setcookie, s.replaceAll("\"", ""));
	}
}
