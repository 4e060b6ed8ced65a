package com.zendanor.keystore;

import android.content.Context;

/**
 * 
 * Factory implementation class for creating {@link SecureStore} affinity classes
 *
 */
public class SecureStoreFactory {
	
	/**
	 * Type codes accepted by create(). Any other value yields null, so callers must check the
	 * result.
	 */
	public static final int KEY_ENCRYPT=0;
	public static final int KEY_ROOT=1;
	
	/**
	 * Constructs the {@link SecureStore} based on the given type of keystore
	 * 
	 * @param context {@link Context} application context

	 * @param keystoreType keystore type
	 * @return the store, or null for an unknown type
	 */
	public static SecureStore create(Context context, int keystoreType){
		
		SecureStore secureStore=null;
	
		
		switch(keystoreType){
		
		case KEY_ENCRYPT:
			secureStore = new EncryptedSecureStore(context);
			break;
		// KEY_ROOT maps to the store that holds no key.
		case KEY_ROOT:
			secureStore = new NoOpSecureStore(context);
			break;
		default:
		
			break;
		
		}
		
		return secureStore;
		
	}
	
}
