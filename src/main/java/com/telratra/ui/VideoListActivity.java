/*
 * Paged video list for one category. onCreate shows up to 20 cached rows from the local video_list
 * table, then decides by the last refresh time whether to fetch fresh data; showVideos takes a
 * fetched page and either replaces the list (first load or refresh) or appends it. page, refresh
 * and hasMore are package-visible paging state, and hasMore is true only after a non-empty page.
 */
package com.telratra.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.telratra.image.ImageLoader;
import com.telratra.model.NewsItem;
import com.telratra.task.VideoListTask;
import com.telratra.util.DeviceUtils;
import com.telratra.util.ToastUtils;

/**
 * 视频
 * 
 */
public class VideoListActivity extends CYActivity {

	/**
	 * Read from the cid extra; stays 0 when there is none.
	 */
	private int categoryId = 0;
	private TextView titleView;
	private ProgressBar progressBar;
	ListView listView;
	ImageLoader imageLoader;
	private boolean showImages;

	List videos;
	View footerView;
	VideoListAdapter adapter;
	int page = 1;
	boolean hasMore = false;
	/**
	 * True when the next fetched page should replace the list instead of being appended.
	 */
	boolean refresh = true;
	boolean loadIcons = true;

	/**
	 * Closes the paging gate until the next page arrives, so each page is fetched once.
	 */
	static void closePagingGate(VideoListActivity activity) {
		activity.hasMore = false;
	}

	/**
	 * Leaves the refresh state, so the next page is appended below the list.
	 */
	static void leaveRefreshState(VideoListActivity activity) {
		activity.refresh = false;
	}

	/**
	 * The request carries the current category, refresh flag and page number, so callers set those
	 * first.
	 */
	final void loadVideos() {
		new VideoListTask(this).execute(new String[] { String
				.valueOf(categoryId), String.valueOf(refresh), "3", "4", String
				.valueOf(page) });
	}
	
	/**
	 * Stores the time under video_<categoryId>, e.g. video_5, the key onCreate reads to decide on
	 * a refresh; failures are only printed.
	 */
	private void saveRefreshTime(int categoryId) {
		try {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putLong("video_" + categoryId, System.currentTimeMillis());
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public final void showVideos(List result) {
		// The header progress bar and the footer spinner are both removed whatever the result.
		progressBar.setVisibility(View.GONE);
		listView.removeFooterView(footerView);
		// A null or empty page ends paging and shows a toast.
		if (result == null || result.size() == 0) {
			hasMore = false;
			ToastUtils.showToast(VideoListActivity.this,
					R.string.No_morenews);
		} else {
			hasMore = true;
			// No list yet, or refresh mode: the result replaces the list and the refresh time is
			// saved; otherwise the page is appended.
			if (videos == null || videos.size() == 0) {
				videos = result;
				this.saveRefreshTime(categoryId);
			}else {
				if (refresh) {
					videos.clear();
					videos = result;
					this.saveRefreshTime(categoryId);
				}else {
					videos.addAll(result);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_list);

		showImages = getPrefs().getBoolean(
						"isShowListImage", false);

		// 定义标题栏
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(R.string.video);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.loading_item, null);
		progressBar = (ProgressBar) findViewById(R.id.main_head_progress);

		listView = (ListView) findViewById(R.id.vediolist);
		listView.setOnScrollListener(new VideoListScrollListener(this));
		listView.setOnItemClickListener(new VideoListItemClickListener(this));
		adapter = new VideoListAdapter(VideoListActivity.this,this);
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		// With list images enabled, icons load only on Wi-Fi.
		if (showImages) {
			this.loadIcons = isWifiAvailable();
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				try {
					categoryId = bundle.getInt("cid");
						
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// load cached videos from database
		List items = new ArrayList();
		// v_id is aliased to _id so the _id column lookup below finds it; newest ids come first.
		Cursor cursor = this.database.query("video_list",
				new String[] { "v_id AS _id, v_title, cls_id, v_desc, v_thumb, v_posttime" },
				"cls_id = ?",
				new String[] { String.valueOf(categoryId) }, null, null,
				"v_id desc", null);
		while (cursor.moveToNext()) {
			NewsItem item = new NewsItem();
			item.articleId = cursor.getString(cursor.getColumnIndex("_id"));
			item.typeId = cursor.getString(cursor.getColumnIndex("cls_id"));
			item.title = cursor.getString(cursor.getColumnIndex("v_title"));
			item.picUrl = cursor.getString(cursor.getColumnIndex("v_thumb"));
			item.summary = cursor.getString(cursor.getColumnIndex("v_desc"));
			item.pubDate = cursor.getString(cursor.getColumnIndex("v_posttime"));
			items.add(item);
		}
		cursor.close();

		// An empty cache becomes null, which the branch below treats as nothing to show.
		videos =  items.size() != 0 ? items : null;

		long timestamp = getPrefs().getLong(
				"video_" + categoryId, 0);
		// Refresh when more than 3600000 ms (one hour) has passed; a never-saved time of 0 always
		// forces a refresh.
		refresh = System.currentTimeMillis() - timestamp > 3600000L;
		
		if (videos != null) {
			// display items from last view
			if (videos.size() >= 20) {
				// Only the newest 20 cached rows are shown.
				videos = videos.subList(0, 20);
			}
			adapter.notifyDataSetChanged();
			
			//如果有缓存，判断是否需要刷新
			if (refresh) {
				if (DeviceUtils.isNetworkConnected(this)) {
					progressBar.setVisibility(View.VISIBLE);
					listView.removeFooterView(footerView);
					loadVideos();
				} else {
					progressBar.setVisibility(View.GONE);
					hasMore = false;
					ToastUtils.showToast(VideoListActivity.this,
							R.string.Net_Failure);
				}
			} else {
				// Fresh cache: allow paging and drop the footer until a page is requested.
				hasMore = true;
				listView.removeFooterView(footerView);
			}
		} else {
			if (DeviceUtils.isNetworkConnected(this)) {
				progressBar.setVisibility(View.VISIBLE);
				loadVideos();
			} else {
				progressBar.setVisibility(View.GONE);
				hasMore = false;
				ToastUtils.showToast(VideoListActivity.this,
						R.string.Net_Failure);
			}
		}
		
	}

}
