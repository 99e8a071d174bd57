/*
 * Gives typed read access to a map of string values, such as the merged entity properties from
 * LevelEntity.initialize, returning a default when a key is missing.
 */
package com.renrevex.engine.meta;

import java.util.Map;

public class Properties {

	private Map<String, String> values;
	
	/**
	 * Keeps the given map itself, so later changes to it show here and through getValues.
	 */
	protected Properties(Map<String, String> values) {
		this.values = values;
	}
	
	public boolean getBoolean(String key) {
		String value = values.get(key);
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text gives
		// false.
		return value == null ? false : Boolean.parseBoolean(value);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
	
	public float getFloat(String key) {
		String value = values.get(key);
		return value == null ? 0.0f : Float.parseFloat(value);
	}
	
	public float getFloat(String key, float defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : Float.parseFloat(value);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}
	
	public int getInt(String key, int defaultValue) {
		String value = values.get(key);
		// Text that is not a valid number throws NumberFormatException; only a missing key yields
		// the default.
		return value == null ? defaultValue : Integer.parseInt(value);
	}
	
	public String getString(String key) {
		return getString(key, null);
	}
	
	public String getString(String key, String defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : value; 
	}
	
	public Map<String, String> getValues() {
		return values;
	}
}
