/*
 * Loads one photo set by id in the background and reports its pictures and title to a listener.
 * fetchPage posts a request with the id from the first string argument. It reads the response's
 * data object, builds an ImageItem from the alt text and thumb address of each entry in pics, and
 * stores the list and the set's title in fields. doInBackground always returns null. onPostExecute
 * reads those fields and calls onListAndStringLoaded on the UI thread.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.intface.ListStringListener;
import com.telratra.model.ImageItem;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoShowTask extends AsyncTask {
	ListStringListener callback;

	public PhotoShowTask(ListStringListener callback) {
		this.callback = callback;
	}
	/**
	 * Stays null unless at least one picture is parsed, and it is also set to null when pics is
	 * missing or empty.
	 */
	private List photos;
	/**
	 * Keeps the empty string when parsing fails before the title is read.
	 */
	private String titles="";

	private Void fetchPage(String[] params) {
		try {
			String PHOTO_SHOW_URL = "http://www.community.example/index.php?m=mobile&a=photo_show&id="
					+ params[0];
			String result = HttpUtils.httpPost(PHOTO_SHOW_URL);
			try {

				// A null response makes this throw NullPointerException, which the outer handler
				// catches, leaving both fields at their initial values.
				JSONObject json = new JSONObject(result);

				JSONObject data = json.getJSONObject("data");

				JSONArray array;
				if (!data.isNull("pics"))
					array = data.getJSONArray("pics");
				else
					array = null;

				List newsPics = new ArrayList();
				if (array == null || array.length() <= 0) {
					photos = null;
				} else {
					for (int i = 0; i < array.length(); i++) {
						JSONObject pic = array.getJSONObject(i);
						ImageItem imageItem = new ImageItem();
						// Alt text of up to 31 characters is kept; longer text becomes its first
						// 30 characters plus an ellipsis.
						String title=pic.getString("alt").length()<=31?pic.getString("alt"):pic.getString("alt").substring(0, 30)+"...";
						imageItem.setTitle(title);
						imageItem.setPicUrl(pic.getString("thumb"));
						newsPics.add(imageItem);
					}
					photos = newsPics;
				}
				// The title is read after the pictures, so a failure in the picture loop leaves it
				// empty, and a missing title leaves the built pictures in place.
				titles=data.getString("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchPage((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result argument is always null; the data travels through the fields set in
		// fetchPage.
		callback.onListAndStringLoaded(photos, titles);
	}
}
