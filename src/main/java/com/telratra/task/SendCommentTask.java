/*
 * Posts a comment to a portal article in the background and reports the server's reply to
 * SendCommentActivity.onSendResult. The caller passes four strings in order: article id, category
 * id, comment text and username.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.ui.SendCommentActivity;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class SendCommentTask extends AsyncTask {
	SendCommentActivity activity;
	
	public SendCommentTask(SendCommentActivity activity) {
		this.activity = activity;
	}
	
	private static HashMap sendComment(String id, String catid, String message, String username){
		String baseurl = "http://www.portal.example/index.php?m=mobile&a=sendComment&";
		// Each value is URL-encoded with the one-argument URLEncoder.encode, which uses the
		// platform default charset, and sent in the query string.
		String params = "id=" + URLEncoder.encode(id) + "&catid=" + URLEncoder.encode(catid) + "&message=" + URLEncoder.encode(message) + "&username=" + URLEncoder.encode(username);
		String URL = baseurl + params;
		
		Log.e("Url:", URL);
		
		String result = HttpUtils.httpPost(URL);
		if (result == null)
			return null;
		HashMap map = new HashMap();
		try {
			// Only messageval and messagestr are kept from the Message object. A reply without
			// Message yields null.
			JSONObject object = new JSONObject(result).getJSONObject("Message");
			map.put("messageval", object.optString("messageval"));
			map.put("messagestr", object.optString("messagestr"));
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		
		return map;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] p = (String[]) params;
		return sendComment(p[0], p[1], p[2], p[3]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HashMap map = (HashMap) result;
		activity.onSendResult(map);
	}

	
}
