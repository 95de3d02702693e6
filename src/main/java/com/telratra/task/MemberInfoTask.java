/*
 * Loads a forum member's profile from a URL the caller supplies and passes it to
 * MemberCenterActivity.saveProfile. fetchMemberInfo posts to the URL, walks to Variables.space in
 * the JSON reply and copies selected fields into a map of strings. Those fields include the group
 * title and the eight extcredits counters. saveProfile receives null when the URL is empty, the
 * request returns nothing, or the JSON lacks the expected objects.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.telratra.ui.MemberCenterActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class MemberInfoTask extends AsyncTask {
	MemberCenterActivity activity;
	
	public MemberInfoTask(MemberCenterActivity activity){
		this.activity = activity;
	}
	
	
	private static HashMap fetchMemberInfo(String URL){
		HashMap info = null;
		
		// A null or empty URL skips the request entirely and returns null.
		if(!TextUtils.isEmpty(URL)){
			String result = HttpUtils.httpPost(URL);
			// Logs the raw response; String.valueOf writes it as "null" when the request failed.
			Log.e("result", String.valueOf(result));
			if (result == null)
				return null;
			try{
				info = new HashMap();
				// getJSONObject throws if Variables or space is absent, and the catch below turns
				// that into a null result.
				JSONObject object = new JSONObject(result).getJSONObject("Variables").getJSONObject("space");
				Log.e("space", object.optString("email") + "]" +
						object.optString("friends") + "]" +
						object.optString("posts") + "]" +
						object.optString("threads") + "]" +
						object.optString("credits"));
				info.put("uid", object.optString("uid"));
				info.put("username", object.optString("username"));
				info.put("email", object.optString("email"));
				info.put("friends", object.optString("friends"));
				info.put("threads", object.optString("threads"));
				info.put("posts", object.optString("posts"));
				info.put("credits", object.optString("credits"));
				// The group title comes from the nested group object, not from space itself.
				info.put("grouptitle", object.optJSONObject("group").optString("grouptitle"));
				info.put("regdate", object.optString("regdate"));
				info.put("oltime", object.optString("oltime"));
				info.put("lastactivity", object.optString("lastactivity"));
				info.put("lastpost", object.optString("lastpost"));
				info.put("lastvisit", object.optString("lastvisit"));
				info.put("extcredits1", object.optString("extcredits1"));
				info.put("extcredits2", object.optString("extcredits2"));
				info.put("extcredits3", object.optString("extcredits3"));
				info.put("extcredits4", object.optString("extcredits4"));
				info.put("extcredits5", object.optString("extcredits5"));
				info.put("extcredits6", object.optString("extcredits6"));
				info.put("extcredits7", object.optString("extcredits7"));
				info.put("extcredits8", object.optString("extcredits8"));
			} catch (JSONException e){
				e.printStackTrace();
				info = null;
			}
		}
		
		return info;
	}
	
	
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] p = (String[]) params;
		// Only the first parameter, the profile URL, is used.
		return fetchMemberInfo(p[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HashMap map = (HashMap) result;
		activity.saveProfile(map);
	}
	
}
