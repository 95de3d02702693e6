/*
 * Fetches one page of a member's comments off the UI thread and passes the list to
 * MemberCommentsActivity.onCommentsLoaded. The string arguments hold the username at index 0 and
 * the page number at index 2. Each element of the JSON array reply becomes a HashMap with pos,
 * account, inputtime and content. A failed request, malformed JSON or bad arguments deliver null
 * to the activity.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.MemberCommentsActivity;
import com.telratra.util.HttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步任务类：加载用户评论内容
 */

public final class MemberCommentsLoader extends AsyncTask{
	MemberCommentsActivity activity;
	/**
	 * Holds the last non-empty page this task parsed. An empty reply returns it again, which is
	 * null if no page was parsed yet.
	 */
	ArrayList  comments;
	public MemberCommentsLoader(MemberCommentsActivity activity) {
		this.activity = activity;
	}

	private List fetchComments(String username, int page) {
		String url="http://www.site.example/index.php?m=mobile&a=myComment&username="+URLEncoder.encode(username)+"&page="+page;
		String response = HttpUtils.httpPost(url);
		try {
			if(response!=null){
				ArrayList commentList = new ArrayList();
				JSONArray jsonp = new JSONArray(response);
				if (jsonp.length() > 0) {
					for (int i = 0; i < jsonp.length(); i++) {
							JSONObject cominfo = jsonp.getJSONObject(i);
							HashMap comment = new HashMap();
							comment.put("pos", cominfo.optString("pos"));
							comment.put("account", cominfo.optString("account"));
							comment.put("inputtime", cominfo.optString("inputtime"));
							comment.put("content",cominfo.optString("content"));
							commentList.add(comment);
					}
					this.comments=commentList;
				}
				// 无新数据时返回上次加载的结果
				return this.comments;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private List fetchCommentsFromArgs(String... args) {
		List comment = null;
		try {
			String username = args[0];
			// A missing or non-numeric page lands in the catch and yields null; args[1] is never
			// read.
			int page = Integer.parseInt(args[2]);
			 comment = fetchComments(username, page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return comment;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetchCommentsFromArgs((String[]) args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list=(List)result;
		activity.onCommentsLoaded(list);
		
	}

}
