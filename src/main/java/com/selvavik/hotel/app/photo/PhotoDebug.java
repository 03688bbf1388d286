/*
 * Flags where debugEnabled parses to true, so releaseMode is false.
 */
package com.selvavik.hotel.app.photo;

public final class PhotoDebug {
    public static final boolean debugEnabled = Boolean.parseBoolean("true");
    public static final boolean releaseMode = !debugEnabled;

}
