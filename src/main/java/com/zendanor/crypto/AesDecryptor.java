/*
 * Decrypts AES/CBC data into Strings, either Base64 text passed in directly or the raw bytes
 * behind a content URI. Keys and IVs come from the caller or from the offline constants held by
 * the ConfigLoader singleton, and every conversion between text and bytes uses the platform
 * default charset. The file methods read the whole stream into memory through copyStream and try
 * PKCS5 padding first. On a block-size or padding failure they start again from the URI with the
 * matching NoPadding method. Failures in key setup, cipher lookup or reading are printed and give
 * null.
 */
package com.zendanor.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.zendanor.config.ConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 *  AES/CBC decryption helpers
 */
@SuppressLint("NewApi")
public class AesDecryptor {

	/**
	 * Base64-decodes dataString and decrypts it with the key and IV, both read from the offline
	 * constants. After getBytes the key must be 16, 24 or 32 bytes long and the IV 16 bytes, or
	 * init throws and the method returns null.
	 */
	public static String decryptWithSharedKey(String dataString) {

		String text = null;

		// The config entry must hold a String; a null value would throw on getBytes, before the
		// try block is reached.
		String sharedKey = (String) ConfigLoader.getInstance().getOfflineConstants().get("KsharedKey");
		byte[] keyArray = sharedKey.getBytes();

		String sharedIv = (String) ConfigLoader.getInstance().getOfflineConstants().get("KsharedIv");
		byte[] ivArray = sharedIv.getBytes();

		byte[] textToDecrypt = dataString.getBytes();

		try {
			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			byte[] encrypted;
			// A malformed Base64 string throws IllegalArgumentException, which none of the catches
			// below handle, so it reaches the caller.
			encrypted = Base64.decode(textToDecrypt, android.util.Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));
			// doFinal removes the PKCS5 padding. A wrong key or IV typically shows up here as
			// BadPaddingException, and text then stays null.
			byte[] decrypted = cipher.doFinal(encrypted);
			text = new String(decrypted);
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return text;
	}

	// Decrypts the content at uri with the given key (cut or padded to 16 bytes) and the shared IV,
	// falling back to no padding when the padded decryption fails
	public static String decryptFile(String uri, Context contex, String key) {
		String text = null;

		// Gives a worked size for the key rule: a 10-byte key gets 6 zero bytes appended, and a
		// 20-byte key loses its last 4, so the key is always 16 bytes long.
		byte[] keyArray = Arrays.copyOf(key.getBytes(), 16);

		String sharedIv = (String) ConfigLoader.getInstance().getOfflineConstants().get("KsharedIv");
		byte[] ivArray = sharedIv.getBytes();

		try {
			InputStream is = contex.getContentResolver().openInputStream(Uri.parse(uri));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));

			// copyStream closes the input stream, so the fallback below has to reopen the URI
			// rather than reuse this stream.
			copyStream(is, bos);

			byte[] decrypted = null;
			byte[] encrypted = bos.toByteArray();

