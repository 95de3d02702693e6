/*
 * Loads one page of news items for a category in the background and appends them to the
 * second-level news list activity. loadNews reads the category id from the first string argument
 * and the page number from the third. fetchNews posts the request and expects a top-level JSON
 * array. It trims each title and description for display and stores six string fields per item.
 * onPostExecute passes the list to appendItems, which gets an empty list, a filled list or null
 * depending on the outcome.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.ui.NewsListSecondActivity;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsSecondListTask extends AsyncTask {
	NewsListSecondActivity activity;
	/**
	 * Starts as an empty list, so a null response returns an empty list while a parse failure or
	 * an empty array sets it to null.
	 */
	ArrayList newsList=new ArrayList();

	public NewsSecondListTask(NewsListSecondActivity activity) {
		this.activity = activity;
	}

	private List fetchNews(String catid,int page) {
		String url="http://www.community.example/index.php?m=mobile&page="+page+"&catid="+catid;
		Log.e("comm_url", url);
		String result = HttpUtils.httpPost(url);
		
		Log.e("result", String.valueOf(result));
		// A null response returns the initial empty list, not null.
		if (result == null)
			return newsList;
		try {
			ArrayList titles = new ArrayList();

			// The body must be a JSON array at the top level; anything else throws JSONException
			// and the method returns null.
			JSONArray array = new JSONArray(result);
			Log.e("array.length",array.length()+"]]");
			if (array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject titlejson = array.getJSONObject(i);
					HashMap map = new HashMap();
					// Titles of up to 20 characters are kept; longer ones are cut to 20 plus an
					// ellipsis, e.g. 25 characters become 23.
					String title=titlejson.getString("title").length()<=20?titlejson.getString("title"):titlejson.getString("title").substring(0, 20)+"...";
					// Descriptions of up to 31 characters are kept whole, but a longer one is cut
					// to 30 plus an ellipsis, e.g. 32 characters become 33.
					String description=titlejson.getString("desc").length()<=31?titlejson.getString("desc"):titlejson.getString("desc").substring(0, 30)+"...";
					// getString throws when a field is missing, which discards the whole page and
					// yields null.
					map.put("id",titlejson.getString("id"));
					map.put("catid", titlejson.getString("catid"));
					map.put("title", title);
					map.put("description", description);
					map.put("thumb", titlejson.getString("thumb"));
					map.put("inputtime", titlejson.getString("inputtime"));
					titles.add(map);
				}
				this.newsList = titles;
			}else{
				newsList=null;
			}
			return newsList;
		} catch (JSONException e) {
			newsList=null;
			e.printStackTrace();
		}
		return newsList;
	}
	private List loadNews(String[] args) {
		List newsList=null;
		try {
			String catid=args[0];
			// A short array or non-numeric page text throws, and the task then yields null.
			int page = Integer.parseInt(args[2]);
			newsList=fetchNews(catid,page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadNews((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		activity.appendItems(list);
	}

}
