/*
 * Wraps an already opened HttpURLConnection and reads its response body, either as raw bytes or as
 * a string. Both readers turn IllegalStateException into ResponseException and IOException into
 * BadNetworkException, and close the stream in a finally block whether reading succeeds or fails.
 * The string reader also gunzips the body when the server reports gzip encoding. In debug mode,
 * when a tag is set, it writes the decrypted result to the debug log after the tag.
 */
package com.selvavik.hotel.http;

import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.exception.BadNetworkException;
import com.selvavik.hotel.http.exception.ResponseException;
import com.selvavik.hotel.log.debuglog.LogManager;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

public final class ConnectionResponse
{

    /**
     * 获得response的流
     */
    InputStream inputStream;

    HttpURLConnection connection;

    /**
     * Debug text for the request that produced this response; when it is empty, readString writes
     * nothing to LogManager.
     */
    String tag;

    public ConnectionResponse(HttpURLConnection connection) {
        // No tag is given here, so responses built this way are never written to the debug log.
        this("",connection);
    }

    public ConnectionResponse(String tag, HttpURLConnection connection) {
        this.connection = connection;
        this.tag = tag;

    }

    /**
     * Copies the body in 1024-byte chunks until read returns -1. The Content-Encoding header is
     * not checked here, so a gzip body comes back still compressed.
     */
    public final byte[] readBytes() throws BadNetworkException, ResponseException {
        try {
            inputStream = connection.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int len=0;
            byte [] buffer=new byte[1024];
            while ((len = inputStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, len);
            }

            byte[] data = outStream.toByteArray();//网页的二进制数据

            return data;
        } catch (IllegalStateException e) {
            Logger.debug("Caller", e.toString());
            throw new ResponseException(e.getMessage(), e);
        } catch (IOException e) {
            Logger.debug("Caller", e.toString());
            throw new BadNetworkException();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * SneakyThrows lets the checked ResponseException and BadNetworkException escape even though
     * this method declares no throws clause.
     */
    @SneakyThrows
    public final String readString(){
        String responseStr = null;
        try {
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                String encoding = inputStream == null?null:connection.getContentEncoding();
                // contains rather than equals, so a header such as "x-gzip" or a list that
                // includes gzip also triggers decompression.
                if (null != encoding && encoding.contains("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);  
                }  
                if (null != inputStream) {
                    responseStr = GeneralUtil.streamToString(inputStream);

                    if (AppConfig.debugMode && !TextUtils.isEmpty(tag)) {
                        // The body is passed through HttpClient.decryptResponse only for this log
                        // line; when decryption fails, that method logs an error and the raw text
                        // is written instead.
                        LogManager.getInstance().write(tag+"["+DateUtil.nowDateTime()+"] 请求结果:"+HttpClient.decryptResponse(responseStr));
                    }

                    Logger.debug("Caller", "responseStr:"+responseStr);

                }
            }
        } catch (IllegalStateException e) {
            Logger.debug("Caller", e.toString());
            throw new ResponseException(e.getMessage(), e);
        } catch (IOException e) {
            Logger.debug("Caller", e.toString());
            throw new BadNetworkException();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        // Stays null when the connection gives no input stream.
        return responseStr;
    }


}
