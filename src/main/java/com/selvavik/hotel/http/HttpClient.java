/*
 * Builds and sends HTTP requests through OkHttp's HttpURLConnection interface and returns
 * successful responses wrapped in ConnectionResponse. GET calls add URL-encoded pairs to the query
 * string. POST calls turn the body string into a form of time, sign, optional data and mode
 * fields; the data can be AES-encrypted with the shared key, gzipped first if asked, and
 * Base64-encoded. Before connecting, each request picks a proxy from the active mobile network,
 * sets timeouts, asks for gzip and adds the app's Authorization header. postFile sends a multipart
 * form with a re-encoded PNG image, and decryptResponse undoes the encrypted, gzipped response
 * format.
 */
package com.selvavik.hotel.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.exception.BadNetworkException;
import com.selvavik.hotel.http.exception.HttpException;
import com.selvavik.hotel.log.debuglog.LogManager;
import com.selvavik.hotel.protocol.NameValue;
import com.selvavik.hotel.utility.AesCrypto;
import com.selvavik.hotel.utility.Base64Util;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.DigestUtil;
import com.selvavik.hotel.utility.EncryptUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.apache.http.client.ClientProtocolException;

public final class HttpClient
{

    /**
     * Shared instance created on the first getInstance call. Because proxy is a field of it, calls
     * made at the same time share one proxy value.
     */
    private static HttpClient instance;

    /**
     * Computed once when the class loads; the same key encrypts request data and decrypts
     * responses in decryptResponse.
     */
    public final static String aesKey = EncryptUtil.getKey();


    /**
     * Set again by configureProxy before every connection; null means a direct connection.
     */
    Proxy proxy;

    static HostnameVerifier hostnameVerifier;

    static {
        // The hostname verifier is set on each request's client in request, but not in postFile.
        hostnameVerifier = new PlatformHostnameVerifier();
    }

    // 需要注意，这里非线程安全
    public static HttpClient getInstance() {
        if(instance == null) {
            instance = new HttpClient();
        }

        return instance;
    }

    public final ConnectionResponse get(String url, ArrayList<NameValue> params) {
        // GET sends no body and never encrypts, so the shouldEncrypt and shouldZip flags do not
        // matter here.
        return this.request(url, params, null, "Get", false, false);
    }

    public final ConnectionResponse post(String url, String param) {
        // Encrypts without gzip, so the built form has no mode field (see the mode step in
        // request).
        return this.postEncrypted(url, param, true, false);
    }


    public final ConnectionResponse postEncrypted(String url, String param, boolean shouldEncrypt, boolean shouldZip) {
        return this.request(url, null, param, "Post", shouldEncrypt, shouldZip);
    }

