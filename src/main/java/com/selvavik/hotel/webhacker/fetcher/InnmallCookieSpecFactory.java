/*
 * Factory the client calls to get the spec for the innmall cookie policy; each call builds a fresh
 * InnmallCookieSpec whatever params are passed.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

final class InnmallCookieSpecFactory
    implements CookieSpecFactory
{

	final HttpClientWrapper wrapper;

	InnmallCookieSpecFactory(HttpClientWrapper httpclientwrapper)
	{
		wrapper = httpclientwrapper;
	}

	public final CookieSpec newInstance(HttpParams params)
	{
		return new InnmallCookieSpec();
	}
}
