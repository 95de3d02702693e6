/*
 * Fetches the list of news categories in the background and hands it to the news list activity.
 * fetchCategories sends a request through HttpUtils.httpPost and maps each element of the
 * response's cateList array to catid and cateName. onPostExecute passes the list, or null when the
 * response was null, unparsable or empty, to setMoreNews on the UI thread; the task takes no
 * arguments.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.NewsListActivity;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsCategoryTask extends AsyncTask {
	NewsListActivity activity;
	/**
	 * Assigned only when cateList has entries; the method returns this field, so it stays null
	 * otherwise.
	 */
	ArrayList categories;

	public NewsCategoryTask(NewsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the POST yields null, the JSON is invalid, or cateList is missing or
	 * empty.
	 */
	private ArrayList fetchCategories() {
		String REQUEST_CATEGORIES_URL = "http://www.community.example/index.php?m=mobile&a=showMoreCate";
		String result = HttpUtils.httpPost(REQUEST_CATEGORIES_URL);
		try {
			if (result != null) {
				ArrayList categories = new ArrayList();

				JSONObject json = new JSONObject(result);
				JSONArray array = json.optJSONArray("cateList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap category = new HashMap();
						JSONObject cate = array.getJSONObject(i);
						category.put("catid", cate.opt("catid"));
						category.put("cateName",cate.opt("cateName"));
						categories.add(category);
					}
					this.categories = categories;
				}
				return this.categories;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private List loadCategories() {
		try {
			// Any runtime exception from the request or parsing is logged and turned into null
			// here.
			return fetchCategories();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The execute arguments are ignored.
		return loadCategories();
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		activity.setMoreNews(list);
	}

}
