/*
 * Fetches one page of videos for a category in the background and turns them into NewsItem objects
 * for VideoListActivity.showVideos. fetchVideoList picks the category id, refresh flag and page
 * from the parameters. fetchVideos then requests the page and parses the JSON array. A refresh
 * first deletes the category's rows in the local video_list table, and only page 1 of a refresh
 * writes new rows.
 */
package com.telratra.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.telratra.app.TelratraApp;
import com.telratra.model.NewsItem;
import com.telratra.ui.VideoListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.util.HttpUtils;

public final class VideoListTask extends AsyncTask {
	List videos = new ArrayList();
	VideoListActivity activity;
	
	
	public VideoListTask(VideoListActivity activity) {
		this.activity = activity;
	}
	
	private List fetchVideos(String cls_id, String refresh, int page){
		String URL = "http://v.portal.example/index.php/Mobile/list_video/p/" + page + "/clsid/" + cls_id;
		
		String result = HttpUtils.httpPost(URL);
		
		if(result != null) {
			// The delete runs for any page when refresh is "true", while the inserts below happen
			// only on page 1.
			if(refresh.equals("true")) {
				TelratraApp.getInstance().getDatabase().delete("video_list", "cls_id=?", new String[] { cls_id });
			}
			
			try {
				
				JSONArray jsonItems = new JSONArray(result);
				JSONObject jsonObject = null;
				if(jsonItems.length() > 0) {
					for(int i = 0; i < jsonItems.length(); i++) {
						jsonObject = jsonItems.getJSONObject(i);
						
						String title;
						// Titles of up to 13 characters are kept. Longer ones are cut to 12
						// characters plus "...", so a 20-character title becomes 15 characters.
						if(jsonObject.getString("title").length() <= 13) {
							title = jsonObject.getString("title");	
						} else {
							title = jsonObject.getString("title").substring(0, 12) + "...";
						}
						
						String desc;
						// The same rule applies with limits of 31 and 30, so a 40-character
						// description becomes 33 characters.
						if(jsonObject.getString("desc").length() <= 31) {
							desc = jsonObject.getString("desc");
						} else {
							desc = jsonObject.getString("desc").substring(0, 30) + "...";
						}
						
						// A missing key throws JSONException here and ends the loop with a null
						// result. Rows already inserted stay in the table.
						NewsItem newsItem = new NewsItem(jsonObject.getString("id"),
								jsonObject.getString("clsid"),
								title,
								desc,
								jsonObject.getString("thumb"),
								jsonObject.getString("posttime"));
						videos.add(newsItem);
						
						if(page == 1 && refresh.equals("true")) {
							SQLiteDatabase db = TelratraApp.getInstance().getDatabase();
							
							String v_id = jsonObject.getString("id");
							// The stored row keeps the full title but the shortened description.
							String v_title = jsonObject.getString("title");
							String v_thumb = jsonObject.getString("thumb");
							String v_posttime = jsonObject.getString("posttime");
							ContentValues values = new ContentValues();
							values.put("v_id", v_id);
							values.put("cls_id", cls_id);
							values.put("v_title", v_title);
							values.put("v_desc", desc);
							values.put("v_thumb", v_thumb);
							values.put("v_posttime", v_posttime);
							db.insert("video_list", null, values);
						}
					}
					
					// An empty array skips this return and yields null, the same value as a failed
					// request.
					return videos;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	private List fetchVideoList(String... params) {
		List list = null;
		try {
			String clsid = params[0];
			String refresh = params[1];
			int pagesize = Integer.parseInt(params[2]);
			// Expects at least five strings: category id, refresh flag, page size, an entry at
			// index 3 that is not read, then the page number at index 4.
			int page = Integer.parseInt(params[4]);
			
			list = fetchVideos(clsid, refresh, page);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchVideoList((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		activity.showVideos(list);
	}
	
}
