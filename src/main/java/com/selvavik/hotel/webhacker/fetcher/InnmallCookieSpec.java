package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.impl.cookie.BrowserCompatSpec;

/**
 * Browser-compatible cookie spec whose expires handler tolerates quoted dates.
 */
public final class InnmallCookieSpec extends BrowserCompatSpec
{

    public InnmallCookieSpec()
    {
        super();
        // Replaces the default "expires" handler, using the superclass's date patterns.
        super.registerAttribHandler("expires", new QuotedExpiresHandler(this, DATE_PATTERNS));
    }
}
