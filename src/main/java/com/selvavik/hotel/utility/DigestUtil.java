/*
 * Hashes the UTF-8 bytes of a string and spells the digest in hex, two characters per byte,
 * through one shared helper.
 */
package com.selvavik.hotel.utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：digest为MD5（请求签名），hash为SHA-1（设备uuid），均返回小写十六进制字符串
 */
public final class DigestUtil
{
	public static String digest(String source)
	{
		return hex("MD5", source);
	}

	public static String hash(String source)
	{
		return hex("SHA-1", source);
	}

	/**
	 * A null source gives null (AppInitializer turns it into "").
	 */
	private static String hex(String algorithm, String source)
	{
		if (source == null)
			return null;
		try
		{
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(source.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes)
			{
				// High nibble first, then low; masking with 0xF drops the sign bits that >> copies
				// from a negative byte, so byte -1 (0xFF) gives "f" then "f" rather than a
				// negative digit.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// MD5, SHA-1 and UTF-8 are required on every Java platform, so these checked
			// exceptions are rethrown unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
