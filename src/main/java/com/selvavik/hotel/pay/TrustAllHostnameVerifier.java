/*
 * Implements HostnameVerifier by passing each host name and SSL session to HttpsURLConnection's
 * default verifier and returning its result unchanged.
 */
package com.selvavik.hotel.pay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
	final DownloadHelper owner;

	TrustAllHostnameVerifier(DownloadHelper owner) {
		this.owner = owner;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		// 使用系统默认的主机名校验
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
