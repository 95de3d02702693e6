/*
 * Loads one video's details in the background and delivers them to VideoShowActivity.showDetail as
 * a map of strings. The caller passes the video id as the only parameter, and it is appended to
 * the request path as given, without encoding.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.VideoShowActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class VideoShowTask extends AsyncTask {
	VideoShowActivity activity;
	
	public VideoShowTask(VideoShowActivity activity) {
		this.activity = activity;
	}
	
	private static HashMap fetchVideoShow(String id){
		String URL = "http://v.portal.example/index.php/Mobile/videoShow/id/" + id;
		HashMap videoShow = null;
		String result = HttpUtils.httpPost(URL);
		if (result == null)
			return null;
		try {
			videoShow = new HashMap();
			
			// Invalid JSON yields null, while absent fields only become empty strings.
			JSONObject object = new JSONObject(result);
			
			videoShow.put("title", object.optString("title"));
			// The server's username field is stored under the key author.
			videoShow.put("author", object.optString("username"));
			videoShow.put("tags", object.optString("tags"));
			videoShow.put("intro", object.optString("intro"));
			videoShow.put("posttime", object.optString("posttime"));
			videoShow.put("videourl", object.optString("videourl"));
			videoShow.put("thumb", object.optString("thumb"));
		} catch(JSONException e) {
			e.printStackTrace();
			videoShow = null;
		}
		
		return videoShow;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] p = (String[]) params;
		return fetchVideoShow(p[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HashMap map = (HashMap) result;
		activity.showDetail(map);
	}
	
}
