/*
 * Callback contract that delivers a JSON array once it has loaded.
 */
package com.telratra.intface;

import org.json.JSONArray;

public interface JsonArrayListener {
	
	public void onArrayLoaded(JSONArray array);
	
}
