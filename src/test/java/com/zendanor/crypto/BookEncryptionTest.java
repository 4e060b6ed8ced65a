/*
 * Checks that a page file is encrypted in place with a book key from SecureStore and decrypts back
 * to the same text, with the "BC" security provider removed for the whole run. It then stores the
 * book key, encrypted by the store, in the preferences. A second store, created after the cached
 * master key has been cleared, must decrypt it back to the original key.
 */
package com.zendanor.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.zendanor.keystore.SecureStore;
import com.zendanor.keystore.SecureStoreFactory;
import com.zendanor.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookEncryptionTest {

	private static final String PAGE = "<html><body><p>Chapter one: the cornea.</p></body></html>";

	@Test
	public void pageEncryptedInPlaceAndBookKeyKeptEncrypted() throws Exception {
		// as on Android 9 and later, where apps get no AES from the "BC" provider
		Provider bouncyCastle = Security.getProvider("BC");
		// Removed before any crypto runs and restored in finally even when an assertion fails; the
		// null check covers a JVM where "BC" was never installed.
		Security.removeProvider("BC");
		try {
			encryptAndReadBack();
		} finally {
			if (bouncyCastle != null)
				Security.addProvider(bouncyCastle);
		}
	}

	private void encryptAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// first use of the store on a fresh install, as EpubReader does
		SecureStore store = SecureStoreFactory.create(context, Context.MODE_PRIVATE);
		String bookKey = store.generateKey();

		File page = new File(context.getFilesDir(), "ch1.html");
		FileOutputStream out = new FileOutputStream(page);
		out.write(PAGE.getBytes("UTF-8"));
		out.close();
		EncryptionTool.encryptEpubPage(page, context, bookKey);
		assertFalse(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("cornea"));
		assertEquals(PAGE, AesDecryptor.decryptFile("file://" + page.getAbsolutePath(), context, bookKey));

		String stored = store.encrypt(bookKey);
		assertNotNull(stored);
		AppPreferences.getInstance(context).setValue("GRS9", stored);
		// The stored value must not contain the plain key.
		assertFalse(stored.contains(bookKey));
		// a later start: the master key is read back from the preferences, not made anew
		AppPreferences.masterKey = null;
		SecureStore later = SecureStoreFactory.create(context, Context.MODE_PRIVATE);
		assertEquals(bookKey, later.decrypt(AppPreferences.getInstance(context).getGooglePlayString("GRS9")));
	}
}
