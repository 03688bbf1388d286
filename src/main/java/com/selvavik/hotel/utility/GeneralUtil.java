/*
 * Static helpers grouped in one class: stream-to-text and stream-to-bytes conversion, gzip, Java
 * serialization, a network and carrier description from Android system services, bitmap decoding
 * and copying, masking of ID and phone numbers, null-tolerant size and lookup helpers, version
 * comparison, and a brand-keyword check. Most helpers catch exceptions themselves and return null,
 * an empty string or the input unchanged, so callers test the result instead of catching.
 * readFileBytes builds on streamToBytes, the key/value lookups rely on sizeOf to accept null
 * lists, and findFirst drives a Comparer.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.view.InnmallApp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class GeneralUtil {
	private static Pattern numberPattern = Pattern
			.compile("\\d+(\\.\\d+)?");
	private static Matcher lastMatcher = null;
	/**
	 * getNetworkType labels these telephony types as 2G; any other type gets 3G.
	 */
	public static final int[] gsmNetworkTypes = { TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA };

	/**
	 * Decodes as UTF-8 in 1024-char chunks. A null stream gives null. A read error is logged and
	 * whatever text was read so far is returned. Closing the reader also closes the given stream.
	 */
	public static String streamToString(InputStream in) {
		String result = null;
		if (in != null) {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				char buffer[] = new char[1024];
				int number = 0;

				while ((number = br.read(buffer)) != -1) {
					sb.append(buffer, 0, number);
				}
			} catch (Exception e) {
				Logger.debug("streamToString",e.toString());
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (IOException e) {
					}
			}
			result = sb.toString();
		}

		return result;
	}

	/**
	 * The input is closed after a complete read. If reading fails, the method returns null.
	 */
	public static byte[] streamToBytes(InputStream input) {
		byte[] data = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n = 0;
			while ((n = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, n);
			}
			input.close();
			data = outputStream.toByteArray();
		} catch (IOException e) {
			Logger.debug("", "inputStreamToBytes:" + e);
		}
		return data;
	}

	/**
	 * getBytes uses the platform default charset. close() must run before toByteArray(), because
	 * it writes the gzip trailer and flushes the buffered stream; without it the output would be
	 * cut short.
	 */
	public static byte[] gzipCompress(String input) throws IOException {
		ByteArrayOutputStream targetStream = new ByteArrayOutputStream();
		GZIPOutputStream zipStream = new GZIPOutputStream(new BufferedOutputStream(targetStream));
		byte[] data = input.getBytes();
		zipStream.write(data, 0, data.length);
		zipStream.flush();
		zipStream.close();
		return targetStream.toByteArray();
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks the Wi-Fi state. Connected or connecting returns the wireless label at once, and
		// the carrier and generation are never looked at.
		NetworkInfo.State mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		StringBuilder networkTypeBuilder = new StringBuilder();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return "无线网络";
		} else {

			// The subscriber ID prefix picks a carrier label. An unrecognised or missing ID leaves
			// the builder empty.
			String imsi = tm.getSubscriberId();
			if (imsi != null) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
					networkTypeBuilder.append("中国移动");
				} else if (imsi.startsWith("46001")) {
					networkTypeBuilder.append("中国联通");
				} else if (imsi.startsWith("46003")) {
					networkTypeBuilder.append("中国电信");
				}
			}

			for (int i = 0; i < gsmNetworkTypes.length; i++) {
				if (networkType == gsmNetworkTypes[i]) {
					// Without a known carrier, the label is 未知 with no generation appended. With
					// one, a type from gsmNetworkTypes appends 2G and anything else falls through
					// to 3G.
					if (networkTypeBuilder.length() > 0) {
						networkTypeBuilder.append("2G");
					} else {
						networkTypeBuilder.append("未知");
					}
					return networkTypeBuilder.toString();
				}
			}
			if (networkTypeBuilder.length() > 0) {
				networkTypeBuilder.append("3G");
			} else {
				networkTypeBuilder.append("未知");
			}
			return networkTypeBuilder.toString();
		}
	}

	/**
	 * Returns true when at least one network reports CONNECTED; CONNECTING does not count.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads the saved idcard setting. The birth year comes from characters 6–8, prefixed with 19,
	 * for 15-character IDs, or from characters 6–9 for 18-character IDs. Age is the current year
	 * minus that year, with month and day ignored: digits 1990 give currentYear − 1990.
	 * Non-numeric digits throw, the exception is swallowed, and the method returns an empty
	 * string.
	 */
	public static String getAgeFromIdCard() {
		String age = "";
		try {
			String idcard = UserPrefs.getSetting(InnmallApp.getInstance(), "idcard", "");

			if (!TextUtils.isEmpty(idcard) && idcard.length() == 15
					|| idcard.length() == 18) {
				@SuppressWarnings("deprecation")
				int currentYear = new Date().getYear() + 1900;
				if (idcard.length() == 15) {
					int ageInt = currentYear
							- Integer.valueOf("19" + idcard.substring(6, 8));
					age = String.valueOf(ageInt);
				} else {
					int ageInt = currentYear
							- Integer.valueOf(idcard.substring(6, 10));
					age = String.valueOf(ageInt);
				}
			}
		} catch (Exception e) {
		}
		return age;
	}

	/**
	 * Null segments are skipped rather than appended as the text null.
	 */
	public static String concat(Object... segments) {
		StringBuilder builder = new StringBuilder();
		for (Object segment : segments) {
			if (segment != null) {
				builder.append(segment);
			}
		}
		return builder.toString();
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Copies the top-left width×height region. The stride equals width, so rows pack tightly into
	 * the pixel array.
	 */
	public static Bitmap copyBitmap(Bitmap bitmap, int width, int height) {
		int[] pixels = new int[width * height];

		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		return Bitmap.createBitmap(pixels, width, height, bitmap.getConfig());
	}

	/**
	 * PNG is lossless, so Android ignores the quality argument for this format. A null bitmap
	 * gives null.
	 */
	public static byte[] compressBitmapToPng(Bitmap bitmap, int quality) {
		byte[] data = null;
		if (bitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
			data = output.toByteArray();
		}
		return data;
	}

	/**
	 * The first decode reads only the dimensions. The sample size is then the truncated ratio:
	 * 3000 px wide with a limit of 1000 gives 3, and 1500 with a limit of 1000 gives 1, which
	 * means no reduction. BitmapFactory rounds sample sizes down to a power of two. A limit of 0
	 * or less decodes at full size, and running out of memory returns null.
	 */
	public static Bitmap decodeSampledBitmap(String bmpPath, int maxpWidth) {
		Bitmap bmp = null;
		File file = new File(bmpPath);
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (maxpWidth > 0) {
				options.inJustDecodeBounds = true;

				bmp = BitmapFactory.decodeFile(bmpPath, options);
				options.inJustDecodeBounds = false;

				if (options.outWidth > maxpWidth) {
					options.inSampleSize = (int) (options.outWidth / (float) maxpWidth);
				}
			}
			try {
				bmp = BitmapFactory.decodeFile(bmpPath, options);
			} catch (OutOfMemoryError error) {
			}
		}
		return bmp;
	}

	/**
	 * A missing file, or any failure while opening it, gives null.
	 */
	public static byte[] readFileBytes(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				return streamToBytes(new FileInputStream(file));
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static byte[] serialize(Serializable obj) {
		byte[] data = null;
		if (obj != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				// Closing flushes the object stream's buffer, so this must happen before
				// toByteArray() or the bytes would be incomplete.
				oos.close();
				bos.close();
				data = bos.toByteArray();
			} catch (IOException e) {
			}
		}
		return data;
	}

	/**
	 * Null input, empty input, an unknown class or a corrupt stream all give null.
	 */
	public static Serializable deserialize(byte[] data) {
        Serializable obj=null;
        if(data!=null&&data.length>0){
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bis);
                obj = (Serializable) ois.readObject();
                ois.close();
                bis.close();
            } catch (ClassNotFoundException | IOException e) {
            }
		}
		return obj;
	}

	public static String maskIdNumber(String idNumber) {
		if (!TextUtils.isEmpty(idNumber) && idNumber.length() > 10) {
			// Keeps the first 7 and the last 2 characters around a fixed run of 10 stars, whatever
			// the length: an 18-character ID becomes 19 characters. Strings of 10 characters or
			// fewer come back unchanged.
			return idNumber.substring(0, 7) + "**********" + idNumber.substring(idNumber.length() - 2);
		}
		return idNumber;
	}

	public static String maskPhoneNumber(String phoneNumbe) {
		if (!TextUtils.isEmpty(phoneNumbe) && phoneNumbe.length() > 10) {
			// Keeps the first 3 and last 4 characters around four stars, so 11 digits stay 11
			// characters long. Input of 10 characters or fewer is returned as is.
			return phoneNumbe.substring(0, 3) + "****"
					+ phoneNumbe.substring(phoneNumbe.length() - 4, phoneNumbe.length());
		}
		return phoneNumbe;
	}

	public static int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}

	public static int lengthOf(Object[] array) {
		return array == null ? 0 : array.length;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> T newInstance(Class classType) {
		T instance = null;
		try {
			Constructor constructor = classType.getDeclaredConstructor();
			if (!constructor.isAccessible()) {
				constructor.setAccessible(true);
			}
			instance = (T) constructor.newInstance();
		} catch (Exception e) {
		}
		return instance;
	}

	/**
	 * The literal words null and none, in any case, also count as blank; whitespace alone does
	 * not.
	 */
	public static boolean isBlank(String keyword) {
		return keyword == null || "".equals(keyword) || "null".equalsIgnoreCase(keyword)
				|| "none".equalsIgnoreCase(keyword);
	}

	/**
	 * The first matching entry wins. TextUtils.equals is null-safe, so a null key matches an entry
	 * whose key is null.
	 */
	public static String findValueByKey(String key, ArrayList<KeyValueModel> list) {
		if (sizeOf(list) > 0) {
			for (KeyValueModel model : list) {
				if (TextUtils.equals(key, model.getKey())) {
					return model.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * The reverse of findValueByKey: the key of the first entry whose value matches, or null.
	 */
	public static String findChoiceKey(String value, ArrayList<KeyValueModel> list) {
		if (sizeOf(list) > 0) {
			for (KeyValueModel model : list) {
				if (TextUtils.equals(value, model.getValue())) {
					return model.getKey();
				}
			}
		}
		return null;
	}

	public static String unescapeQuot(String str) {
		if (!TextUtils.isEmpty(str)) {
			// Only &quot; is unescaped; other entities are left as they are.
			return str.replace("&quot;", "\"");
		}
		return str;
	}

	public static boolean isAbsolutePath(String path) {
		return path==null?false:path.startsWith("/");
	}
	
	/**
	 * Truncates toward zero: 12.9 gives 12 and -1.5 gives -1. Values beyond the int range clamp to
	 * Integer.MAX_VALUE or MIN_VALUE. Text that does not parse is returned unchanged.
	 */
	public static String floatToIntString(String num) {
		try {
			if (!TextUtils.isEmpty(num)) {
				float f = Float.parseFloat(num);  
				  return String.valueOf((int)f);  
			}
		} catch (Exception e) {
		}
		
		return num;
	}

	/**
	 * Also turns + into a space. On failure the input is returned unchanged.
	 */
	public static String urlDecode(String value) {
		try {
			value = URLDecoder.decode(value, "utf-8");
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * An empty version1 returns -1 even when both are empty. Segments compare as numbers, so 1.10
	 * against 1.9 gives 1. When the shared segments are equal, the result is the difference in
	 * segment count: 1.2.0 against 1.2 gives 1, so callers should test only the sign. A
	 * non-numeric segment gives 1.
	 */
	public static int compareVersion(String version1, String version2) {
		if (TextUtils.isEmpty(version1)) {
			return -1;
		} else if (TextUtils.isEmpty(version2)) {
			return 1;
		} else if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
			return 1;
		}
		try {
			String[] al = version1.split("\\.");
			String[] ar = version2.split("\\.");
			int min = Math.min(al.length, ar.length);
			for (int i = 0; i < min; i++) {
				int vi = Integer.parseInt(al[i]);
				int vj = Integer.parseInt(ar[i]);
				if (vi > vj) {
					return 1;
				} else if (vi < vj) {
					return -1;
				}
			}
			return al.length - ar.length;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * A null map, an empty key, or a missing or null value gives null.
	 */
	public static String getMapString(Map<String, Object> map, String key) {
		if (map != null && !TextUtils.isEmpty(key)) {
			Object obj = map.get(key);
			if (obj != null) {
				return obj.toString();
			}
		}
		return null;
	}

	/**
	 * Sums UTF-16 code units and returns the total as decimal text: ab gives 97 + 98 = 195. Empty
	 * input gives an empty string.
	 */
	public static String charSum(String source) {
		int sum = 0;
		if (!TextUtils.isEmpty(source)) {
			char[] charArray = source.toCharArray();
			for (char c : charArray) {
				sum += c;
			}
			return String.valueOf(sum);
		}
		return "";
	}
	/**
	 * Returns the first item for which the comparer gives 0. An exception thrown by the comparer
	 * is swallowed and gives null, the same result as no match.
	 */
	public static <T> T findFirst(Collection<T> datas, Comparer<T> comparer, Object from) {
		try {
			if (datas != null && datas.size() > 0) {
				for (T item : datas) {
					boolean ret = comparer.compare(item, from) == 0;
					if (ret) {
						return item;
					}
				}
			}
			return null;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * True when the name contains any entry of AppConfig.brandNames other than the one literal
	 * excluded here. An empty name gives false.
	 */
	public static boolean containsBlockedKeyword(String hotelNameStr) {
		boolean result = false;
		if (!TextUtils.isEmpty(hotelNameStr)) {
			for (String keyword : AppConfig.brandNames) {
				if (!TextUtils.equals(keyword, "逸柏酒店") && hotelNameStr.contains(keyword)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

}
