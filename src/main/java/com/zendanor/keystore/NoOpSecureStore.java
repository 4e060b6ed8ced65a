package com.zendanor.keystore;

import android.content.Context;

import com.zendanor.util.logging.AppLog;

/**
 * <p>
 * Implements {@link SecureStore} without keeping any key: every operation
 * returns null or false.
 * 
 * </p>
 *
 */
public class NoOpSecureStore implements SecureStore {

	Context context;

	public NoOpSecureStore(Context context) {
		AppLog.debug(getClass(),"RootAccess:: implementation called");
		// The context is kept, but no method in this class reads it.
		this.context = context;
	}

	@Override
	public String encrypt(String data) {
		return null;
	}

	@Override
	public boolean isKeyReady() {
		return false;
	}

	@Override
	public String decrypt(String encData) {
		return null;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public String generateKey() {
		return null;
	}

	

}
