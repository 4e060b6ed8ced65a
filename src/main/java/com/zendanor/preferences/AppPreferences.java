/*
 * Singleton store for app settings, kept mostly in the "googleplay_version" SharedPreferences
 * file: reader display settings, migration flags, ids and free-form strings, each written with a
 * synchronous commit. It also manages a master key. initMasterKey creates a random hex value,
 * encrypts it with EncryptionTool's shared key and stores the Base64 result under "randomUUID".
 * Later calls decrypt that value through AesDecryptor into the static masterKey, which
 * getCachedMasterKey returns. Per-mode reader settings append the mode string to a fixed key
 * prefix.
 */
package com.zendanor.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zendanor.crypto.AesDecryptor;
import com.zendanor.crypto.EncryptionTool;
import com.zendanor.util.logging.AppLog;

import java.util.UUID;

public class AppPreferences {

	private static AppPreferences instance;
	private SharedPreferences googlePlayPrefs;
	private SharedPreferences migratedPdfPrefs;
	/**
	 * Stays null until initMasterKey runs when a stored entry already exists; the call that
	 * generates the entry does not set it.
	 */
	public static String masterKey=null;

	private PackageManager packageManager;
	private Context context;

	private String appSecret = "APP_SECRET_PLACEHOLDER";

	private AppPreferences(Context context) {
		this.context = context;
		googlePlayPrefs = this.context.getSharedPreferences("googleplay_version",Context.MODE_PRIVATE);
		migratedPdfPrefs=this.context.getSharedPreferences("migrated_pdf",Context.MODE_PRIVATE);
		packageManager  = this.context.getPackageManager();
	}

	/**
	 * Not synchronized; once the instance exists, later calls ignore their context argument and
	 * the first Context stays stored.
	 */
	public static AppPreferences getInstance(Context context) {
		if (null == instance) {
			Log.d("GoogleVersionPreferences",  "Create Google app version preferences");
			instance = new AppPreferences(context);
		}
		return instance;
	}

	private String getRandomUuid() {
		return googlePlayPrefs.getString("randomUUID", null);
	}

	private String generateUuid() {
		// Only the high 64 bits of a random UUID are kept, and Long.toHexString drops leading
		// zeros. So 0x0000000012345678 gives "12345678", which encryptWithSharedKey then zero-pads
		// to 16 bytes.
		long uuidLong = UUID.randomUUID().getMostSignificantBits();
		return Long.toHexString(uuidLong);
	}

	public String getGooglePlayString(String key) {
		if (googlePlayPrefs != null)
			return googlePlayPrefs.getString(key, null);
		return null;
	}

	public synchronized void initMasterKey(){
		// A missing "randomUUID" entry means no key exists yet. If encryption returns null,
		// putString with null removes the entry, so the next call generates a new one.
		if (getRandomUuid() == null) {
			
			// generate new uuid
			String encryptedUUID = EncryptionTool.encryptWithSharedKey(generateUuid());
			// store key
			AppLog.log(getClass(), "Master key generated");
			googlePlayPrefs.edit().putString("randomUUID", encryptedUUID).commit();
		}else{
			masterKey = getMasterKey();
		}
	}
	
	public void setReaderBrightness(int readerBrightness) {
		googlePlayPrefs.edit().putInt("reader_brightness", readerBrightness)
				.commit();
	}

	public void setReaderLayoutSetting(String readerMode, int settingType) {
		googlePlayPrefs.edit()
				.putInt("reader_layout_setting" + readerMode, settingType)
				.commit();
	}

	/**
	 * A null value removes the key, because the editor treats putString with null like remove.
	 * setOptionalValue and setOptionalText skip null and keep the old entry.
	 */
	public void setValue(String key, String value){
		googlePlayPrefs.edit().putString(key, value).commit();
	}
	public void setCatalogMigrated(boolean migrationStatus){
		googlePlayPrefs.edit().putBoolean("catalog_migration", migrationStatus).commit();
	}
	public String getMasterKey() {
		// Decrypts on every call; when no entry is stored, the decryptor receives null.
		return AesDecryptor.decryptWithSharedKey(googlePlayPrefs.getString("randomUUID", null));
	}

	public void setAutoPageOpen(String isPageOpen) {
		googlePlayPrefs.edit().putString("auto_pageopen", isPageOpen).commit();
	}

