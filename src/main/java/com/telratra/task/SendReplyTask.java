/*
 * Posts a forum reply for a thread and reports the server's message fields to
 * SendPostActivity.onReplyResult on the UI thread. The task arguments must be the thread id, the
 * form hash and the message text, in that order.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.ui.SendPostActivity;
import com.telratra.util.HttpConnector;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendReplyTask extends AsyncTask {
	
	SendPostActivity activity;
	
	public SendReplyTask(SendPostActivity activity) {
		this.activity = activity;
	}
	
	private static HashMap sendReply(String tid, String formhash, String message) {
		HttpConnector httpConnector = new HttpConnector();
		final String URL = "http://bbs.news.example/mobile.php?module=sendreply&tid=" + tid;
		// A fixed signature in bracket-tag markup is appended after a newline to every reply.
		StringBuilder msglongstr = new StringBuilder("\n[size=1][color=#708090]来自：示例资讯 Android客户端[/color][/size]");
		HashMap params = new HashMap();
		params.put("formhash", formhash);
		params.put("message", message + msglongstr.toString());
		params.put("mobiletype", "2");
		Log.e("Map:",params.toString());
		String response = "";
		try {
			// Any posting failure is caught here, so the method still reaches the parse step and
			// returns null instead of throwing on the background thread.
			response = httpConnector.post(URL, params, "utf-8");
			Log.e("Result:", response);
		} catch (Exception e) {
			response = "";
			e.printStackTrace();
		}
		try {
			JSONObject json = new JSONObject(response);
			JSONObject object = json.getJSONObject("Message");
			// Only messageval and messagestr are kept from the "Message" object. Null is returned
			// when that object is missing or the response is not a JSON object.
			HashMap map = new HashMap();
			map.put("messageval", object.optString("messageval"));
			map.put("messagestr", object.optString("messagestr"));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		final String[] args = (String[]) params;
		return sendReply(args[0], args[1], args[2]);
	}

	@Override
	protected final void onPostExecute(Object map) {
		activity.onReplyResult((HashMap)map);
	}

}
