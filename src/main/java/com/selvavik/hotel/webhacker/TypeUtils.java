package com.selvavik.hotel.webhacker;

import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * U1.数据转型的工具类 <br>
 * U1.data transformation in the tool class <br>
 */

public final class TypeUtils {
	/**
	 * U2.参数转换，将String转换为int或者使用默认值 <br>
	 * U2.Parameter conversion, the String into an int or using the default value <br>
	 */
	public static int parseIntOrDefault(final String intstr) {
		// -1 is returned for null, empty or non-numeric text, so a real "-1" cannot be told apart
		// from a failure.
		int intValue = -1;
		if (!TextUtils.isEmpty(intstr)) {
			try {
				intValue = Integer.parseInt(intstr);
			} catch (NumberFormatException ex) {
				Log.e("TypeUtils", ex.toString());
			}
		}
		return intValue;
	}

	/**
	 * U2.参数转换，将String转换为long或者使用默认值 <br>
	 * U2.Parameter conversion, the String into a long or using the default value <br>
	 */
	public static long parseLongOrDefault(final String intstr) {
		// No empty check here: Long.parseLong throws NumberFormatException on null as well, so
		// null also gives -1.
		long intValue = -1;

		try {
			intValue = Long.parseLong(intstr);
		} catch (NumberFormatException ex) {
			Log.e("TypeUtils", ex.toString());
		}

		return intValue;
	}

	/**
	 * U2.从map中按key取出一个值转化为String类型 <br>
	 * U2.take a value of map from key transformed into a String type <br>
	 */
	public static String getMapString(Map<String, Object> result, String key) {
		// A missing key, a null map or a null value all give "".
		String stringr = "";

		if (result != null && result.containsKey(key)) {
			Object obj = result.get(key);
			stringr = obj == null ? "" : obj.toString();
		}

		return stringr;
	}

	/**
	 * U2.从Stream流中读取String文本字符串 <br>
	 * U2.extract the String text from the Stream stream <br>
	 */
	public static String readStreamToString(final InputStream is, String encode) {
		// On an IOException the bytes read so far are discarded and "" is returned; the input
		// stream is never closed here.
		String result = "";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		try {

			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}

			// An empty encoding falls back to UTF-8; an unknown name throws
			// UnsupportedEncodingException, an IOException, so "" is returned.
			if (TextUtils.isEmpty(encode)) {
				encode = "UTF-8";
			}

			result = new String(bos.toByteArray(), encode);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				Log.e("TypeUtils", e.getMessage());
			}
		}

		return result;
	}

	/**
	 * U2.从Stream流中读取Bytes数组 <br>
	 * U2.extract the Bytes array from the Stream stream <br>
	 */
	public static byte[] readStreamToBytes(final InputStream is) {
		// Returns null when reading fails.
		byte[] result = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		try {

			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			result = bos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				Log.e("TypeUtils", e.getMessage());
			}
		}

		return result;
	}

	/**
	 * U2.转换为List对象 <br>
	 * U2.conversion into a List object <br>
	 */
	public static <T> List<T> toList(T[] args) {
		// A null array gives null, while an empty array gives an empty list.
		List<T> retList = null;

		if (args == null) {
			return retList;
		}

		int size = args.length;
		if (size <= 0) {
			retList = new ArrayList<T>();
		} else {
			retList = new ArrayList<T>();
			for (T obj : args) {
				retList.add(obj);
			}
		}

		return retList;
	}

	/**
	 * Packs up to 6 lowercase letters into an int: a=1 to p=16 and so on. Each letter takes a
	 * 4-bit slot from the top, letter i at bits (5-i)*4, and values of 16 or more set the high
	 * flag bit 31-i. Example: "ab" gives 1<<20 | 2<<16 = 0x120000.
	 */
	private final static int decodeChannelCode(String channelId) {
		int result = 0;
		if (TextUtils.isEmpty(channelId)) {
			return -1;
		}

		char[] chars = channelId.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			int value = ch - 'a' + 1; // 从a开始
			// A non-letter or a seventh character is rejected, with -1 in release builds.
			if (value > 0 && value <= 26 && i <= 5) {
				// up to 6 letters, each fills a 4-bit slot
				if (value >= 16) {
					// 需要多一位, 共四位值 ,每个字母0-15
					value = value - 16;
					int b = 1 << (31 - i);
					result = result | b;
				}
				// Bits 24 to 31 hold both the first slot and the flag bits, so the first letter's
				// nibble shares bits with the flags.
				result = result | (value << (5 - i) * 4);
			} else {
				if (AppConfig.debugMode) {
					throw new RuntimeException("配置文件名只能为纯数字或6位纯小写字母");
				} else {
					return -1;
				}
			}
		}
		return result;
	}

	public static int getBindChannel(String fallbackChannel) {
		// A per-channel override stored under "bindchannel_" + fallbackChannel takes precedence
		// over the given channel.
		String bindChannel = UserPrefs.getSetting(InnmallApp.getInstance(), "bindchannel_" + fallbackChannel, fallbackChannel);
		int channelValue = -1;
		if (!TextUtils.isEmpty(bindChannel)) {
			channelValue = TypeUtils.parseIntOrDefault(bindChannel);
			// Numeric channels parse directly; anything else is treated as a letter code.
			if (channelValue == -1) {
				channelValue = TypeUtils.decodeChannelCode(bindChannel);
			}
		}
		return channelValue;
	}

	public static String encodeChannelCode(int channelValue) {
		String channelstr;

		// 0 to 999 is written as a zero-padded decimal, e.g. 7 becomes "007"; any other value is
		// read as six letter slots.
		if (channelValue >= 0 && channelValue <= 999) {
			StringBuilder sb = new StringBuilder(channelValue + "");
			while (sb.length() < 3) {
				sb.insert(0, "0");
			}
			channelstr = sb.toString();

		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				int nv = (channelValue >> (5 - i) * 4) & 0xf;
				// A set flag bit for slot i adds 16 back to that nibble, the reverse of the decode
				// step.
				if (((1 << (31 - i)) & channelValue) == 0) {
					sb.append((char) ('a' + nv - 1));
				} else {
					sb.append((char) ('a' + 16 + nv - 1));
				}
			}
			channelstr = sb.toString();
		}

		return channelstr;
	}
}