	public void setReaderNavigationSetting(String navigationMode, int settingType) {
		googlePlayPrefs.edit().putInt("reader_navigation_setting" + navigationMode, settingType).commit();
	}

	public void setOptionalValue(String key, String value){
		if(value!=null)
			googlePlayPrefs.edit().putString(key, value).commit();
	}
	public void setBookshelfsMigrated(boolean migrationStatus){
		googlePlayPrefs.edit().putBoolean("bookshelfs_migration", migrationStatus).commit();
	}
	public String getCachedMasterKey(){
			return masterKey;
	}

	public void setReaderAutoPageChapter(String isPageOpen) {
		AppLog.log(getClass(), "setReaderAutoPageChapter::"+isPageOpen);
		googlePlayPrefs.edit().putString("auto_pageopenchapter_no", isPageOpen).commit();
	}


	/**
	 * The key joins the prefix and the mode, so mode "A" is stored under "reader_font_sizeA",
	 * which getReaderFontSize reads with a default of 22.
	 */
	public void setReaderFontSize(String readerMode, int settingType) {
		googlePlayPrefs.edit()
				.putInt("reader_font_size" + readerMode, settingType).commit();
	}

	public void setOptionalText(String key, String value){
		if(value!=null)
			googlePlayPrefs.edit().putString(key, value).commit();
	}

	public void setReaderBrightnessAuto(boolean readerBrightness) {
		googlePlayPrefs.edit().putBoolean("reader_brightness_auto", readerBrightness)
				.commit();
	}

	public String getCpBooksUid() {
		if (googlePlayPrefs != null)
			return googlePlayPrefs.getString("cpBooksUid", null);
		return null;
	}

	public void setReaderAutoPagePercent(String isPageOpen) {
		AppLog.log(getClass(), "setReaderAutoPagePercent::"+isPageOpen);
		googlePlayPrefs.edit().putString("auto_pageopen_percent", isPageOpen).commit();
	}


	public void setReaderFontType(String readerMode, String fontType) {
		googlePlayPrefs.edit().putString("reader_font_type" + readerMode, fontType).commit();
	}
	public void setCpStatus(boolean cpStatus) {
		googlePlayPrefs.edit().putBoolean("cpstatus" , cpStatus).commit();
		
	}
	public String getUid() {
		if (googlePlayPrefs != null)
			return googlePlayPrefs.getString("UID", null);
		return null;
	}
	public String getStoredValue(String key) {
		// Missing keys yield the string "0" here and in getStoredText, whereas getGooglePlayString
		// returns null.
		return googlePlayPrefs.getString(key, "0");
	}
	

	public void setReaderAlignType(String readerMode, String alignType) {
		googlePlayPrefs.edit().putString("reader_align_type" + readerMode, alignType).commit();

	}
	public int getReaderBrightness() {
		return googlePlayPrefs.getInt("reader_brightness", 10);

	}
	public String getStoredText(String key) {
		return googlePlayPrefs.getString(key, "0");
	}
	public int getReaderLayoutSetting(String readerMode) {
		// Unset values fall back to 3 for layout, 1 for navigation, 10 for brightness, and null
		// for font type and align type.
		return googlePlayPrefs.getInt("reader_layout_setting" + readerMode, 3);
	}

	public boolean isCatalogMigrated() {

		if (googlePlayPrefs != null)
			return googlePlayPrefs.getBoolean("catalog_migration", false);
		return false;
	}
	public int getReaderNavigationSetting(String readerMode) {
		return googlePlayPrefs.getInt("reader_navigation_setting"
				+ readerMode, 1);
	}

	public boolean isBookshelfsMigrated() {

		if (googlePlayPrefs != null)
			return googlePlayPrefs.getBoolean("bookshelfs_migration", false);
		return false;
	}
	public int getReaderFontSize(String readerMode) {
		return googlePlayPrefs.getInt("reader_font_size" + readerMode, 22);
	}

	public boolean isReaderBrightnessAuto(){
		return  googlePlayPrefs.getBoolean("reader_brightness_auto", false);
	}
	public String getReaderFontType(String readerMode) {
		return googlePlayPrefs.getString("reader_font_type"
				+ readerMode, null);
	}
	public String getReaderAlignType(String readerMode) {

		return googlePlayPrefs.getString("reader_align_type"
				+ readerMode, null);
	}
}
