/*
 * Loads one page of a forum's threads in the background and passes them, with the forum's name, to
 * BbsThreadListActivity.onListLoaded. fetchThreadList parses the forum id and page number.
 * fetchThreads then requests twenty threads per page and turns each entry of
 * Variables.forum_threadlist into a map. The forumName and threadList fields are filled on the
 * background thread, and onPostExecute reads forumName afterwards.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.ui.BbsThreadListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class ThreadListTask extends AsyncTask {
	BbsThreadListActivity activity;
	private String forumName;
	
	ArrayList threadList;
	
	public ThreadListTask(BbsThreadListActivity activity){
		this.activity = activity;
	}
	
	private ArrayList fetchThreads(int fid, int page){
		int tpp = 20; //Threads Per Page
		String URL = "http://bbs.portal.example/api/mobile/index.php?module=forumdisplay&submodule=checkpost&fid=" + fid + "&page=" + page + "&tpp=" + tpp;
		String result = HttpUtils.httpPost(URL);
		
		try {
			if(result != null) {
				ArrayList thread_list = new ArrayList();
				
				JSONObject object = new JSONObject(result);
				object = object.optJSONObject("Variables");				
				JSONArray forum_thread_list = object.optJSONArray("forum_threadlist");
				
				object = object.optJSONObject("forum");
				// This read comes before the thread check, so a reply without forum data ends in a
				// null result even when threads are present.
				forumName = object.getString("name");
				
				if(forum_thread_list != null && forum_thread_list.length() > 0){
					int N = forum_thread_list.length();
					for(int i = 0; i < N; i++){
						HashMap map = new HashMap();
						object = forum_thread_list.getJSONObject(i);
						
						// opt keeps each raw JSON value, or null when the key is absent, instead
						// of converting it to a string.
						map.put("tid", object.opt("tid"));
						map.put("author", object.opt("author"));
						map.put("subject", object.opt("subject"));
						map.put("dateline", object.opt("dateline"));
						map.put("lastpost", object.opt("lastpost"));
						map.put("lastposter", object.opt("lastposter"));
						map.put("attachment", object.opt("attachment"));
						map.put("views", object.opt("views"));
						map.put("replies", object.opt("replies"));
						thread_list.add(map);
					}
					
					threadList = thread_list;
				}
				// threadList is only assigned when the array has entries. An empty page therefore
				// returns the field's earlier value, which is null for a fresh task.
				return threadList;
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	private List fetchThreadList(String... params){
		ArrayList list = null;
		try{
			// params must hold at least five strings, with the forum id at index 2 and the page at
			// index 4. A bad number or a short array is caught below and yields null.
			int fid = Integer.parseInt(params[2]);
			
			int page = Integer.parseInt(params[4]);
			list = fetchThreads(fid, page);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return list;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchThreadList((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		activity.onListLoaded(list, forumName);
	}
	
}
