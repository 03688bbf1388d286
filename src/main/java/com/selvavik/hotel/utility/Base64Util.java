package com.selvavik.hotel.utility;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/') with '=' padding. No line breaks are
 * produced, and decode rejects them.
 */
public final class Base64Util {

	// Mapping table from 6-bit nibbles to Base64 characters.
	private static char[] encodeTable = new char[64];

	// Mapping table from Base64 characters to 6-bit nibbles.
	private static byte[] decodeTable;

	static {
		// fill translation tables
		int idx = 0;
		for (char c = 'A'; c <= 'Z'; c++)
			encodeTable[idx++] = c;
		for (char c = 'a'; c <= 'z'; c++)
			encodeTable[idx++] = c;
		for (char c = '0'; c <= '9'; c++)
			encodeTable[idx++] = c;
		encodeTable[idx++] = '+';
		encodeTable[idx] = '/';

		// The 128 entries cover every ASCII char. An entry of -1 marks a character outside the
		// alphabet, which decode rejects, including an '=' that is not part of the trailing run.
		decodeTable = new byte[128];
		for (int i = 0; i < decodeTable.length; i++)
			decodeTable[i] = -1;
		for (byte i = 0; i < 64; i++)
			decodeTable[encodeTable[i]] = i;
	}

	public static String encodeString(String input)
			throws UnsupportedEncodingException {
		return new String(encode(input.getBytes("UTF-8")));
	}

	/**
	 * Encode a byte array to Base64 characters.
	 */
	public static char[] encode(byte[] arr) {
		return encodeWithLength(arr, arr.length);
	}

	/**
	 * Encode the first len bytes of arr to Base64 characters.
	 */
	public static char[] encodeWithLength(byte[] arr, int len) {
		// Every started 3-byte group yields 4 chars, so len 4 gives outLen (4+2)/3*4 = 8 and
		// encodeLen (16+2)/3 = 6, leaving two '='. Empty input gives an empty array.
		int outLen = (len + 2) / 3 * 4; // Base64 output length

		// Number of significant output characters; the remaining positions
		// are padded with '='.
		int encodeLen = (len * 4 + 2) / 3;

		// allocate output buffer
		char[] outBuf = new char[outLen];

		// the loop encodes three 8-bits bytes into four 6-bit characters
		int rIdx = 0, wIdx = 0;
		while (rIdx < len) {
			int b0, b1, b2;

			/*
			 * Fill the buffer, and replace missing bytes with 0.
			 */
			b0 = arr[rIdx++];
			// Masking to 0..255 stops the sign of a negative byte from leaking into the shifts
			// below.
			b0 &= 0xFF;

			if (rIdx < len) {
				b1 = arr[rIdx++];
				b1 &= 0xFF;
			} else
				b1 = 0;

			if (rIdx < len) {
				b2 = arr[rIdx++];
				b2 &= 0xFF;
			} else
				b2 = 0;

			int index0 = b0 >>> 2; // by dropping two bits,
										// b0 takes
			// a value of [0..63],
			// which
			// corresponds to the 64
			// characters in the
			// Base64 encoding table
			int index1 = ((b0 & 0x3) << 4) | b1 >>> 4; // the last two bits in
														// b0 together with
														// the first four
														// bits in b1
			int index2 = ((b1 & 0xF) << 2) | b2 >>> 6; // the last four bits in
														// b1 together with the
														// first two bits in b2
			int index3 = (b2 & 0x3F); // the last 6 bits

			outBuf[wIdx++] = encodeTable[index0];
			outBuf[wIdx++] = encodeTable[index1];
			// Positions at or past encodeLen come only from zero-filled bytes and become '='.
			outBuf[wIdx] = (wIdx < encodeLen) ? encodeTable[index2] : '=';
			wIdx++;
			outBuf[wIdx] = (wIdx < encodeLen) ? encodeTable[index3] : '=';
			wIdx++;
		}

		return outBuf;
	}

	/**
	 * Decode a Base64 encoded string into a string
	 */
	public static String decodeToString(String input) {
		return new String(decode(input));
	}

	/**
	 * Decode a Base64 encoded string into a byte array. the input should be in format
	 * plain string + (0 ~ 2) "="
	 */
	public static byte[] decode(String str) {
		char[] input = str.toCharArray();
		int inLen = input.length;

		// Padding is required: unpadded input whose length is not a multiple of 4 is rejected. An
		// empty string passes and yields an empty array.
		if ((input.length % 4) != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");

		int len = inLen;
		while (len > 0 && input[len - 1] == '=')
			len--;
		// For example, "QUJDRA==" has 6 significant chars, giving 6*3/4 = 4 bytes (4.5 truncated).
		int outLen = len * 3 / 4;
		byte[] arr = new byte[outLen];
		int rIdx = 0, wIdx = 0;
		while (rIdx < len) {
			char c0, c1, c2, c3;
			c0 = input[rIdx++];
			c1 = input[rIdx++];
			// A missing tail char is read as 'A' (value 0) so the group still decodes. The wIdx <
			// outLen checks then drop the bytes it would add.
			c2 = rIdx < len ? input[rIdx++] : 'A';
			c3 = rIdx < len ? input[rIdx++] : 'A';
			// This check must come before the lookup, because decodeTable only has 128 entries.
			if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			byte b0, b1, b2, b3;
			b0 = decodeTable[c0];
			b1 = decodeTable[c1];
			b2 = decodeTable[c2];
			b3 = decodeTable[c3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");

			// The b values are 0..63 here, so >>> behaves like >>.
			int i1 = ((b1 & 0x0F) << 4) | (b2 >>> 2);
			int i2 = ((b2 & 0x03) << 6) | b3;
			arr[wIdx++] = (byte) ((b0 << 2) | (b1 >>> 4));
			if (wIdx < outLen)
				arr[wIdx++] = (byte) i1;
			if (wIdx < outLen)
				arr[wIdx++] = (byte) i2;
		}

		return arr;
	}
}
