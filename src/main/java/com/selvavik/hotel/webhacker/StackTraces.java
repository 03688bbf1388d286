/*
 * Turns a throwable's full printed stack trace into a string by printing it into a StringWriter.
 */
package com.selvavik.hotel.webhacker;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * U1.堆栈的代理工具类<br>
 * U1.stack proxy tool class<br>
 * 
 */

public final class StackTraces {
	public static String toStackString(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		return sw.toString();
	}
}
