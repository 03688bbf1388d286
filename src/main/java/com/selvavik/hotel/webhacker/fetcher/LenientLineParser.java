/*
 * Line parser that keeps a malformed header line from ending response parsing: when the base
 * parser throws ParseException, the whole raw line is kept as a header named invalid. Status-line
 * and protocol-version checks stay with the base class, and hasProtocolVersion only delegates.
 */
package com.selvavik.hotel.webhacker.fetcher;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.webhacker.StackTraces;

public final class LenientLineParser extends BasicLineParser {

	/**
	 * Example: a line with no colon fails in the base parser and comes back as a header named
	 * invalid whose value is that full line; in debug mode the stack trace is logged first.
	 */
	public final Header parseHeader(CharArrayBuffer paramCharArrayBuffer) {
		Header header;
		try {
			header = super.parseHeader(paramCharArrayBuffer);
		} catch (ParseException e) {
			if (AppConfig.debugMode) {
				Logger.debug("MyLineParser", "parseHeader wrong:"
						+ StackTraces.toStackString(e));
			}
			// keep the malformed line as a placeholder header instead of failing
			header = new BasicHeader("invalid", paramCharArrayBuffer.toString());
		}
		return header;
	}

	public final boolean hasProtocolVersion(
			CharArrayBuffer paramCharArrayBuffer, ParserCursor paramParserCursor) {

		return super.hasProtocolVersion(paramCharArrayBuffer, paramParserCursor);
	}
}
