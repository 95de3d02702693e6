/*
 * Fetches a popup advertisement description from a fixed endpoint. It delivers the result as a
 * three-entry map, or null, to NewsShowActivity.onAdLoaded on the UI thread.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.ui.NewsShowActivity;
import com.telratra.util.HttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗获取
 */
public final class PopupTask extends AsyncTask {
	
	NewsShowActivity activity;
	
	public PopupTask(NewsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadPopup();
	}

	@Override
	protected final void onPostExecute(Object map) {
		activity.onAdLoaded((HashMap)map);
	}
	
	/**
	 * Static because it uses no task state. Returns null for a null response or a response that is
	 * not a JSON object.
	 */
	private static HashMap loadPopup() {
		final String popup_url = "http://www.news.example/index.php?m=mobile&a=popupwindow";
		Log.e("comm_url:", popup_url);
		String result = HttpUtils.httpPost(popup_url);
		Log.e("result:", String.valueOf(result));
		if (result == null)
			return null;
		try {
			HashMap info = new HashMap();
			JSONObject jsonObject = new JSONObject(result);
			info.put("image", jsonObject.optString("image"));
			// The response's "content" value is stored under the key "weburl", so readers must use
			// that key to get it.
			info.put("weburl", jsonObject.optString("content"));
			info.put("linkurl", jsonObject.optString("linkurl"));
			  return info;
		   } catch (JSONException e) {
		       e.printStackTrace();
		    }
		 return null;
	}
}
