/*
 * Posts a username, password and email to the forum register endpoint on a background thread and
 * hands the parsed reply to MemberRegisterActivity on the UI thread. The reply map carries
 * "messageval" and "messagestr" from the JSON "Variables" object.
 */
package com.telratra.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpConnector;

final class RegisterTask extends AsyncTask<String, Integer, HashMap> {
	
	final MemberRegisterActivity activity;
	/**
	 * Starts as an empty map, so a failed network call returns it unchanged rather than null.
	 */
	HashMap result = new HashMap();
	
	RegisterTask(MemberRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Needs at least three arguments, in the order username, password, email.
	 */
	private HashMap requestRegister(String... strings) {
		HashMap params = new HashMap();
		params.put("username", strings[0]);
		params.put("password", strings[1]);
		params.put("email", strings[2]);
		String url = "http://bbs.forum.example/mobile.php?module=register";
		String resultString = null;
		try {
			resultString = new HttpConnector().post(url, params, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("RESULT:", String.valueOf(resultString));
		HashMap map = new HashMap();
		if (resultString != null) {
			JSONObject object;
			try {
				object = new JSONObject(resultString);
				JSONObject variables = object.getJSONObject("Variables");
				Log.e("Param:", variables.optString("messageval") + "][" + variables.optString("messagestr"));
				map.put("messageval", variables.optString("messageval"));
				map.put("messagestr", variables.optString("messagestr"));
				result = map;
			} catch (JSONException e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected HashMap doInBackground(String... strings) {
		return requestRegister(strings);
	}

	@Override
	protected void onPostExecute(HashMap result) {
		activity.onRegisterResult(result);
	}

}
