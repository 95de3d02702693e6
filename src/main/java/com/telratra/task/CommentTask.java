/*
 * Loads one page of comments for a news item. The task arguments are parsed into ids and paging
 * values and built into a query URL, and the JSON array response becomes a list of string maps.
 * That list reaches CommentActivity.onCommentsLoaded on the UI thread, or null does when number
 * parsing or JSON parsing fails.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.CommentActivity;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论列表
 */
public final class CommentTask extends AsyncTask {

	CommentActivity activity;
	/**
	 * Assigned only when a response has at least one comment. An empty array therefore returns
	 * whatever this field already holds, which is null on a first call.
	 */
	ArrayList list;
	
	public CommentTask(CommentActivity activity) {
		this.activity = activity;
	}
	
	private List loadComments(int newsId, int catid, String type, int page, int pageSize) {
		// commentid is composed as type_catid-newsId-pageSize. For example, type "c", catid 3,
		// newsId 42, pageSize 10 and page 2 give commentid=c_3-42-10&page=2.
		final String comment_url = "http://www.news.example/index.php?m=mobile&a=comment&commentid=" + type + "_" + catid + "-" + newsId + "-" + pageSize + "&page=" + page;
		String result = HttpUtils.httpPost(comment_url);
		try {
			if (result != null) {
				ArrayList comments = new ArrayList();
				final JSONArray array = new JSONArray(result);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						final JSONObject object = array.getJSONObject(i);
						final HashMap commentDetail = new HashMap();
						// optString does not throw for a missing field, so one incomplete comment
						// doesn't stop the remaining ones from loading.
						commentDetail.put("pos", object.optString("pos"));
						commentDetail.put("account", object.optString("account"));
						commentDetail.put("inputtime", object.optString("inputtime"));
						commentDetail.put("content", object.optString("content"));
						comments.add(commentDetail);
					}
					list = comments;
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private List fetchComments(String... args) {
		List list = null;
		try {
			// Arguments must arrive as newsId, catid, type, page and pageSize. A non-numeric value
			// throws here and is caught, so null is returned.
			final int newsId = Integer.parseInt(args[0]);
			final int catid = Integer.parseInt(args[1]);
			final String type = args[2];
			final int page = Integer.parseInt(args[3]);
			final int pageSize = Integer.parseInt(args[4]);
			list = loadComments(newsId, catid, type, page, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchComments((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List)result;
		activity.onCommentsLoaded(list);
	}

}
