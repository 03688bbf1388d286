package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.selvavik.hotel.view.InnmallApp;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * U1.网络工具类
 * <br>U1.Network tool class
 * 
 */
public final class NetworkUtils {

	/**
	 * U2.字符串的截取
	 * <br>U2.string Interception
	 * 
	 * @param text 被匹配的源字符串
	 * @param regex 正则表达式
	 * @param group 匹配的组索引,如组0是匹配的整个源串,组1是首个子表达式的匹配串
	 * @return the group of the first match, or "" when nothing matches
	 */
	public static String regexGroup(String text, String regex, int group) {
		
		// The pattern is compiled on every call; a null text throws NullPointerException.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		
		if (m.find()) {
			// A group that took no part in the match returns null, not "".
			return m.group(group);
		}
		
		return "";
	}
	
	/**
	 * U2.寻找需要匹配的内容
	 * <br>U2.Looking for content that needs to match
	 * 
	 * @return the first match, or "" when nothing matches
	 */
	public static String regexFind(String text, String regex) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		
		if (m.find()) {
			return m.group();
		}
		
		return "";
	}
	
	/**
	 * U2.找出所有匹配的内容
	 * <br>U2.collects every match
	 */
	public static List<String> regexFindAll(String text, String regex) {
		// The list is empty, never null, when nothing matches.
		List<String>ret = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		
		while (m.find()) {
			ret.add(m.group());
		}
		
		return ret;
	}
	
	/**
	 * U2.判断网络连接是否可用
	 * <br>U2.judge whether the network is available
	 */ 
	public static boolean isNetworkAvailable() { 
		ConnectivityManager cm = (ConnectivityManager) InnmallApp
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);         
		 NetworkInfo[] ts = cm.getAllNetworkInfo(); 
		     
		// The non-short-circuit & still evaluates ts.length, so a null array throws here.
		boolean hasNetwork = (ts != null & ts.length > 0);
		if(hasNetwork) {   
			for(int i=0;i<ts.length;i++) {    
				if(ts[i].getState() == NetworkInfo.State.CONNECTED) {     
					return true;    
				}   
			}  
			return false;
		}  
	    
		// an empty network list counts as available
		return true; 
	}
	/**
	 * U2.根据url取host主机
	 * <br>U2.according to the url take the host host
	 * 
	 * @return the host without a leading "www.", or the given url when it cannot be parsed
	 */
	public static String extractHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String host;
		try {
			String fullUrl = url;
			if (!url.startsWith("http")) {
				fullUrl = "http://" + url;
			}
			URI uri = new URI(fullUrl);
			// getHost is null for some parsable inputs, so this method can return null.
			host = uri.getHost();
			try {
				if (host != null && host.startsWith("www.")) {
					host = host.substring(4);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Unparsable input comes back unchanged rather than as "".
			return url;
		}
		return host;
	}
}
