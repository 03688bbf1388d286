/*
 * Hostname verifier that hands every check to the platform's default HTTPS verifier and returns
 * exactly its result.
 */
package com.selvavik.hotel.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier  
{
  @Override  
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }  
}
