/*
 * Tests for the news tab, run under Robolectric against the test server started through AppHost. A
 * shared setup opens NewsListActivity and waits for page one, and small helpers scroll, let the
 * main looper run, read row text and count stored rows. The tests drive the screen only through
 * clicks, touches, scrolls and the activity's own fields. They cover paging, pull-to-refresh,
 * channel switching, the offline retry footer and the category screens. They also check text
 * shortening, which pages get stored, and the one-hour reuse rule for stored rows.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.AppHost;
import com.telratra.db.NewsDao;
import com.telratra.model.NewsItem;
import com.telratra.task.ChannelNewsTask;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The news tab, its channels, the category lists and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
	/**
	 * JUnit runs this after every test, pass or fail, so each test ends by calling
	 * AppHost.finishLoads.
	 */
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	/**
	 * Every call starts the server first. setup() drives the activity through create, start and
	 * resume. The wait returns only once newsList holds at least one row, so callers get a tab
	 * with page one in place.
	 */
	static NewsListActivity newsTab() {
		AppHost.startServer();
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		AppHost.waitUntil(() -> news.newsList != null && news.newsList.size() > 0);
		return news;
	}

	/** Scrolls the list to its last row, as a user's swipe does. */
	static void toEnd(ListView list) {
		// The last position is the footer row, so this reaches the point where the next page is
		// asked for; on an empty adapter it would be -1.
		list.setSelection(list.getCount() - 1);
		settle();
	}

	static void settle() {
		// The main looper does not run by itself here, so layout, scroll and posted callbacks
		// happen only while this advances the clock by 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int iconWidth(View row) {
		Object icon = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
		// Anything but a BitmapDrawable, null included, counts as width 0, so a wait on a width
		// keeps waiting until a real bitmap is set.
		return icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap().getWidth() : 0;
	}

	static int stored(CYActivity activity, String parent) {
		// The cursor is closed before returning, so repeated counts leave no open cursors on the
		// activity's database.
		Cursor cursor = NewsDao.queryNewsByParent(activity.database, parent);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	static ConnectivityManager network() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void newsTabListsStoresPageOneAndAddsTheNextPageBelowOnce() {
		NewsListActivity news = newsTab();
		settle();
		// Child 0 is the pull-to-refresh header, which also holds head_tipsTextView, so the first
		// news row is child 1.
		View row = news.newsListView.getChildAt(1);
		assertEquals("新城地铁迎来新变化", text(row, R.id.title));
		assertEquals("新城地铁迎来新变化，记者第一时间带来详细报道。", text(row, R.id.desc));
		// The date must read as yyyy-MM-dd HH:mm, for example 2024-03-05 14:07.
		assertTrue(text(row, R.id.datetime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		AppHost.waitUntil(() -> iconWidth(row) == 160);
		// Page one of the default channel, parent "321", is stored as 20 rows.
		assertEquals(20, stored(news, "321"));

		toEnd(news.newsListView);
		// Page two adds 10 rows, making 30. Ids run downward, so the new rows start at index 20
		// with 321010, below 321030 from page one.
		AppHost.waitUntil(() -> news.newsList.size() == 30);
		settle();
		assertEquals(2, news.page);
		assertEquals("321030", ((NewsItem) news.newsList.get(0)).articleId);
		assertEquals("321010", ((NewsItem) news.newsList.get(20)).articleId);
		// the footer is on screen as the category list opens
		View footer = (View) news.findViewById(R.id.load_item).getParent();
		toEnd(news.newsListView);
		toEnd(news.newsListView);
		// Two more scrolls to the end must leave the footer still attached to the list.
		assertSame(news.newsListView, footer.getParent());
		// Channel 4 replaces the news list with the category list, which fills moreList.
		news.channelViews[4].performClick();
		AppHost.waitUntil(() -> news.moreList != null);
		settle();
		assertEquals(View.VISIBLE, news.findViewById(R.id.listmore).getVisibility());
	}

	@Test
	public void pullToRefreshFetchesPageOneAgainAndCompletes() {
		NewsListActivity news = newsTab();
		Object before = news.newsList;
		ListView list = news.newsListView;
		long t = SystemClock.uptimeMillis();
		// One DOWN at y=0, MOVE events every 40 px from 20 to 900, then UP at 900 make a pull far
		// enough to trigger a refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		for (int y = 20; y <= 900; y += 40) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
		assertEquals("正在刷新...", text(list, R.id.head_tipsTextView));
		// Reference inequality shows the refresh replaced the list object; a size of 20 means page
		// one was fetched again, not appended.
		AppHost.waitUntil(() -> news.newsList != before);
		assertEquals(20, news.newsList.size());
		assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
	}

	@Test
	public void channelsShowTheirNewsStoredRowsOnceAndMoreShowsCategories() {
		NewsListActivity news = newsTab();
		news.channelViews[1].performClick();
		// headProgress going GONE marks the end of channel 1's load.
		AppHost.waitUntil(() -> news.headProgress.getVisibility() == View.GONE);
		assertEquals("32030", ((NewsItem) news.newsList.get(0)).articleId);

		news.channelViews[0].performClick();
		// Returning to channel 0 within the hour fills the list straight from stored rows: no
		// progress shows, there are 20 rows, and the order has no repeats.
		assertEquals(View.GONE, news.headProgress.getVisibility());
		assertEquals(20, news.newsList.size());
		assertEquals("321030", ((NewsItem) news.newsList.get(0)).articleId);
		assertEquals("321029", ((NewsItem) news.newsList.get(1)).articleId);

		news.channelViews[4].performClick();
		AppHost.waitUntil(() -> news.moreList != null);
		assertEquals(View.VISIBLE, news.findViewById(R.id.listmore).getVisibility());
		assertEquals("社会", ((HashMap) news.moreList.get(0)).get("cateName"));
	}

	@Test
	public void withoutNetworkTheFooterOffersRetryWhichLoads() {
		AppHost.startServer();
		// The connected info is kept so it can be put back before the retry.
		NetworkInfo connected = network().getActiveNetworkInfo();
		shadowOf(network()).setActiveNetworkInfo(null);
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		// With no active network the activity shows the error footer on create instead of loading.
		assertEquals(View.VISIBLE, news.errorRetryLayout.getVisibility());
		assertEquals("网络连接失败，点击重试", news.errorText.getText().toString());

		shadowOf(network()).setActiveNetworkInfo(connected);
		news.findViewById(R.id.btn_retry).performClick();
		AppHost.waitUntil(() -> news.newsList != null && news.newsList.size() == 20);
		assertEquals(View.GONE, news.errorRetryLayout.getVisibility());
	}

	@Test
	public void categoryOpensItsListWhichPagesUntilNoMore() {
		NewsListActivity news = newsTab();
		news.channelViews[4].performClick();
		AppHost.waitUntil(() -> news.moreList != null);
		((ListView) news.findViewById(R.id.listmore)).performItemClick(null, 1, 1);
		NewsListSecondActivity second = AppHost.next(news);
		assertEquals("财经", text(second.getWindow().getDecorView(), R.id.main_head_title));
		AppHost.waitUntil(() -> second.items != null);
		assertEquals("9030", ((HashMap) second.items.get(0)).get("id"));

		ListView list = second.findViewById(R.id.listsecondnews);
		toEnd(list);
		AppHost.waitUntil(() -> second.items.size() == 30);
		toEnd(list);
		// The third end-of-list scroll finds nothing more. The page still moves on to 3, the toast
		// appears and the list stays at 30.
		AppHost.waitUntil(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, second.page);
		assertEquals(30, second.items.size());
		// the footer row opens nothing, whether rows were loaded or not
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(second).getNextStartedActivity());
		// With items cleared, a click at position 0 must not start anything either.
		second.items = null;
		second.listAdapter.notifyDataSetChanged();
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void tasksShortenTitlesAndDescriptionsAndStoreOnlyPageOne() {
		NewsListActivity news = newsTab();
		// The first argument is the parent id stored with the rows and the last is the page
		// number.
		new ChannelNewsTask(news).execute(new String[] { "9", "true", "3", "4", "1" });
		AppHost.waitUntil(() -> ((NewsItem) news.newsList.get(0)).articleId.equals("9030"));
		// A 9-character title is kept whole, while the 21-character title at index 5 becomes its
		// first 12 characters plus "...".
		assertEquals("楼市成交迎来新变化", ((NewsItem) news.newsList.get(0)).title);
		assertEquals("一季度外贸订单与跨境电商...", ((NewsItem) news.newsList.get(5)).title);
		// A 23-character summary is kept whole, and a longer one is cut to 30 characters plus
		// "...".
		assertEquals("楼市成交迎来新变化，记者第一时间带来详细报道。", ((NewsItem) news.newsList.get(0)).summary);
		assertEquals("理财产品迎来新变化，多位业内人士对此发表了看法，认为值得持续...", ((NewsItem) news.newsList.get(1)).summary);
		Cursor rows = NewsDao.queryNewsByParent(news.database, "9");
		assertEquals(20, rows.getCount());
		rows.moveToPosition(5);
		// The stored row keeps the full 21-character title, so the shortening applies only to the
		// shown list.
		assertEquals("9025", rows.getString(rows.getColumnIndex("_id")));
		assertEquals("一季度外贸订单与跨境电商出口数据迎来新变化", rows.getString(rows.getColumnIndex("news_title")));
		rows.close();

		new ChannelNewsTask(news).execute(new String[] { "9", "true", "3", "4", "2" });
		AppHost.waitUntil(() -> ((NewsItem) news.newsList.get(0)).articleId.equals("9010"));
		// Page two replaces the shown list with ids from 9010 down, but the stored count stays 20
		// because only page one is written.
		assertEquals(20, stored(news, "9"));

		Intent intent = new Intent().putExtra("catid", "9");
		NewsListSecondActivity second = Robolectric.buildActivity(NewsListSecondActivity.class, intent).setup().get();
		AppHost.waitUntil(() -> second.items != null);
		// The category screen allows 20 characters: the 21-character title keeps 20 plus "...",
		// and a title of exactly 20 at index 11 stays whole.
		assertEquals("一季度外贸订单与跨境电商出口数据迎来新变...", ((HashMap) second.items.get(5)).get("title"));
		assertEquals("一季度外贸订单与跨境电商出口数据引发热议", ((HashMap) second.items.get(11)).get("title"));
		assertEquals("理财产品迎来新变化，多位业内人士对此发表了看法，认为值得持续...", ((HashMap) second.items.get(1)).get("description"));
	}

	@Test
	public void storedRowsServeWithinTheHourAndAreAskedAgainAfterIt() {
		NewsListActivity news = newsTab();
		long minute = 60000;
		// The "news" preference holds the time of the last fetch. At 61 minutes old, a switch back
		// to channel 0 must fetch again and show progress; at 59 minutes it must use stored rows.
		for (long age : new long[] { 61 * minute, 59 * minute }) {
			news.getPrefs().edit().putLong("news", System.currentTimeMillis() - age).commit();
			news.channelViews[1].performClick();
			AppHost.waitUntil(() -> news.headProgress.getVisibility() == View.GONE);
			news.channelViews[0].performClick();
			assertEquals(age > 60 * minute, news.headProgress.getVisibility() == View.VISIBLE);
			AppHost.waitUntil(() -> news.headProgress.getVisibility() == View.GONE);
		}
	}
}
