/*
 * Encrypts and decrypts strings with AES in ECB mode, taking the key as a hex string and
 * exchanging ciphertext as uppercase hex. The public encryptHex and decryptHex decode their hex
 * inputs with hexToBytes and run the private aesEncrypt or aesDecrypt; encryptHex then turns the
 * cipher bytes back into hex with bytesToHex. Both private routines build the 16-byte key the same
 * way, so the same password hex must be used in both directions. Failures are printed and reported
 * as null.
 */
package com.solnezo.demo;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

	/**
	 * 采用AES ECB方式加密
	 * 
	 * @param content 待加密的内容
	 * @param password  密码
	 * @return 返回hex字符串
	 */
	public static String encryptHex(String content, String password) {
		// Content becomes bytes in the platform default charset. The password must be an
		// even-length hex string, because hexToBytes reads it two digits per byte.
		byte[] data = aesEncrypt(content.getBytes(),hexToBytes(password));
		return bytesToHex(data);
	}

	@SuppressLint("DefaultLocale")
	private static String bytesToHex(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF makes a negative byte print as two digits, e.g. (byte)-1 gives
			// "ff" rather than "ffffffff". A single digit such as "a" for 10 is padded to "0A".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			buffer.append(hex.toUpperCase());
		}
		return buffer.toString();
	}

	/**
	 * Each pair of digits becomes one byte, e.g. "1F" gives 1*16+15 = 31. An odd trailing digit is
	 * dropped, and an empty string yields null.
	 */
	private static byte[] hexToBytes(String hexstr) {
        if (hexstr.length() < 1)
        {
            return null;
        }
        else
        {
            byte[] result = new byte[hexstr.length() / 2];
            for (int i = 0; i < hexstr.length() / 2; i++)
            {
                int high = Integer.parseInt(hexstr.substring(i*2, (i*2+1)), 16);
                int low = Integer.parseInt(hexstr.substring(i*2+1, (i*2+2)), 16);
                result[i] = (byte)(high * 16 + low);
            }
            return result;
        }
	}

	/**
	 * AES加密
	 * 
	 * @param content 待加密的内容
	 * @param password 加密密码
	 * @return 返回Byte[]
	 */
	private static byte[] aesEncrypt(byte[] content, byte[] password) {
		try {
            // The key is always 16 bytes (AES-128): longer passwords are cut to 16 bytes and
            // shorter ones are filled with zeros.
            byte[] keys = new byte[16];
            for (int i = 0; i < 16; i++)
            {
                keys[i] = (i < password.length)?password[i]:0;
            }
			SecretKeySpec key = new SecretKeySpec(keys, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");// 创建密码器
            // NoPadding accepts only whole 16-byte blocks, so content is zero-filled up to the
            // next multiple, e.g. 20 bytes become 32. An exact multiple is left as is.
            if (content.length % 16 != 0) {
                byte[] buff = new byte[16 * (content.length/16+1)];
                for (int i = 0; i < buff.length; i++) {
                    buff[i] = (i < content.length)?content[i]:0;
                }
                content = buff;
            }

			cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化

			byte[] result = cipher.doFinal(content);

			return result; // 加密

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught above.
		return null;
	}

	/**
	 * 采用AES ECB方式解密
	 * @param content 待解密的内容，HEX
	 * @param password  密码 HEX
	 * @return 返回解密后的字符串
	 */
	public static String decryptHex(String content, String password) {
		return aesDecrypt(hexToBytes(content),hexToBytes(password));
	}

	/**
	 * AES解密
	 * 
	 * @param content 待解密的内容
	 * @param password 解密密钥
	 * @return 返回解密后的字符串
	 */
	private static String aesDecrypt(byte[] content, byte[] password) {
		try {
            byte[] keys = new byte[16];
            for (int i = 0; i < 16; i++)
            {
                keys[i] = (i < password.length)?password[i]:0;
            }

			SecretKeySpec key = new SecretKeySpec(keys, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");// 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
			byte[] result = cipher.doFinal(content);
            // The bytes are decoded in the platform default charset. Removing every NUL strips the
            // zero fill added by aesEncrypt, and it also removes any NUL that was in the original
            // text.
            return new String(result).replace("\0", "");// 解密

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