    /**
     * SneakyThrows lets the rethrow in the last catch pass checked exceptions out without
     * declaring them.
     */
    @SneakyThrows
    private ConnectionResponse request(String url, ArrayList<NameValue> params, String param, String method, boolean shouldEncrypt, boolean shouldZip) {
        String encodeParam = "";
        String debugMsgRequest = "";
        // the url that is actually opened; for "Get" it carries the query
        String requestUrl = url;
        // Must run before the client is built, since the client takes the proxy field right after.
        configureProxy();
        try {
            // With neither list params nor a body string, the URL is used as given and a POST
            // sends no body.
            if (params != null || !TextUtils.isEmpty(param)) {
                // A non-null list wins over the body string, so when both are given, param is
                // ignored.
                if (params != null) {
                    encodeParam = buildQuery(params, "UTF-8");
                } else if (!TextUtils.isEmpty(param)) {
                    encodeParam = param;
                }
                //check if needs to use "&" in url, or "?"
                if(TextUtils.equals(method,"Get")){
                    if (url.contains("?")) {
                        requestUrl = url + "&" + encodeParam;
                    } else {
                        //for the base url no ?, we use ?
                        requestUrl = url + "?" + encodeParam;
                    }
                    if (AppConfig.debugMode) {
                        debugMsgRequest = "[" + DateUtil.nowDateTime() + "] " + requestUrl + "\n";
                    }
                    Logger.debug("Caller", GeneralUtil.concat( "=====request http ",method,"========\n", url , "\n", encodeParam));
                }else if ("Post".equalsIgnoreCase(method)) {
                    if (AppConfig.debugMode) {
                        debugMsgRequest = "[" + DateUtil.nowDateTime() + "] " + url + "\n" + encodeParam + "\n";
                    }
                    Logger.debug("Caller", GeneralUtil.concat( "=====request http ",method,"========\n", url, "\noriParam:", encodeParam, "\nencrypt:", encodeParam));
                    StringBuilder buffer = new StringBuilder();
                    // The same millisecond value is sent as the time field and also goes into the
                    // signature, so the two must match.
                    final String time = String.valueOf(System.currentTimeMillis());
                    String dataValue;
                    // An empty body is never encrypted, even when encryption is asked for.
                    if (shouldEncrypt && !TextUtils.isEmpty(encodeParam)) {
                        String result = encodeParam;
                        if (shouldZip) {
                            // Order is gzip, then AES with aesKey, then Base64; decryptResponse
                            // undoes these steps in reverse.
                            result = new String(Base64Util.encode(
                                    AesCrypto.encryptWithKey(GeneralUtil.gzipCompress(result), aesKey)));
                        } else {
                            result = new String(Base64Util.encode(
                                    AesCrypto.encryptWithKey(result.getBytes(), aesKey)));
                        }
                        dataValue = result;
                    } else {
                        dataValue = encodeParam;
                    }
                    // The signature is five characters, at indexes 5 to 9, of the digest of data,
                    // time and a fixed salt string joined together. It is computed over the Base64
                    // text before URL encoding.
                    final String sign = DigestUtil.digest(GeneralUtil.concat(dataValue,time,"SIGN_SALT_PLACEHOLDER"))
                            .substring(5, 10);
                    buffer.append("time").append("=").append(time);
                    buffer.append("&sign").append("=").append(sign);
                    if (!TextUtils.isEmpty(dataValue)) {
                        // Base64 text can hold '+', '/' and '=', so it is URL-encoded before it
                        // goes into the form body.
                        buffer.append("&data").append("=")
                                .append(URLEncoder.encode(dataValue, "UTF-8"));
                    }

                    // Three cases: not encrypted gives mode=plain; encrypted and zipped gives
                    // mode=gzip_encrypt; encrypted but not zipped adds no mode field. Example:
                    // post() gives "time=...&sign=...&data=..." with no mode.
                    if (!shouldEncrypt) {
                        buffer.append("&mode").append("=").append("plain");  //mode=plain
                    } else if (shouldEncrypt && shouldZip) {
                        buffer.append("&mode").append("=").append("gzip_encrypt"); //gzip_encrypt
                    }
                    // param now holds the full form body, which is written to the output stream
                    // further down.
                    param = buffer.toString();
                    Logger.debug("Caller", GeneralUtil.concat( "=====request http ",method,"========\n", url, "\nencrypt:", param));
                }
            }

            URL murl = new URL(requestUrl);

            // A new OkHttpClient is built for each request, so no connection pool is shared
            // between calls.
            OkHttpClient client = new OkHttpClient();
            client.setProxy(proxy);
            // TLS context with the default key and trust managers. Any failure here is ignored,
            // and the client keeps its own default socket factory and verifier.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                client.setHostnameVerifier(hostnameVerifier);
                client.setSslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
            }
            HttpURLConnection http = client.open(murl);

            // Only an exact "Post" switches to POST; every other value leaves the connection's
            // default method.
            if (TextUtils.equals("Post", method)) {
                http.setRequestMethod("POST");
                // 使用 URL 连接进行输出
                http.setDoOutput(true);
            }
            // 30 s to connect, 50 s for each read.
            http.setConnectTimeout(30000);
            http.setReadTimeout(50000);
            // 使用 URL 连接进行输入
            http.setDoInput(true);
            // Asks for gzip; ConnectionResponse.readString gunzips when the response reports gzip.
            http.setRequestProperty("Accept-Encoding", "gzip");
            http.setUseCaches(false);

            if (!TextUtils.isEmpty(AppConfig.authorization))
            {
                http.setRequestProperty("Authorization", AppConfig.authorization);
            }

            // The body is written before connect(); opening the output stream already starts the
            // request.
            if (TextUtils.equals("Post", method) && !TextUtils.isEmpty(param)) {
                OutputStream out = http.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                        out, "UTF-8"));
                writer.write(param);
                writer.flush();
                writer.close();
                out.close();
            }
            http.connect();

            Logger.debug("Caller",GeneralUtil.concat(url, ":", http.getResponseCode()));
            ConnectionResponse result;
            // Example: a 204 is returned as a response whose tag holds the debug request text,
            // while a 404 throws HttpException(404) after being logged in debug mode.
            int respStatusCode = http.getResponseCode();
            if (respStatusCode >= 200 && respStatusCode < 300) {
                result = new ConnectionResponse(debugMsgRequest, http);
                return result;
            } else {
                if (AppConfig.debugMode) {
                    LogManager.getInstance().write(debugMsgRequest+"\n"+"请求结果:"+respStatusCode);
                }

                throw new HttpException(respStatusCode);
            }
        } catch (ClientProtocolException e) {
            if (AppConfig.debugMode) {
                LogManager.getInstance().write(debugMsgRequest+"\n"+"请求失败:ClientProtocolException");
            }
            throw new BadNetworkException();
        } catch (IOException e) {
            if (AppConfig.debugMode) {
                LogManager.getInstance().write(debugMsgRequest+"\n"+"请求失败:IOException");
            }
            Logger.debug("Caller", e.toString());
            throw new BadNetworkException();
        } catch (Exception e) {
            if (AppConfig.debugMode) {
                LogManager.getInstance().write(debugMsgRequest + "\n" + "请求失败:" + e.toString());
            }
            Logger.debug("Caller", e.toString());
            throw e;
        }
    }

    /**
     * URL-encodes each name and value with the given charset and joins the pairs with "&". A null
     * value becomes an empty value. Example: [("q","a b"), ("n", null)] gives "q=a+b&n=". An empty
     * list gives "".
     */
    public static String buildQuery(ArrayList<NameValue> list, String enc) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        for (NameValue param : list) {
            String name = URLEncoder
                    .encode(param.getName(), enc);
            Object curValue = param.getValue();
            String value = curValue != null ? URLEncoder.encode(curValue.toString(), enc) : "";

            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(name).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * Sends a multipart/form-data POST made of the non-null list pairs and an optional image part.
     * bodyBoundary is used as that image part's Content-Type, not as the boundary. Unlike request,
     * it does not check the status code: any response is wrapped, and I/O errors reach the caller
     * directly.
     */
    public final ConnectionResponse postFile(String url, ArrayList<NameValue> list, String fileNameKey, String fileName, String bodyBoundary) throws IOException {
        Logger.debug("Caller -- postFile",url);
        Logger.debug("Caller -- postFile -- path:",fileName);
        configureProxy();
        URL murl;
        murl = new URL(url);

        OkHttpClient client = new OkHttpClient();
        client.setProxy(proxy);
        HttpURLConnection http = client.open(murl);

        http.setConnectTimeout(30000);
        http.setReadTimeout(50000);
        // 使用 URL 连接进行输入
        http.setDoInput(true);
        // 使用 URL 连接进行输出
        http.setDoOutput(true);
        // 忽略缓存
        http.setUseCaches(false);
        // 设置通用的请求属性
        http.setRequestMethod("POST");
        http.setRequestProperty("Connection", "Keep-Alive");
        http.setRequestProperty("Accept-Encoding", "gzip");
        // A fixed boundary; no field value or image data may contain this text, or the parts would
        // split in the wrong place.
        String boundary = "------------------319831265358979362846";
        http.setRequestProperty("Content-Type",  "multipart/form-data;boundary=" + boundary);

        if (!TextUtils.isEmpty(AppConfig.authorization))
            http.setRequestProperty("Authorization", AppConfig.authorization);
        DataOutputStream outputStream = new DataOutputStream(http.getOutputStream());
        // The opening delimiter is written once here. Each field part below then ends with its own
        // delimiter line, so the next part starts right after it.
        outputStream.writeBytes("--" + boundary + "\r\n");

        StringBuilder sb = new StringBuilder();
        for (NameValue param : list) {
            // Pairs with a null value are left out of the form entirely.
            if (param.getValue() != null) {
                sb.append("Content-Disposition: form-data; name=\"" + param.getName() + "\"");
                sb.append("\r\n");
                sb.append("\r\n");
                sb.append(param.getValue());
                sb.append("\r\n");
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
            }

        }
        outputStream.write(sb.toString().getBytes());

        if (!TextUtils.isEmpty(fileName)) {

            // Without a key the image part is named "pic"; without a type it is sent as
            // "image/png".
            if (TextUtils.isEmpty(fileNameKey)) {
                fileNameKey = "pic";
            }
            if (TextUtils.isEmpty(bodyBoundary)) {
                bodyBoundary = "image/png";
            }

            StringBuilder sbFile = new StringBuilder();
            sbFile.append("Content-Disposition: form-data; name=\"" + fileNameKey + "\";filename=\"" +
                    fileName + "\"" + "\r\n");
            sbFile.append("Content-Type: " + bodyBoundary + "\r\n"); // 此处的ContentType不同于
            // Content-Disposition
            sbFile.append("\r\n");
            outputStream.writeBytes(sbFile.toString());
            // The file is decoded with decodeSampledBitmap using 640 and then re-encoded as PNG,
            // so the uploaded bytes are the re-encoded image, not the file as stored.
            Bitmap bitmap = GeneralUtil.decodeSampledBitmap(fileName, 640);
            byte[] file= GeneralUtil.compressBitmapToPng(bitmap, 80);

            Logger.debug("Caller -- postFile -- pic length:", "" + file.length);
            outputStream.write(file, 0, file.length);
            outputStream.writeBytes("\r\n");

            outputStream.writeBytes("--");
            outputStream.writeBytes(boundary);
            outputStream.writeBytes("\r\n");

            outputStream.writeBytes("--" + boundary + "--" + "\r\n");
        }

        outputStream.flush();
        outputStream.close();

        // getResponseCode waits for the server's reply, so the upload has been sent by the time
        // the response is wrapped.
        Logger.debug("UPLOAD FILE CODE:",String.valueOf(http.getResponseCode()));
        ConnectionResponse result = new ConnectionResponse(http);
        return result;

    }

    /**
     * Clears the proxy first. It sets an HTTP proxy only when the active network is available, is
     * a mobile network, and the system reports a default proxy host; on Wi-Fi, or when no host is
     * set, connections are direct.
     */
    private void configureProxy() {
        proxy = null;
        ConnectivityManager conn = (ConnectivityManager) InnmallApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = conn.getActiveNetworkInfo();
        if (null != netinfo && netinfo.isAvailable()
                && netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null) {
                SocketAddress sa = new InetSocketAddress(host, port);
                proxy = new Proxy(Proxy.Type.HTTP, sa);
            }

        }
    }

    /**
     * Base64-decodes, AES-decrypts with aesKey, then gunzips. If any step throws, it logs an error
     * and returns the input unchanged, so plain text passes through as is.
     */
    public static String decryptResponse(String streamStr){
        try {
            byte[] msg = AesCrypto.decryptWithKey(Base64Util.decode(streamStr), aesKey);
            String decryptedStrBuf = GeneralUtil.streamToString(new GZIPInputStream(new ByteArrayInputStream(msg)));
            Logger.debug("Caller", "============解密===========\n" + decryptedStrBuf);
            streamStr = decryptedStrBuf;
        } catch (Exception e) {
            Logger.error("Caller", "decryptHttpRes() ==== 解密失败====");
        }
        return streamStr;
    }

}
