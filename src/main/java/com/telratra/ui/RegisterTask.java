package com.telratra.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

final class RegisterTask extends AsyncTask<String, Integer, HashMap> {
	
	final MemberRegisterActivity activity;
	HashMap result = new HashMap();
	
	RegisterTask(MemberRegisterActivity activity) {
		this.activity = activity;
	}

	private HashMap requestRegister(String... strings) {
		String param = "username=" + strings[0] + "&password=" + strings[1] + "&email=" + strings[2];
		String url = "http://bbs.forum.example/mobile.php?module=register&" + param;
		String resultString = HttpUtils.httpPost(url);
		Log.e("RESULT:", String.valueOf(resultString));
		HashMap map = new HashMap();
		if (resultString != null) {
			JSONObject object;
			try {
				object = new JSONObject(resultString);
				JSONObject variables = object.optJSONObject("Variables");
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
