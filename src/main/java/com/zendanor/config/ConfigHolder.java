/*
 * Interface constants, set when the interface initializes: the offline constants bundle and two
 * empty JSON objects.
 */
package com.zendanor.config;

import com.zendanor.json.JsonObject;

import java.util.Map;

/**
 * Shared configuration values.
 * 
 */
public interface ConfigHolder {
	Map offlineValues = ConfigLoader.getInstance().getOfflineConstants();
	JsonObject firstConfig = new JsonObject();
	JsonObject secondConfig = new JsonObject();

}
