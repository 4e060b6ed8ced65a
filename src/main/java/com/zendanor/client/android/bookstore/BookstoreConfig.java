/*
 * Static settings shared process-wide; the getters return the last-assigned token and id, which
 * are null until set.
 */
package com.zendanor.client.android.bookstore;

public class BookstoreConfig {
    public static String colorCodeKey = "colorCode";
    public static String bookstoreToken;
    public static String bookstoreId;

    public static String getBookstoreId(){return bookstoreId;}
    public static String getBookstoreToken(){return bookstoreToken;}

}
