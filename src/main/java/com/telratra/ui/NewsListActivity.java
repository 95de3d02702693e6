/*
 * Shows a bar of five channel tabs over two lists that share one footer. A tab whose id in
 * channelIds is nonzero shows the pull-to-refresh news list, filled first from the local database
 * and then from ChannelNewsTask. The tab with id 0 shows the category list, filled by
 * NewsCategoryTask. Task results come back through setNews and setMoreNews, which hide the
 * progress views and notify the adapters. The flags loading, refreshing and pullRefreshing and the
 * page counter decide whether a result replaces the news list or extends it. The scroll, refresh
 * and click listener classes receive this activity.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.db.NewsDao;
import com.telratra.image.ImageLoader;
import com.telratra.model.NewsItem;
import com.telratra.task.NewsCategoryTask;
import com.telratra.task.ChannelNewsTask;
import com.telratra.util.DeviceUtils;
import com.telratra.util.ToastUtils;
import com.telratra.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListActivity extends CYActivity {

	PullToRefreshListView newsListView;
	/**
	 * Parallel arrays: index i in channelIconIds, channelTitleIds and channelIds describes one
	 * tab. channelViews is sized from this array, so all of them must keep the same length.
	 */
	private static final int[] channelIconIds = new int[] { R.id.newsIcon,
			R.id.financeIcon, R.id.techIcon, R.id.sportsIcon, R.id.entIcon };
	static final int[] channelTitleIds = new int[] { R.string.main_title_news,
			R.string.main_title_qg, R.string.main_title_fashion,
			R.string.main_title_wq, R.string.main_title_more };
	/**
	 * In loadChannel an id of 0 shows the category list instead of a news channel.
	 */
	static final int[] channelIds = new int[] { 321, 32, 107, 90, 0 };

	private boolean showListImage;

	/**
	 * Filled in onCreate. resetChannelViews loops over channelTitleIds.length, which relies on
	 * both arrays having the same length.
	 */
	final TextView[] channelViews = new TextView[NewsListActivity.channelIconIds.length];

	/**
	 * A newsList of null means no news is shown; loadChannel sets it to null when the database has
	 * no rows.
	 */
	List newsList, moreList;

	NewsCategoryAdapter moreAdapter;
	NewsAdapter newsAdapter;

	private View footerView;

	private LinearLayout loadItem;

	private LinearLayout  noMoreLayout;
	
	// 判断是否需要重新加载数据，如果小于3600秒，则不需要加载更多数据，只读去数据库中的,默认进来要刷新
	boolean loading = false, refreshing = true;

	// 标记从第1页开始顺序加载数据
	int page = 1;

	protected HorizontalScrollView columnScrollView;
	public int screenHeight = 800;
	public int density = 3;
	public int screenWidth = 480;
	private int currentChannelId = 0;
	/**
	 * Static, so it outlives the activity instance. onCreate highlights this index, and
	 * loadChannel compares against it to decide whether to recompute refreshing.
	 */
	private static int currentChannel = 0;

	/**
	 * Stamps the current time under ToastUtils.categories[index], which loadChannel reads for its
	 * one-hour check. An index past that array is ignored, and any exception is swallowed, so the
	 * previous stamp stays.
	 */
	private void saveRefreshTime(int index) {
		try {
			SharedPreferences.Editor edit = getPrefs().edit();
			if (index < ToastUtils.categories.length) {
				edit.putLong(ToastUtils.categories[index], System
						.currentTimeMillis());
				edit.commit();
			}
		} catch (Exception e) {
		}
	}

	// Lazy Load Image
	ImageLoader imageLoader;

	Handler handler;

	/**
	 * For a news channel it shows cached rows first, then fetches when a refresh is due or nothing
	 * is cached. For id 0 it shows the category list and fetches it only while it is empty.
	 */
	final void loadChannel(int channelIndex, int channelId) {

		if (channelId != 0) {

			moreListView.setVisibility(View.GONE);
			newsListView.setVisibility(View.VISIBLE);

			currentChannelId = channelId;
			// 首先加载本地的（新闻客户端相关逻辑）
			List tmp = new ArrayList();
			// Each row is mapped to a NewsItem by column name; the cursor is closed after the
			// loop.
			Cursor cur = NewsDao.queryNewsByParent(database,
					String.valueOf(currentChannelId));
			while (cur.moveToNext()) {
				NewsItem newsItem = new NewsItem();
				newsItem.articleId = cur.getString(cur
						.getColumnIndex("_id"));
				newsItem.typeId = cur.getString(cur
						.getColumnIndex("news_type_id"));
				newsItem.title = cur.getString(cur
						.getColumnIndex("news_title"));
				newsItem.picUrl = cur.getString(cur
						.getColumnIndex("news_img_src"));
				newsItem.summary = cur.getString(cur
						.getColumnIndex("description"));
				newsItem.pubDate = cur.getString(cur
						.getColumnIndex("news_add_time"));
				Log.e("MyTag", newsItem.toString());
				tmp.add(newsItem);
			}
			cur.close();

			// 新闻本地读取列表如果非空，直接显示，否则等待后台服务加载，刷新

			newsList = tmp.size() == 0 ? null : tmp;
			// refreshing is recomputed only when switching to another tab; staying on the same tab
			// keeps its value, which starts as true.
			if (channelIndex != currentChannel) {

				if (channelIndex < ToastUtils.categories.length) {
					SharedPreferences mPrefs = getPrefs();
					Long lastTime = mPrefs.getLong(
							ToastUtils.categories[channelIndex], 0L);
					// 60 * 60 * 1000 = 3,600,000 ms. A stamp saved 30 minutes ago differs by
					// 1,800,000, so refreshing becomes false and only cached rows are shown. A tab
					// never stamped reads 0, so it always refreshes.
					if ((System.currentTimeMillis() - lastTime) > 60 * 60 * 1000) {
						refreshing = true;
					} else {
						refreshing = false;
					}
				}
				currentChannel = channelIndex;
			}

			if (newsList != null) {

				// 只显示20条新闻
				if (newsList.size() >= 20) {
					// With 25 cached rows the list shown becomes a view of the first 20.
					newsList = newsList.subList(0, 20);
				}
				newsAdapter.notifyDataSetChanged();
				if (refreshing) {
					// Offline with cached rows, the cached list stays visible and only the
					// spinners are hidden; without cached rows, the retry row is shown instead.
					if (isNetworkAvailable()) {
						loadNews();
					} else {
						headProgress.setVisibility(View.GONE);
						loadItem.setVisibility(View.GONE);
						loading = false;
						ToastUtils.showToast(this, R.string.Net_Failure);
					}
				} else {

					loadItem.setVisibility(View.GONE);

				}
			} else {

				if (DeviceUtils.isNetworkConnected(this)) {
					loadNews();
				} else {

					// errorState records which list failed: 0 for the news list, 1 for the
					// category list (see the other branch).
					errorState = 0;
					showNetError();
				}
			}

		} else {

			newsListView.setVisibility(View.GONE);
			moreListView.setVisibility(View.VISIBLE);

			// The category list is fetched only once while it stays empty; switching back to this
			// tab later reuses it.
			if (moreList == null || moreList.size() == 0) {
				if (isNetworkAvailable()) {
					loadMore();
				} else {
					errorState = 1;
					showNetError();
				}
			}

		}
	}

	/**
	 * Once refreshing is false, a later non-empty result is appended by setNews instead of
	 * replacing the list.
	 */
	void disableRefresh() {
		refreshing = false;
	}

	/**
	 * The footer spinner stays hidden while pullRefreshing is set. The request carries the channel
	 * id, refreshing as "true" or "false", two fixed values and the page number.
	 */
	final void loadNews() {
		headProgress.setVisibility(View.VISIBLE);
		if (!pullRefreshing) {
			loadItem.setVisibility(View.VISIBLE);
		}
		// The no-more and retry rows share the footer with the spinner, so they are hidden before
		// each request.
		noMoreLayout.setVisibility(View.GONE);
		errorRetryLayout.setVisibility(View.GONE);
		new ChannelNewsTask(this).execute(new String[] { String.valueOf(currentChannelId),
				String.valueOf(refreshing), "3", "4", String.valueOf(page) });
	}
	/**
	 * Uses the same footer handling as loadNews, but always shows the footer spinner; the request
	 * carries no arguments.
	 */
	final void loadMore() {
		headProgress.setVisibility(View.VISIBLE);
		loadItem.setVisibility(View.VISIBLE);
		noMoreLayout.setVisibility(View.GONE);
		errorRetryLayout.setVisibility(View.GONE);
		new NewsCategoryTask(this).execute(new String[0]);

	}

	ProgressBar headProgress;
	boolean showImages = true;

	int errorState = 0;

	/**
	 * Resets loading and swaps the spinners for the retry row with the network-failure text.
	 */
	private void showNetError() {
		loading = false;
		headProgress.setVisibility(View.GONE);
		loadItem.setVisibility(View.GONE);
		errorRetryLayout.setVisibility(View.VISIBLE);
		this.errorText.setText(R.string.Net_Failure);
		ToastUtils.showToast(this, R.string.Net_Failure);

	}

	// 恢复所有栏目按钮为未选中状态
	void resetChannelViews() {
		// Used before another tab is marked selected, so that only one tab is disabled at a time.
		for (int i = 0; i < channelTitleIds.length; i++) {
			channelViews[i].setBackgroundResource(R.drawable.channel_bg);
			channelViews[i].setEnabled(true);
			channelViews[i].setSelected(false);
		}
	}

	/**
	 * When true, setNews replaces the list and ends the pull animation, whether the result is
	 * empty or not.
	 */
	boolean pullRefreshing = false;

	/**
	 * A normal load with an empty or null result sets loading to false and shows the no-more row.
	 * A non-empty result sets loading to true and fills an empty list, or replaces it while
	 * refreshing; otherwise it is appended. For example, with refreshing false, 20 shown rows plus
	 * 20 new ones gives 40.
	 */
	@SuppressWarnings("unchecked")
	public final void setNews(List items) {

		headProgress.setVisibility(View.GONE);

		if (pullRefreshing) {
			if (newsList != null && newsList.size() > 0) {
				// The previous list object is emptied before the new one takes its place.
				newsList.clear();
			}
			newsList = items;
			newsAdapter.notifyDataSetChanged();
			newsListView.refreshComplete();
		} else {

			loadItem.setVisibility(View.GONE);

			if (items == null || items.size() == 0) {
				loading = false;
				noMoreLayout.setVisibility(View.VISIBLE);
				ToastUtils.showToast(this, R.string.No_morenews);

			} else {
				loading = true;

				if (newsList == null || newsList.size() == 0) {
					newsList = items;
					// Only a first fill or a full refresh stamps the refresh time; appended pages
					// leave it unchanged.
					saveRefreshTime(currentChannel);
				} else {
					if (refreshing) {
						newsList.clear();
						newsList = items;
						saveRefreshTime(currentChannel);
					} else {
						newsList.addAll(items);
					}
				}

				newsAdapter.notifyDataSetChanged();

			}
		}

	}

	LinearLayout errorRetryLayout;

	TextView errorText;
	private Button btnRetry;
	private ListView moreListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_list);

		// List images are off unless the preference was saved as true.
		showListImage = getPrefs().getBoolean("isShowListImage", false);

		newsListView = (PullToRefreshListView) findViewById(R.id.list);
		moreListView = (ListView) findViewById(R.id.listmore);

		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer,
				null);
		loadItem = (LinearLayout) footerView.findViewById(R.id.load_item);
		
	
		errorRetryLayout = (LinearLayout) footerView
				.findViewById(R.id.error_retry);
		this.btnRetry = (Button) this.errorRetryLayout
				.findViewById(R.id.btn_retry);
		this.errorText = (TextView) this.errorRetryLayout
				.findViewById(android.R.id.text1);

		noMoreLayout = (LinearLayout) footerView.findViewById(R.id.no_more_item);

		noMoreLayout.setOnClickListener(null);
		// 添加顶部正在加载的提示
		headProgress = (ProgressBar) findViewById(R.id.main_head_progress);

		// 添加新闻listview滑动更新的监听函数
		newsListView
				.setOnScrollListener(new NewsListScrollListener(this));
		newsListView
				.setOnItemClickListener(new NewsListItemClickListener(this));
		
		newsListView.setOnRefreshListener(new NewsListRefreshListener(this));
		moreListView
				.setOnItemClickListener(new NewsCategoryClickListener(this));
		 btnRetry.setOnClickListener(new NewsListMoreClickListener(this));

		newsAdapter = new NewsAdapter(this, this);
		// The same footer view is added to both lists, so its rows show under whichever list is
		// visible.
		newsListView.addFooterView(footerView);
		newsListView.setAdapterWithUpdateTime(newsAdapter);
		
		
		moreAdapter = new NewsCategoryAdapter(this, this);
		moreListView.addFooterView(footerView);
		moreListView.setAdapter(moreAdapter);

		this.columnScrollView = ((HorizontalScrollView) findViewById(R.id.column_scrollview));

		this.density = DeviceUtils.getDensity(this);
		// getScreenSize must return Integer values under "w" and "h"; a missing key fails when it
		// is unboxed.
		HashMap map = DeviceUtils.getScreenSize(this);
		this.screenWidth = ((Integer) map.get("w")).intValue();
		this.screenHeight = ((Integer) map.get("h")).intValue();

		// The padded width is split evenly: a width of 480 with no padding gives 96 px per tab.
		int channelWidth = (this.screenWidth - this.columnScrollView
				.getPaddingLeft() - this.columnScrollView.getPaddingRight())
				/ channelViews.length;
		for (int i = 0; i < channelViews.length; i++) {
			// Each tab's click listener gets its index, which matches the channelTitleIds and
			// channelIds entries.
			channelViews[i] = (TextView) findViewById(channelIconIds[i]);
			channelViews[i].setWidth(channelWidth);
			channelViews[i].setOnClickListener(new ChannelClickListener(this, i));
		}
		// 获取并显示默认的channel
		channelViews[currentChannel].setText(channelTitleIds[currentChannel]);
		// The selected tab is disabled so it cannot be clicked again.
		channelViews[currentChannel]
				.setBackgroundResource(R.drawable.channel_bg_sel);
		channelViews[currentChannel].setEnabled(false);
		channelViews[currentChannel].setSelected(true);

		loadLocalWeather();
		if (this.showListImage) {
			// With list images enabled, showImages follows Wi-Fi availability; otherwise it stays
			// true.
			this.showImages = isWifiAvailable();
		}
		// Always starts on the first tab's channel.
		loadChannel(0, NewsListActivity.channelIds[0]);
	}

	/**
	 * An empty or null result keeps the previous category list and shows the no-more row.
	 */
	public final void setMoreNews(List items) {
		loadItem.setVisibility(View.GONE);
		headProgress.setVisibility(View.GONE);
		if (items != null && items.size() > 0) {
			
			moreList = items;
			
			moreAdapter.notifyDataSetChanged();
		} else {
			
			noMoreLayout.setVisibility(View.VISIBLE);
		
		}

	}

	@Override
	public void onDestroy() {
		// Removes pending messages with what == 0 when a handler has been set.
		if (handler != null) {
			handler.removeMessages(0);
		}

		 super.onDestroy();
		 if (isFinishing()) {
			 System.exit(0);
			 Process.killProcess(Process.myPid());
		 }

	}

}
