/*
 * Encrypts and decrypts data with AES, using the UTF-8 bytes of a key string as the key. That key
 * is either the one read once from EncryptUtil.getKey() when the class loads or one passed by the
 * caller. encryptToHex and decryptFromHex wrap the byte paths, converting between text and
 * uppercase two-digit hex. encrypt and decrypt bind the default key. encryptWithKey and
 * decryptWithKey turn null or empty input into an empty array before it reaches the private cipher
 * helpers. The only state is the static key.
 */
package com.selvavik.hotel.utility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto
{
  /**
   * AES takes keys whose UTF-8 form is 16, 24 or 32 bytes; any other length makes Cipher.init
   * throw InvalidKeyException on each call that uses this key.
   */
  private static final String defaultKey = EncryptUtil.getKey();

  public static String encryptToHex(String paramString)
    throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str2 = defaultKey;
    String str1;
    // Null or empty text returns an empty string without creating a cipher.
    if ((paramString != null) && (!"".equalsIgnoreCase(paramString)))
    {
      byte[] arrayOfByte2 = paramString.getBytes("utf-8");
      if ((arrayOfByte2 != null) && (arrayOfByte2.length != 0))
      {
        byte[] arrayOfByte3 = aesEncrypt(arrayOfByte2, utf8Bytes(str2));
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < arrayOfByte3.length; i++)
        {
          // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" rather than
          // "ffffffff"; single digits get a leading zero, e.g. 10 gives "a", then "0A".
          String str3 = Integer.toHexString(0xFF & arrayOfByte3[i]);
          if (str3.length() == 1)
            str3 = "0" + str3;
          localStringBuffer.append(str3.toUpperCase());
        }
        str1 = localStringBuffer.toString();
      }
      else
      {
        str1 = "";
      }
    }
    else
    {
      str1 = "";
    }
    return str1;
  }

  public static byte[] encrypt(byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return encryptWithKey(paramArrayOfByte, defaultKey);
  }

  public static byte[] encryptWithKey(byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Null or empty plaintext gives an empty array instead of ciphertext.
    return ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0)) ? aesEncrypt(paramArrayOfByte, utf8Bytes(paramString)) : new byte[0];
  }

  private static byte[] aesEncrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte2, "AES");
    Cipher localCipher = Cipher.getInstance("AES");
    // Mode 1 is Cipher.ENCRYPT_MODE.
    localCipher.init(1, localSecretKeySpec);
    return localCipher.doFinal(paramArrayOfByte1);
  }

  /**
   * Converts a key string to UTF-8 bytes and returns an empty array when conversion throws, for
   * example on a null string, so callers never receive null.
   */
  private static byte[] utf8Bytes(String paramString)
  {
    try
    {
      byte[] arrayOfByte = paramString.getBytes("utf-8");
      if (arrayOfByte != null)
        return arrayOfByte;
    }
    catch (Exception localException)
    {
    }
    return new byte[0];
  }

  public static String decryptFromHex(String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str2 = defaultKey;
    String str1;
    if ((paramString != null) && (!"".equalsIgnoreCase(paramString)))
    {
      byte[] arrayOfByte;
      if (paramString.length() <= 0)
      {
        arrayOfByte = null;
      }
      else
      {
        // Each pair of hex characters becomes one byte, e.g. "0A" gives j=0, k=10, m=10. An
        // odd-length string drops its last character, and a non-hex character makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        arrayOfByte = new byte[paramString.length() / 2];
        for (int i = 0; i < paramString.length() / 2; i++)
        {
          int j = Integer.parseInt(paramString.substring(i * 2, i * 2 + 1), 16);
          int k = Integer.parseInt(paramString.substring(i * 2 + 1, i * 2 + 2), 16);
          int m = j * 16 + k;
          arrayOfByte[i] = ((byte)m);
        }
      }
      // The decrypted bytes are turned into text with the platform default charset.
      str1 = new String(decryptWithKey(arrayOfByte, str2));
    }
    else
    {
      str1 = "";
    }
    return str1;
  }

  public static byte[] decrypt(byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return decryptWithKey(paramArrayOfByte, defaultKey);
  }

  public static byte[] decryptWithKey(byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // aesDecrypt takes the key bytes first and the ciphertext second, the reverse of aesEncrypt's
    // argument order.
    return ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0)) ? aesDecrypt(utf8Bytes(paramString), paramArrayOfByte) : new byte[0];
  }

  private static byte[] aesDecrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] arrayOfByte;
    try
    {
      SecretKeySpec localSecretKeySpec2 = new SecretKeySpec(paramArrayOfByte1, "AES");
      Cipher localCipher2 = Cipher.getInstance("AES");
      IvParameterSpec localIvParameterSpec = new IvParameterSpec(paramArrayOfByte1);
      // Mode 2 is Cipher.DECRYPT_MODE; the key bytes are also passed as the IvParameterSpec.
      localCipher2.init(2, localSecretKeySpec2, localIvParameterSpec);
      arrayOfByte = localCipher2.doFinal(paramArrayOfByte2);
    }
    catch (Exception localException)
    {
      // retry with the key alone when the IV form fails
      SecretKeySpec localSecretKeySpec1 = new SecretKeySpec(paramArrayOfByte1, "AES");
      Cipher localCipher1 = Cipher.getInstance("AES");
      localCipher1.init(2, localSecretKeySpec1);
      // Exceptions from this second attempt are not caught and reach the caller.
      arrayOfByte = localCipher1.doFinal(paramArrayOfByte2);
    }
    return arrayOfByte;
  }
}
