/*
 * Posts a feedback email address and message to a remote endpoint on a background thread, then
 * hands the server's status string to FeedbackActivity through onSubmitResult. The caller runs it
 * with exactly two strings: email first, then message.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.FeedbackActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class FeedbackTask extends AsyncTask {
	FeedbackActivity activity;
	
	public FeedbackTask(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	private static String sendFeedback(String email, String message){
		// Both values go in the query string, encoded with the one-argument URLEncoder.encode,
		// which uses the platform default charset.
		String url = "http://www.publisher.example/android_app/getBook.php?format=sendBook_app" + 
				"&email=" + URLEncoder.encode(email) + 
				"&content=" + URLEncoder.encode(message);
		
		String result = HttpUtils.httpPost(url);
		// The method returns null when the request yields nothing, the body is not JSON, or status
		// is absent.
		if (result == null)
			return null;
		try{
			JSONObject object = new JSONObject(result);
			if(object.has("status")){
				return object.getString("status");
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] p = (String[]) params;
		return sendFeedback(p[0], p[1]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String status = (String) result;
		activity.onSubmitResult(status);
	}
	
}
