/*
 * Loads one page of a news channel off the main thread. doInBackground unpacks the string
 * arguments in loadNews. fetchNews posts to the list URL with the page and category, parses the
 * JSON array into NewsItem objects with shortened title and description, and on page 1 inserts
 * items not yet stored through NewsDao. onPostExecute then hands the list to the activity's
 * setNews on the main thread. The activity receives null instead of a list after any failure or an
 * empty array.
 */
package com.telratra.task;

import android.database.Cursor;
import android.os.AsyncTask;

import com.telratra.app.TelratraApp;
import com.telratra.db.NewsDao;
import com.telratra.model.NewsItem;
import com.telratra.ui.NewsListActivity;
import com.telratra.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of news items and, on page 1, stores the ones not yet in the database.
 */
public final class ChannelNewsTask extends AsyncTask {
	/**
	 * Receives the result in onPostExecute and is referenced for the whole life of the task.
	 */
	NewsListActivity activity;
	/**
	 * fetchNews appends every parsed item here and returns this same list object.
	 */
	List newsItems=new ArrayList();

	public ChannelNewsTask(NewsListActivity activity) {
		this.activity = activity;
	}

	private List fetchNews(String pageid,String isSave,int page) {
		String url="http://www.community.example/index.php?m=mobile&page="+page+"&catid="+pageid;
		// The null check below treats a null reply as no response, and the task then yields null.
		String result = HttpUtils.httpPost(url);
		
		if (result == null)
			return null;
		try {
			
			JSONArray array = new JSONArray(result);
			// An empty array falls through to the final return null, so the activity gets null
			// rather than an empty list.
			if (array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject titlejson = array.getJSONObject(i);
					// Titles over 13 characters keep the first 12 plus "...", so a 14-character
					// title becomes 15.
					String title=titlejson.getString("title").length()<=13?titlejson.getString("title"):titlejson.getString("title").substring(0, 12)+"...";
					// Descriptions follow the same rule with 31 and 30, so a 40-character
					// description becomes its first 30 characters plus "...".
					String description=titlejson.getString("desc").length()<=31?titlejson.getString("desc"):titlejson.getString("desc").substring(0, 30)+"...";
					
					NewsItem newsItem = new NewsItem(titlejson.getString("id"),titlejson.getString("catid"),title,description,titlejson.getString("thumb"),titlejson.getString("inputtime"));
					newsItems.add(newsItem);
					// Only page 1 with isSave "true" is written; a null args[1] throws and the
					// task yields null.
					if (page==1&&isSave.equals("true")){
						// The row count of this lookup by item id decides whether to insert.
						Cursor cursor = NewsDao.queryNewsTitle(
								TelratraApp.getInstance().getDatabase(),titlejson.getString("id"));
						// An existing row with this id is left untouched, so repeated loads add no
						// duplicates.
						if (cursor.getCount() > 0) {
						} else {
							// The full title is saved, while the description is the shortened one;
							// pageid goes in as the category column.
							NewsDao.insertNews(TelratraApp.getInstance().getDatabase(),
										titlejson.getString("id"),
										titlejson.getString("title"),
										pageid,
										titlejson.getString("catid"),
										titlejson.getString("thumb"),
										description,
										"1",
										titlejson.getString("inputtime"));
						}
						// Closed for each item so that cursors are not left open across the loop.
						cursor.close();
					}
				}
				// Rows written before a later item fails to parse stay in the database even though
				// null is returned.
				return newsItems;
			}
		} catch (JSONException e) {
			// A JSON error in any single item, such as a missing key, makes the whole page yield
			// null.
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Argument layout: args[0] is the category id, args[1] is the save flag, and args[2] and
	 * args[4] must parse as integers.
	 */
	private List loadNews(String[] args) {
		List newsList=null;
		try {
			String pageId = args[0];
			String isSave = args[1];
			// the third argument is only checked to be a number
			Integer.parseInt(args[2]);
			// The page comes from the fifth argument, so the array needs at least five entries;
			// args[3] is never read.
			int page = Integer.parseInt(args[4]);
			newsList=fetchNews(pageId,isSave,page);
		} catch (Exception e) {
			// Too short an array, a non-numeric args[2] or args[4], and any runtime error from the
			// fetch all end here, leaving null.
			e.printStackTrace();
		}
		return newsList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs the caller to have passed a String[] to execute. An array of another
		// runtime type throws ClassCastException here, outside loadNews's catch.
		return loadNews((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		// Runs on the main thread, and list may be null.
		activity.setNews(list);
	}

}
