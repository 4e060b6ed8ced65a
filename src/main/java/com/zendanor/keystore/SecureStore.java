/*
 * Contract for key-based string encryption, plus key readiness, clearing and generation.
 */
package com.zendanor.keystore;

public interface SecureStore {
	
	String encrypt(String data);
	
	String decrypt(String encData);
	
	public boolean isKeyReady();
	
	public void clear();
	
	 public String generateKey() ;

}
