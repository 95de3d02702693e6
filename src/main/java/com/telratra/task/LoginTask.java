/*
 * Signs a user into the forum's mobile API off the main thread and delivers the parsed session
 * details to LoginActivity.onLoginResult. doInBackground expects the username, then the password.
 * login posts them as form fields and flattens the reply's Message and Variables objects into one
 * map of strings.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.LoginActivity;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpConnector;

public final class LoginTask extends AsyncTask {
	LoginActivity activity;
	
	/**
	 * doInBackground overwrites this field with login's map. onPostExecute reads its parameter
	 * instead, which is null exactly when the field is null or empty.
	 */
	HashMap result = new HashMap();
	
	public LoginTask(LoginActivity activity){
		this.activity = activity;
	}
	
	private static HashMap login(String username, String password){
		String URL = "http://bbs.portal.example/api/mobile/index.php?module=login&loginsubmit=yes&submodule=checkpost";
		HashMap params = new HashMap();
		params.put("username", username);
		params.put("password", password);
		
		HashMap map = null;
		
		try{
			String content = new HttpConnector().post(URL, params, "utf-8");
			map = new HashMap();
			JSONObject object = new JSONObject(content);
			
			// A missing Message or Variables object throws JSONException and discards the whole
			// map. A missing key inside them only becomes an empty string through optString.
			JSONObject messageObject = object.getJSONObject("Message");
			JSONObject variablesObject = object.getJSONObject("Variables");
			
			map.put("messageval", messageObject.optString("messageval"));
			map.put("messagestr", messageObject.optString("messagestr"));
			map.put("username", variablesObject.optString("member_username"));
			map.put("userid", variablesObject.optString("member_uid"));
			map.put("cookiepre", variablesObject.optString("cookiepre"));
			map.put("auth", variablesObject.optString("auth"));
			map.put("saltkey", variablesObject.optString("saltkey"));
			map.put("groupid", variablesObject.optString("groupid"));
			map.put("formhash", variablesObject.optString("formhash"));
		} catch (JSONException e){
			e.printStackTrace();
			map = null;
		} catch (IOException e){
			e.printStackTrace();
			map = null;
		}
		
		return map;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] strings = (String[]) params;
		
		result = login(strings[0], strings[1]);
		// An empty map is reported as null just like a failure, so the activity sees a single
		// failure value.
		return ((result == null || result.size() <= 0) ? null : result);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HashMap resultMap = (HashMap) result;
		activity.onLoginResult(resultMap);
	}
	
	
}
