/*
 * Downloads a category tree from a fixed endpoint and flattens it into two parallel lists. parents
 * holds one CateList title per top-level entry, and children holds, at the same index, the list of
 * CateList children for that entry. Both lists are filled in the background and passed to the
 * listener after the task completes.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.model.CateList;
import com.telratra.intface.TwoListsListener;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryTask extends AsyncTask {
	
	/**
	 * parents.get(i) pairs with children.get(i). A parse error partway through an entry leaves
	 * parents one longer than children, because the parent is added before its child array is
	 * read.
	 */
	List parents = new ArrayList();
	List children = new ArrayList();
	TwoListsListener listener;
	
	public CategoryTask(TwoListsListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return loadCategories();
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.onTwoListsLoaded(parents, children);
	}

	
	private Void loadCategories() {
		try {
			String result = HttpUtils.httpPost("http://v.news.example/index.php/Mobile");
			try {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String parentName = jsonObject.getString("parentName");
						CateList parentItem = new CateList();
						parentItem.setParentTitle(parentName);
						parents.add(parentItem);
						// getJSONArray throws if "child" is missing or is not an array, which ends
						// the loop for this entry and every later one.
						JSONArray childArray = jsonObject.getJSONArray("child");
						List child = new ArrayList();
						child.clear();
						if (childArray != null && childArray.length() > 0) {
							for (int j = 0; j < childArray.length(); j++) {
								JSONObject childObject = childArray.getJSONObject(j);
								int childID = childObject.getInt("childID");
								String childName = childObject.getString("childName");
								CateList childItem = new CateList();
								childItem.setChildId(childID);
								childItem.setChildTitle(childName);
								child.add(childItem);
							}
						}
						// An entry with an empty child array still adds an empty list, which keeps
						// the two lists' indexes aligned.
						children.add(child);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
