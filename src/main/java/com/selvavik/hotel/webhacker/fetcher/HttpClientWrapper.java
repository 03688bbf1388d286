/*
 * Builds one HTTP client per instance and runs requests through it, keeping the last response so
 * its body can be read afterward. createClient wires HTTP on port 80 and HTTPS on port 443 through
 * TlsSocketFactory into a ClientConnManager, then adds timeouts, a redirect handler and a cookie
 * policy registered under the name innmall. If any step throws, it falls back to a plain
 * DefaultHttpClient. execute must run before getContent2, which reads the response that execute
 * stored, and the cookie context made on the first execute is reused by later calls.
 */
package com.selvavik.hotel.webhacker.fetcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import com.selvavik.hotel.utility.Logger;

public final class HttpClientWrapper
{

	int siteId;
	private Context context;
	private DefaultHttpClient client = null;
	private HttpContext httpContext;
	private HttpResponse response;
	private String pendingUrl = "";

	public HttpClientWrapper(Context context, int siteId)
	{
		this.context = context;
		this.siteId = siteId;
		client = createClient();
	}

	private DefaultHttpClient createClient()
	{
		DefaultHttpClient newClient;
        try
        {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; loading with a null stream and password gives
            // an empty one.
            keystore.load(null, null);
            TlsSocketFactory sf = new TlsSocketFactory(keystore);
            sf.setHostnameVerifier(TlsSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            ClientConnManager manager = new ClientConnManager(params, schemeRegistry);
            newClient = new InnmallHttpClient(manager, params);
            // Closes connections idle for 60 000 ms or more; it runs only once, here at creation.
            newClient.getConnectionManager().closeIdleConnections(60 * 1000, TimeUnit.MILLISECONDS);
            // Connect and socket-read timeouts are both 60 * 1000 = 60 000 ms.
            newClient.getParams().setParameter("http.connection.timeout", 60 * 1000);
            newClient.getParams().setParameter("http.socket.timeout", 60 * 1000);
            newClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
            newClient.setRedirectHandler(new CustomRedirectHandler());
            // The name set as cookie policy on the next line must match the name registered here,
            // or the client finds no spec for it.
            newClient.getCookieSpecs().register("innmall", new InnmallCookieSpecFactory(this));
            newClient.getParams().setParameter("http.protocol.cookie-policy", "innmall");
        }
        catch (Exception e)
        {
            Logger.error("HttpClientWrapper", (new StringBuilder("create HttpClient error ")).append(e == null ? "" : e.getMessage()).toString());
            // This client has none of the settings above: no custom schemes, timeouts, redirect
            // handler or cookie policy.
            newClient = new DefaultHttpClient();
        }
        return newClient;
	}
	
	/**
	 * Returns the status code and keeps the response for getContent2. The first call creates the
	 * context and attaches the cookie store that LogoutHelper gives for this context and siteId;
	 * later calls reuse that context, so cookies set by one response go with the next request.
	 */
	public final int execute(HttpRequestBase httpRequest) throws IOException
	{
		TextUtils.isEmpty(pendingUrl);
		try
		{
			if(httpContext == null)
			{
				httpContext = new BasicHttpContext();
				httpContext.setAttribute("http.cookie-store", LogoutHelper.getCookieStore(context, siteId));
			}
			response = client.execute(httpRequest, httpContext);
			return response.getStatusLine().getStatusCode();
		}
		catch(Exception e)
		{
			// Aborting releases the connection held by the request before the exception reaches
			// the caller.
			httpRequest.abort();
			throw e;
		}
	}

	/**
	 * Returns null when the stored response has no entity; execute must have produced a response
	 * first, or response is null here.
	 */
	public final InputStream getContent2() throws IOException
		{
			return ((InputStream) (response.getEntity() == null ? null : response.getEntity().getContent()));
	}

}
