package com.zendanor.config;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class ConfigLoader 
{
	// singleton pattern
	private static ConfigLoader instance = null;
	/**
	 * A single map is shared by every bundle load. Entries are never removed, and later keys
	 * overwrite earlier ones.
	 */
	private Map cache;
	
	private ConfigLoader() 
	{
 		cache = new HashMap();
    }
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ConfigLoader getInstance() 
	{
	    if (instance == null) 
	    {
	        instance = new ConfigLoader();
	    }
	    return instance;
    }
	/**
	 * Loads all entries of the given resource bundle into the cache
	 * 
	 * @param bundleName
	 */
	private Map loadBundle(String bundleName)
	{
		ResourceBundle resBundle;
		resBundle = ResourceBundle.getBundle(bundleName);
		// Every call re-reads the bundle and returns the same cache map, not a copy. A missing
		// bundle throws MissingResourceException.
		for (Enumeration names = resBundle.getKeys(); names
				.hasMoreElements();)
		{
			Object nextElement = names.nextElement();
			Object nextValue = resBundle.getString((String) nextElement);
			cache.put(nextElement, nextValue);
		}
		return cache;
	}
	/**
	 * this method loads properties from the offline constants bundle
	 * 
	 */
	public Map getOfflineConstants()
	{
		return loadBundle("com.zendanor.client.android.bookstore.reader.constants.iOfflineConstants");
	}

}
