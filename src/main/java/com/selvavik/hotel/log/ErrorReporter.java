package com.selvavik.hotel.log;

import com.selvavik.hotel.utility.Logger;

import org.acra.ACRA;

/**
 * Sends a text that is not a crash (e.g. a failed order upload) as a silent ACRA report, which the
 * ErrorLogSender posts to the crash log server.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report(String message) {
		Logger.error("ErrorReporter", message);
		// The stack trace is that of this call, and the message carries the content. The report is
		// silent, so the app keeps running.
		ACRA.getErrorReporter().handleSilentException(new Exception(message));
	}
}
