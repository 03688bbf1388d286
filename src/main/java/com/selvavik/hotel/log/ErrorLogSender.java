/*
 * Sends each ACRA crash report as a JSON POST body to the URL it was built with.
 */
package com.selvavik.hotel.log;

import org.acra.collector.CrashReportData;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.HttpRequest;

import java.net.URL;

/**
 * ACRA sender that POSTs each crash report as JSON to the crash log server (AppConfig.crashLogUrl).
 */
public final class ErrorLogSender implements ReportSender {

	private final String url;

	public ErrorLogSender(String url) {
		this.url = url;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			new HttpRequest().send(new URL(url), HttpSender.Method.POST, report.toJSON().toString(),
					HttpSender.Type.JSON);
		} catch (Exception e) {
			throw new ReportSenderException("Error while sending the crash report to " + url, e);
		}
	}
}