			try {

				// The whole file is decrypted in one call. A length that is not a multiple of 16
				// raises IllegalBlockSizeException, and bad trailing padding raises
				// BadPaddingException.
				decrypted = cipher.doFinal(encrypted);
			}
			catch (IllegalBlockSizeException e) {
				e.printStackTrace();

				// Rereads the URI from the start with the same key and shared IV, and returns that
				// result as it is.
				return decryptFileNoPadding(uri, contex, key);

			}
			catch (BadPaddingException e) {
				e.printStackTrace();
				return decryptFileNoPadding(uri, contex, key);

			}
			bos.close();
			// Reached only when the padded decryption succeeded, so decrypted is set here.
			text = new String(decrypted);

		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Works like decryptWithSharedKey, but uses the caller's key bytes as they are, with no
	 * resizing. Its length must already be a valid AES key size, and the IV still comes from the
	 * offline constants.
	 */
	public static String decryptWithKey(String dataString, String key) {

		String text = null;

		byte[] keyArray = key.getBytes();

		String sharedIv = (String) ConfigLoader.getInstance().getOfflineConstants().get("KsharedIv");
		byte[] ivArray = sharedIv.getBytes();

		byte[] textToDecrypt = dataString.getBytes();

		try {
			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			byte[] encrypted;
			encrypted = Base64.decode(textToDecrypt,  android.util.Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));
			byte[] decrypted = cipher.doFinal(encrypted);
			text = new String(decrypted);
		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Decrypts the URI's content with a key and IV from the caller, neither resized, so they must
	 * encode to a valid AES key length and to 16 bytes. On a block-size or padding failure it
	 * returns what decryptFileNoPaddingWithKey gives instead.
	 */
	public static String decryptFileWithKey(String uri, String key, String iv, Context contex) {
		String text = null;

		byte[] keyArray = key.getBytes();
		
		byte[] ivArray = iv.getBytes();
		

		try {
			InputStream is = contex.getContentResolver().openInputStream(Uri.parse(uri));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));

			copyStream(is, bos);

			byte[] decrypted = null;
			byte[] encrypted = bos.toByteArray();

			try {

				decrypted = cipher.doFinal(encrypted);
			}
			catch (IllegalBlockSizeException e) {
				e.printStackTrace();

				return decryptFileNoPaddingWithKey(uri, key, iv, contex);

			}
			catch (BadPaddingException e) {
				e.printStackTrace();
				return decryptFileNoPaddingWithKey(uri, key, iv, contex);

			}
			bos.close();
			text = new String(decrypted);

		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Copies the input in 4096-byte chunks until read returns -1, then closes both streams in the
	 * finally block, even if a read or write throws. Closing a ByteArrayOutputStream has no
	 * effect, so callers can still call toByteArray afterwards.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int n = 0;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
		}
		finally {
			input.close();
			output.close();
		}
	}

	/**
	 * Reads and decrypts the URI's bytes with NoPadding, so every decrypted byte is kept,
	 * including any trailing pad bytes. The key gets the same 16-byte cut or zero fill as in
	 * decryptFile.
	 */
	public static String decryptFileNoPadding(String uri, Context contex, String key) {
		String text = null;

		byte[] keyArray = Arrays.copyOf(key.getBytes(), 16);

		String sharedIv = (String) ConfigLoader.getInstance().getOfflineConstants().get("KsharedIv");
		byte[] ivArray = sharedIv.getBytes();

		try {
			InputStream is = contex.getContentResolver().openInputStream(Uri.parse(uri));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));

			copyStream(is, bos);
			byte[] encrypted = bos.toByteArray();
			try {

				// If doFinal throws, encrypted still holds the raw file bytes. Those bytes become
				// the returned text rather than null.
				encrypted = cipher.doFinal(encrypted);
			}
			catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			}
			catch (BadPaddingException e) {
				e.printStackTrace();

			}
			bos.close();

			text = new String(encrypted);

		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Works like decryptFileNoPadding, but uses the caller's key and IV as they are. It is the
	 * fallback of decryptFileWithKey and does not fall back any further itself.
	 */
	public static String decryptFileNoPaddingWithKey(String uri, String key, String iv, Context contex) {
		String text = null;

		
		byte[] keyArray = key.getBytes();

		
		byte[] ivArray = iv.getBytes();

		try {
			InputStream is = contex.getContentResolver().openInputStream(Uri.parse(uri));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			SecretKeySpec keySpec = new SecretKeySpec(keyArray, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivArray));

			copyStream(is, bos);
			byte[] encrypted = bos.toByteArray();
			try {

				// On a block-size or padding failure the undecrypted file bytes are kept and
				// returned as text.
				encrypted = cipher.doFinal(encrypted);
			}
			catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			}
			catch (BadPaddingException e) {
				e.printStackTrace();

			}
			bos.close();

			text = new String(encrypted);

		}
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return text;
	}
}
