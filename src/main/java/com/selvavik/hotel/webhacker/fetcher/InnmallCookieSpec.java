package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.impl.cookie.BrowserCompatSpec;

/**
 * Browser-compatible cookie spec whose expires handler tolerates quoted dates.
 */
public final class InnmallCookieSpec extends BrowserCompatSpec
{

    /**
     * The superclass's date patterns (httpclient 4.2 keeps them private, so they are listed here).
     */
    static final String[] DATE_PATTERNS = new String[] {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy",
            "EEE, dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MMM-yyyy HH-mm-ss z", "EEE, dd MMM yy HH:mm:ss z",
            "EEE dd-MMM-yyyy HH:mm:ss z", "EEE dd MMM yyyy HH:mm:ss z", "EEE dd-MMM-yyyy HH-mm-ss z",
            "EEE dd-MMM-yy HH:mm:ss z", "EEE dd MMM yy HH:mm:ss z", "EEE,dd-MMM-yy HH:mm:ss z",
            "EEE,dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MM-yyyy HH:mm:ss z" };

    public InnmallCookieSpec()
    {
        super();
        // Replaces the default "expires" handler, using the superclass's date patterns.
        super.registerAttribHandler("expires", new QuotedExpiresHandler(this, DATE_PATTERNS));
    }
}
