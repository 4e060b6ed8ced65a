/*
 * Names int limits for lines, titles and characters plus eight font sizes; each is a compile-time
 * constant copied into the classes that read it, so a changed value needs every reader recompiled.
 */
package com.zendanor.client.android.bookstore.reader;

public final class IntegerValues {

	public static final int maxline = 2131296264;
    public static final int minline = 2131296265;
    public static final int mintitle = 2131296267;
	public static final int maxtitle = 2131296266;
	public static final int Maxchar = 2131296268;
	
	 /**
	  * FONT_SIZE_1 to FONT_SIZE_8 hold consecutive values 2131296256 to 2131296263, just below
	  * maxline's 2131296264.
	  */
	 public static final int FONT_SIZE_1 =2131296256 ;
	    public static final int FONT_SIZE_2 =2131296257 ;
	    public static final int FONT_SIZE_3 =2131296258 ;
	    public static final int FONT_SIZE_4 =2131296259 ;
	    public static final int FONT_SIZE_5 =2131296260 ;
	    public static final int FONT_SIZE_6 =2131296261 ;
	    public static final int FONT_SIZE_7 =2131296262 ;
	    public static final int FONT_SIZE_8 =2131296263 ;
	
}
