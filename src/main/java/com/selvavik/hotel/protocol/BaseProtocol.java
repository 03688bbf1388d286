/*
 * Describes one request to the app's server and runs it. The static factories fill the public
 * fields: URL, GET or POST, parameter list, result type, optional parser, and the cache and secure
 * flags. execute() then sends the request through the HttpClient singleton and turns the decrypted
 * reply into a typed result. POST bodies come from buildPostBody, which wraps the parameters in a
 * JSON object together with a nested "p" object of device, app and location fields. If
 * DataFlags.initialized is set when a protocol is created, its cache flag is forced off.
 */
package com.selvavik.hotel.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.DataFlags;
import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.http.ConnectionResponse;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.protocol.parser.ModelBeanParser;
import com.selvavik.hotel.protocol.parser.StreamParser;
import com.selvavik.hotel.view.InnmallApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** 数据协议 */
public final class BaseProtocol<T> {
    public enum METHOD { GET, POST };
    public ArrayList<NameValue> params;
    public Class<T> responseClass;
    public StreamParser parser;
    public METHOD method;
    public String url;
    public boolean cache = false;
    public boolean secure = false;
    /**
     * Set only by execute(), holding the value it last returned.
     */
    T result;

    /**
     * post and request both end in buildRequestWithFlags with cache true and secure false; request
     * passes no parser, so execute falls back to ModelBeanParser unless clz is String.
     */
    public static <T> BaseProtocol<T> post(String url, Class<T> resultClazz, StreamParser parser, NameValue... params) {
        return buildRequest(url, METHOD.POST, true, resultClazz, parser, params);
    }

    /** 新建数据协议 */
    public static <T> BaseProtocol<T> request(String url, METHOD method, Class<T> clz, NameValue... nvs) {
        return buildRequest(url, method, true, clz, null, nvs);
    }
    
    private static <T> BaseProtocol<T> buildRequest(String url, METHOD method, boolean cache, Class<T> clz,
            StreamParser parser, NameValue... nvs) {
        return buildRequestWithFlags(url, method, true, false, clz, parser, nvs);
    }

    /**
     * 新建数据协议
     * 
     * @param url
     * @param method
     * @param cache
     *            是否使用缓存数据
     * @param secure
     *            是否需要加密请求数据
     * @param clz
     *            数据模型
     * @param parser
     *            解析器
     * @param nvs
     *            参数列表
     */
    public static <T> BaseProtocol<T> buildRequestWithFlags(String url, METHOD method, boolean cache, boolean secure,
            Class<T> clz, StreamParser parser, NameValue... nvs) {
        ArrayList<NameValue> params = null;
        // A null varargs array leaves params null; calling with no arguments gives an empty list
        // instead.
        if (nvs != null) {
            params = new ArrayList<NameValue>(nvs.length);
            params.addAll(Arrays.asList(nvs));
        }
        return createProtocol(url, method, cache, clz, parser, params, secure);
    }
    
    public static <T> BaseProtocol<T> createProtocol(String url, METHOD method, boolean cache, Class<T> clz,
            StreamParser parser, ArrayList<NameValue> params, boolean secure) {
        BaseProtocol<T> protocol = new BaseProtocol<T>();
        protocol.url = url;
        protocol.cache = cache;
        protocol.method = method;
        protocol.params = params;
        protocol.responseClass = clz;
        protocol.parser = parser;
        protocol.cache = cache;
        if(DataFlags.initialized) {
            protocol.cache = false;//此标记置位时协议不缓存
        }
        protocol.secure = secure;
        return protocol;
    }

    /**
     * 从网络请求数据, 并解析.<br/>
     * 注意, 此方法属于耗时操作, 不应放在UI线程中执行
     */
    public final T execute() {
        ConnectionResponse resp = null;
        switch (method) {
        case GET:
            resp = HttpClient.getInstance().get(url, params);
            break;
        case POST:
            // cache and secure are forwarded only on POST, so the GET branch uses neither flag.
            resp = HttpClient.getInstance().postEncrypted(url, BaseProtocol.buildPostBody(params), cache,secure);
            break;
        }
        // A String result is the decrypted reply text itself; other types read the decrypted text
        // as a byte stream, using ModelBeanParser for responseClass when no parser was given,
        // otherwise the supplied parser.
        if(responseClass == String.class){
            result = (T) HttpClient.decryptResponse(resp.readString());
        }else if (parser == null && responseClass != null) {
            // getBytes() encodes with the platform default charset, which on Android is UTF-8.
            result = (T) new ModelBeanParser(responseClass).parse(new ByteArrayInputStream(HttpClient.decryptResponse(resp.readString()).getBytes()));
        } else {
            result = (T) parser.parse(new ByteArrayInputStream(HttpClient.decryptResponse(resp.readString()).getBytes()));
        }
        return result;
    }

    /**
     * 根据配置返回某个API的完整URL
     * 
     * @param url
     *            ：相对路径
     * @return API的完整URL
     */
    public static String withBaseUrl(String url) {
        // Plain concatenation with no separator added, so the relative path must fit how serverUrl
        // ends.
        return AppConfig.serverUrl + url;
    }
    
    private static String buildPostBody(ArrayList<NameValue> params) {
        // Null entries and null values are skipped; since JSONObject is a map, a later duplicate
        // name overwrites an earlier one, and a parameter named p is replaced by the device block
        // put at the end.
        JSONObject body = new JSONObject();
        try {
            if (params != null) {
                for (NameValue param : params) {
                    if (param != null && param.getValue()!=null) {
                        body.put(param.getName(), param.getValue());
                    }
                }
            }
            JSONObject p = new JSONObject();
            p.put("source", AppConfig.source);
            // Joins the fixed prefix with the release string, so a release of 9 gives android9.
            p.put("os", "android" + android.os.Build.VERSION.RELEASE);
            p.put("appname", "018");
            p.put("version", "1.0.2");
            p.put("ptype", AppConfig.ptype);
            p.put("imei", AppConfig.deviceId);
            p.put("mac", AppConfig.macAddress);
            p.put("platform", "Android");
            String curCity = "";
            double curLat = 0.0;
            double curLnt = 0.0;
            // Without a last known location the coordinates are sent as 0.0 and curCity is
            // omitted; a null or empty city is left out the same way.
            InnLocation loc = InnmallApp.getInstance().locationService.getLastLocation();
            if (loc != null) {
                curLat = loc.getLatitude();
                curLnt = loc.getLongitude();
                curCity = loc.getCity();
            }
            p.put("curLat", curLat);
            p.put("curLnt", curLnt);
            if (!TextUtils.isEmpty(curCity))
                p.put("curCity", curCity);
            p.put("deviceId", AppConfig.deviceId);
            body.put("p", p);
        } catch (Exception e) {
        }
        return body.toString();
    }
}
