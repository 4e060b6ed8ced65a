package com.zendanor.keystore;

import android.content.Context;

import com.zendanor.preferences.AppPreferences;
import com.zendanor.crypto.AesDecryptor;
import com.zendanor.crypto.EncryptionTool;

import java.util.UUID;

/**
 * Uses the master key from AppPreferences for both directions, yet isKeyReady still reports false.
 */
public class  EncryptedSecureStore implements SecureStore{
	private Context context;
	
	private AppPreferences keyManager;
	
	public EncryptedSecureStore(Context context){ 
	    this.context = context;
	    keyManager = AppPreferences.getInstance(context);
	    // The master key must exist before the first encrypt or decrypt.
	    keyManager.initMasterKey();
	}
	
	
	@Override
	public String encrypt(String plaintext) {
		
         	System.out.println("SecureUUID.ecryptRandomKey() getMasterKey()");
        
		return EncryptionTool.encryptWithKey(plaintext, getMasterKey2());
		
	}

	@Override
	public boolean isKeyReady() {
		return false;
	}

 
	@Override
	public String decrypt(String ciphertext) {
		return AesDecryptor.decryptWithKey(ciphertext, getMasterKey2());
	}


	@Override
	public void clear() {
		// Clearing is delegated to initMasterKey; nothing is removed in this class.
		keyManager.initMasterKey();
	}


	@Override
	public String generateKey() {
		UUID uuid = UUID.randomUUID();
	    // Only the high 64 bits of a random UUID are used, and one hex digit of them is always the
	    // version 4. Leading zeros are dropped, so 0x0000000000000abc gives "abc".
	    return Long.toHexString(uuid.getMostSignificantBits());
	}
	
	
	// Uses the cached master key, falling back to the stored one.
	public String getMasterKey2(){
		 
		
		String mkey= keyManager.getCachedMasterKey();
		 if(mkey == null) {
		 mkey = keyManager.getMasterKey();
		 }
		 return mkey;
	 }
	
}
