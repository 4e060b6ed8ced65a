/*
 * AES/CBC/PKCS5Padding helpers that encrypt a page file through a cipher stream and encrypt short
 * strings to Base64 text. Every method looks up the IV, and the shared key where it is used, by
 * name in ConfigLoader's offline constants bundle, so that bundle must hold those entries. Cipher
 * setup errors are caught and printed, and the string methods then return null. copyStream moves
 * the page bytes and closes both streams.
 */
package com.zendanor.crypto;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.zendanor.config.ConfigLoader;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used for encrypting the epub pages with AES algorithm 
 *
 */
public class EncryptionTool {
	
	/**
	 * Encrypts the given file in place with AES/CBC, using the first 16 bytes
	 * of the key string and the shared IV. Always returns null.
	 */
	public static String encryptEpubPage(final File htmlFile, Context uiContext, String key) {
		System.out.println("EncryptionTool.encryptEpubBookPageWithRandomKeyAndSharedIV() length :" + key.getBytes().length);
		System.out.println("EncryptionTool.encryptEpubBookPageWithRandomKeyAndSharedIV() context :" + uiContext);
		  // Arrays.copyOf zero-pads or truncates to exactly 16 bytes, which gives an AES-128 key:
		  // a 10-byte key gains 6 zero bytes, and a 24-byte key loses its last 8.
		  byte[] keyb = Arrays.copyOf(key.getBytes(), 16);
		  
		  // getOfflineConstants reloads the bundle into the loader's shared cache and returns that
		  // map. A missing KsharedIv entry makes getBytes below throw NullPointerException, which
		  // no catch here handles.
		  Map<String,String>  offlineBookProperties = ConfigLoader.getInstance().getOfflineConstants();
		  String ivString = offlineBookProperties.get("KsharedIv");
		  byte[] IV = ivString.getBytes();
		
		  InputStream in;
		  OutputStream out;
		  CipherOutputStream cos;

		try {
			in = uiContext.getContentResolver().openInputStream(Uri.parse("file://"+htmlFile.getAbsolutePath()));
			out = uiContext.getContentResolver().openOutputStream(Uri.parse("file://"+htmlFile.getAbsolutePath()), "rw");
			SecretKeySpec skeySpec = new SecretKeySpec(keyb, "AES");
			IvParameterSpec IVspec = new IvParameterSpec(IV);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IVspec);
			// The cipher stream encrypts bytes as they pass through and writes the final padded
			// block only when it is closed, which copyStream does in its finally block.
			cos = new CipherOutputStream(out, cipher);
			
			copyStream(in, cos);
			
			} catch (NoSuchPaddingException e) {AppLog.log(EncryptionTool.class, "No Such Padding excpetion");
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {AppLog.log(EncryptionTool.class, "Invalid Key exception");
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {AppLog.log(EncryptionTool.class, "InvalidAlgorithmParameterException");
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		return null;
	}


	

	/**
	 * Encrypt generated random uuid with shared key/iv
	 *
	 * @param key
	 *            the value to encrypt; only its first 16 bytes are used
	 * @return Base64 encoded string representing encrypted data, or null on failure
	 */
	public static String encryptWithSharedKey(String key) {
		// The key and IV byte lengths must suit AES: a key that is not 16, 24 or 32 bytes, or an
		// IV that is not 16, fails in init, and the method returns null.
		Map<String,String>  offlineBookProperties = ConfigLoader.getInstance().getOfflineConstants();
		String keyString = offlineBookProperties.get("KsharedKey");
		byte[] KEY = keyString.getBytes();
		String ivString = offlineBookProperties.get("KsharedIv");
		byte[] IV = ivString.getBytes();
		// The plaintext is always 16 bytes, so PKCS5 adds a whole padding block: doFinal yields 32
		// bytes, which encode to 44 Base64 characters plus the line terminator that DEFAULT adds.
		byte[] messageKey = Arrays.copyOf(key.getBytes(), 16);
		
		byte[] encryptedBytes = null;


		try {
			SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
					new IvParameterSpec(IV));
			 encryptedBytes = cipher.doFinal(messageKey);
			String enc = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
			return enc;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryptWithKey(String messsage, String key) {

		byte[] encryptedBytes = null;

		try {
			// The caller's key bytes are used unpadded, so they must be 16, 24 or 32 bytes long;
			// any other length fails in init.
			byte[] KEY = key.getBytes();
			Map<String,String>  offlineBookProperties = ConfigLoader.getInstance().getOfflineConstants();
			String ivString = offlineBookProperties.get("KsharedIv");
			byte[] IV = ivString.getBytes();

			// Ciphertext length rounds up to the next full block: 20 bytes become 32, and 32
			// become 48.
			byte[] clear = messsage.getBytes("UTF-8");

			SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
					new IvParameterSpec(IV));
			encryptedBytes = cipher.doFinal(clear);
			String enc = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
			return enc;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		} finally {
		// Closing the output here is what flushes the final cipher block when the output is a
		// CipherOutputStream.
		in.close();
		out.close();
		}
	}

	

}
