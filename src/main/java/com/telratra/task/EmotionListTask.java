/*
 * Loads one page of news for EmotionActivity off the main thread, in the same way as
 * ChannelNewsTask but from a different host. fetchNewsList unpacks the arguments, and loadNewsList
 * posts the request, shortens titles and descriptions, collects NewsItem objects and, on page 1
 * with the save flag "true", inserts unseen items through NewsDao. onPostExecute passes the list,
 * or null after any failure, to onEmotionsLoaded.
 */
package com.telratra.task;

import android.database.Cursor;
import android.os.AsyncTask;

import com.telratra.app.TelratraApp;
import com.telratra.db.NewsDao;
import com.telratra.model.NewsItem;
import com.telratra.ui.EmotionActivity;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmotionListTask extends AsyncTask {
	
	EmotionActivity activity;
	/**
	 * loadNewsList appends to this instance list and returns it.
	 */
	List newsItems = new ArrayList();
	
	public EmotionListTask(EmotionActivity activity) {
		this.activity = activity;
	}

	private List fetchNewsList(String... args) {
		List list;
		try {
			final String catid = args[0];
			final String enter = args[1];
			// args[2] is parsed only to check that it is a number. args[3] is never read, and
			// args[4] holds the page, so fewer than five entries fail.
			Integer.parseInt(args[2]);
			final int page = Integer.parseInt(args[4]);
			list = loadNewsList(catid, enter, page);
		} catch (Exception e) {
			// Bad arguments, failed parsing and runtime errors from the load all give null.
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	private List loadNewsList(String catid,String isSave, int page) {
		// Page and category go in the query string; the POST carries no body from here.
		final String newslist_url = "http://www.news.example/index.php?m=mobile&page=" + page + "&catid=" + catid;
		String result = HttpUtils.httpPost(newslist_url);
		try {
			if (result != null) {
				final JSONArray array = new JSONArray(result);
				// An empty array skips the loop and yields null, not an empty list.
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						final JSONObject object = array.getJSONObject(i);
						String newsTitle  = "";
						String newsDesc = "";
						if (object.getString("title").length() <= 13) {
							newsTitle = object.getString("title");
						} else {
							// Titles over 13 characters keep their first 12 plus "...", so a
							// 20-character title is shown as 15 characters.
							newsTitle = object.getString("title").substring(0, 12) + "...";
						}
						if (object.getString("desc").length() <= 31) {
							newsDesc = object.getString("desc");
						} else {
							// A 40-character description becomes its first 30 characters plus
							// "...".
							newsDesc = object.getString("desc").substring(0, 30) + "...";
						}
						final NewsItem news = new NewsItem(object.getString("id"), 
								object.getString("catid"), 
								newsTitle, newsDesc, 
								object.getString("thumb"),
								object.getString("inputtime"));
						newsItems.add(news);
						// 第一页且需要入库时，保存数据库中尚未存在的新闻
						if (page == 1 && isSave.equals("true")) {
							Cursor cursor = NewsDao.queryNewsTitle(TelratraApp.getInstance().getDatabase(), object.getString("id"));
							int count = cursor.getCount();
							// A count of 0 means no row has this id. Existing rows are left
							// untouched, so reloading page 1 adds no duplicates.
							if (count <= 0) {
								// The stored row gets the full title, the shortened description,
								// and catid from the arguments as its category.
								NewsDao.insertNews(TelratraApp.getInstance().getDatabase(), object.getString("id"),
										object.getString("title"),
										catid, object.getString("catid"), 
										object.getString("thumb"), newsDesc, "1", object.getString("inputtime"));
							}
							cursor.close();
						}
					}
					// Rows inserted before a later item fails to parse stay in the database, even
					// though that failure makes the task yield null.
					return newsItems;
				}
			}
		} catch (JSONException e) {
			// Any JSON error, including a missing key in one item, makes the whole page yield
			// null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast needs execute to have received a String[]; any other array type throws here,
		// outside the catch.
		return fetchNewsList((String[])params);
	}

	@Override
	protected final void onPostExecute(Object object) {
		List list = (List)object;
		// Runs on the main thread with a list or null.
		activity.onEmotionsLoaded(list);
	}
	
}
