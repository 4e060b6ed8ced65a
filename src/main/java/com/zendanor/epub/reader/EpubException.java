package com.zendanor.epub.reader;

/**
 * Excpetion which is thrown for any unprocessable exception.
 * 
 */
public class EpubException extends Exception {
	
	public EpubException() {
	}
		
	public EpubException(String message, Throwable nestedException) {
		super(message, nestedException);
	}
	
	public EpubException(Throwable nestedException) {
		super(nestedException);
	}
	
}
