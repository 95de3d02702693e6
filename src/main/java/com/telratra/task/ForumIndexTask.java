/*
 * Fetches the forum index from a fixed endpoint and splits it into four lookups published through
 * public fields: the category fids in order, fid to name, category fid to child forum ids, and
 * forum fid to a details map. The fields are assigned together only after both arrays parse, so on
 * any failure the listener receives nulls on a fresh task. onPostExecute passes the four values on
 * the UI thread.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.intface.BbsDataListener;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumIndexTask extends AsyncTask {

	/**
	 * Keys are category fids, and values are lists of child forum ids as strings.
	 */
	public HashMap forumChildren;
	public ArrayList forumIds;
	public HashMap forumNames;
	/**
	 * Keys are forum fids taken from forumlist, not category fids.
	 */
	public HashMap forumDetails;
	BbsDataListener listener;
	
	public ForumIndexTask(BbsDataListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object... paramArrayOfParams) {
		return loadForums();
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.onBbsDataLoaded(forumChildren, forumIds, forumNames, forumDetails);
	}
	
	private Void loadForums() {
		try {
			String result = HttpUtils.httpPost("http://bbs.news.example/api/mobile/index.php?module=forumindex");
			try {
				JSONObject obj = new JSONObject(result);
				// A missing "Variables", "catlist" or "forumlist" makes opt return null, and the
				// next call then throws a NullPointerException. The outer handler catches it,
				// leaving all four fields unset.
				JSONObject variables = obj.optJSONObject("Variables");
				JSONArray catlist = variables.optJSONArray("catlist");
				ArrayList fids = new ArrayList();
				HashMap forumnames = new HashMap();
				HashMap forumchildren = new HashMap();
				ArrayList catnames = new ArrayList();
				for (int i = 0; i < catlist.length(); i++) {
					HashMap catName = new HashMap();
					catnames.add("catlist" + catlist.optJSONObject(i).optString("fid"));
					JSONObject catObject = catlist.optJSONObject(i);
					catName.put("fid", catObject.optString("fid"));
					catName.put("name", catObject.optString("name"));
					fids.add(catObject.optString("fid"));
					forumnames.put(catObject.optString("fid"), catObject.optString("name"));
					// Categories without a forums array get no entry in forumchildren, so lookups
					// for them return null rather than an empty list.
					if(catObject.optJSONArray("forums") != null){
						ArrayList children = new ArrayList();
						for(int j = 0;j < catObject.optJSONArray("forums").length();j++){
							children.add(catObject.optJSONArray("forums").optString(j));//bbs子版块id列表
						}
						forumchildren.put(catlist.optJSONObject(i).optString("fid"), children);
					}
				}
				JSONArray forumlist = variables.optJSONArray("forumlist");
				HashMap forumdetails = new HashMap();
				for (int i = 0; i < forumlist.length(); i++) {
					HashMap forum = new HashMap();
					JSONObject forumObject = forumlist.optJSONObject(i);
					forum.put("fid", forumObject.optString("fid"));
					forum.put("forumname", forumObject.optString("name"));
					forum.put("threads", forumObject.optString("threads"));
					forum.put("posts", forumObject.optString("posts"));
					forum.put("redirect", forumObject.optString("redirect"));
					// A today count of zero or empty is stored as a null value, so callers can
					// tell "no posts today" apart. For example, "0" becomes null while "5" stays
					// "5".
					if (!"0".equals(forumObject.optString("todayposts")) && !"".equals(forumObject.optString("todayposts"))) {
						forum.put("todayposts", forumObject.optString("todayposts"));
					} else {
						forum.put("todayposts", null);
					}
					forum.put("description", forumObject.optString("description"));
					forumdetails.put(forumObject.optString("fid"), forum);
				}
				// Assigning only after both loops finish means a partially parsed index never
				// reaches the listener.
				forumChildren = forumchildren;
				forumIds = fids;
				forumNames = forumnames;
				forumDetails = forumdetails;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
