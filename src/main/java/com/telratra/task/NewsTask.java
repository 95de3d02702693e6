/*
 * Loads one news article by id and catid. The response's data object supplies a list of NewsItem
 * body parts, a list of ImageItem pictures and header strings. The body list and an info map
 * holding the images, title, source, time and comment count go to the listener on the UI thread.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.model.ImageItem;
import com.telratra.model.NewsItem;
import com.telratra.intface.ListMapListener;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsTask extends AsyncTask {
	
	HashMap info = new HashMap();
	private List newsList;
	private List pics;
	ListMapListener listener;
	
	public NewsTask(ListMapListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The URL takes the catid from params[1] and the article id from params[0].
		final String[] params = (String[])arg0;
		return loadNews(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.onListAndMapLoaded(newsList, info);
	}

	
	private Void loadNews(String... args) {
		try {
			final String url = "http://www.news.example/index.php?m=mobile&a=news_show&catid=" + args[1] + "&id=" + args[0];
			Log.e("URL:",url);
			String result = HttpUtils.httpPost(url);
			Log.e("result:", String.valueOf(result));
			try {
				JSONObject json = new JSONObject(result);
				JSONObject object = json.getJSONObject("data");
				JSONArray picarray = null;
				// pics may be JSON null or absent. Either case leaves picarray null, which yields
				// an empty image list.
				if (!object.isNull("pics")) {
					picarray = object.getJSONArray("pics");
				}
				// Unlike pics, a missing info array throws and skips everything after it, leaving
				// newsList null and info empty.
				JSONArray infoarray = object.getJSONArray("info");
				List infolist = new ArrayList();
				if (infoarray != null && infoarray.length() > 0) {
					for (int i = 0; i < infoarray.length(); i++) {
						JSONObject infojson = infoarray.getJSONObject(i);
						infolist.add(new NewsItem(infojson.getString("type"),infojson.getString("message")));
					}
				}
				// Set before the header fields are read, so a missing title still delivers the
				// body while info lacks some keys.
				newsList = infolist;
				List images = new ArrayList();
				if (picarray != null && picarray.length() > 0) {
					for (int j = 0; j < picarray.length(); j++) {
						ImageItem image = new ImageItem();
						image.setPicUrl(picarray.optString(j));
						images.add(image);
					}
				}
				pics = images;
				// info is the same map the listener receives, so it sees every key added before
				// any failure.
				info.put("imgList", pics);
				info.put("title", object.getString("title"));
				info.put("copyfrom", object.getString("copyfrom"));
				info.put("inputtime", object.getString("inputtime"));
				info.put("comment_num", object.getString("comment_num"));
				Log.e("HashMap", info.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
