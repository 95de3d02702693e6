/*
 * Loads one page of photo entries for a category off the UI thread and hands the list to a
 * ListListener. The string arguments hold the category id at index 4 and the page at index 6. Each
 * JSON array element becomes an ImageItem built from id, catid, title and thumb. The listener
 * receives an empty list for an empty array, and null for a failed request, malformed JSON or bad
 * arguments.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.intface.ListListener;
import com.telratra.model.ImageItem;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步任务类：加载图片列表
 */

public final class PhotoListLoader extends AsyncTask {
	ListListener callback;
	int selectedIndex;
	ImageItem selectedPhoto;
	int catId;
	int page;
	public PhotoListLoader(ListListener callback) {
		super();
		this.page=1;
		this.catId=0;
		this.callback = callback;
		this.selectedIndex = -1; 
		this.selectedPhoto = null;
	}

	private static List fetchPhotos(int catid,int page) {

		final String url = "http://www.site.example/index.php?m=mobile&a=photo&page="+page+"&catid="+catid;
		List imageList;
		String response = HttpUtils.httpPost(url);
		imageList=new ArrayList();
		try {
			if (response != null) {
				JSONArray json = new JSONArray(response);
				if (json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject news = json.getJSONObject(i);
						ImageItem imageItem=new ImageItem();
						// getString throws when a key is missing, so one incomplete element turns
						// the whole page into null.
						imageItem.setArticleId(news.getString("id"));
						imageItem.setCatId(news.getString("catid"));
						imageItem.setTitle(news.getString("title"));
						imageItem.setPicUrl(news.getString("thumb"));
						imageList.add(imageItem);
					}
				}
			}
			else
			{
				imageList=null;
			}
		} catch (JSONException e) {
			imageList=null;
		} 
		return imageList;
	}

	private static List fetchPhotosFromArgs(String... args) {
		List result = null;
		try {
			int catid = Integer.parseInt(args[4]);
			// The value at index 5 is discarded, but a non-numeric one still fails the whole load.
			Integer.parseInt(args[5]);
			int page = Integer.parseInt(args[6]);
			result = fetchPhotos(catid, page);
	
		} catch (Exception e) {
			result=null;
		} 
		return result;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetchPhotosFromArgs((String[]) args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list=(List) result;
		callback.onListLoaded(list);
	}
}
