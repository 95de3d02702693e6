/*
 * Builds the widgets directly on the application context, feeds them JSON, preference strings or
 * raw touch events, and checks their fields, preferences and drawn pixels. Native graphics mode
 * makes Canvas drawing produce real pixels, so the navigation dot test can compare them with the
 * decoded drawables.
 */
package com.telratra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rules of the announcement, navigation dot and pull-to-refresh widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("test", 0);

	/**
	 * Times are in seconds since the epoch, matching now below.
	 */
	private static JSONObject announce(String title, long beginSeconds, long endSeconds) throws Exception {
		return new JSONObject().put("title", title).put("beginTime", beginSeconds).put("endTime", endSeconds);
	}

	@Test
	public void onlyAnnouncementsWhoseTimeWindowHoldsNowShow() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		AnnouncementLayout layout = new AnnouncementLayout(context);
		// Three windows: one ended, one holding now, one not yet begun; only the middle one is
		// kept.
		layout.setAnnouncements(new JSONArray().put(announce("过期", now - 200, now - 100)).put(announce("当前", now - 100, now + 100))
				.put(announce("未到", now + 100, now + 200)), prefs);
		assertEquals(1, layout.flipper.getChildCount());
		assertEquals("当前", ((TextView) layout.flipper.getChildAt(0)).getText().toString());
		// one shown: no dots, no flipping
		assertEquals(android.view.View.GONE, layout.dots.getVisibility());
		assertFalse(layout.flipping);
	}

	@Test
	public void closingStoresAtMostTwentyIdsNewestFirst() throws Exception {
		// Nineteen old ids, each followed by a comma, as the layout stores them.
		StringBuilder old = new StringBuilder();
		for (int i = 1; i <= 19; i++) {
			old.append(i).append(",");
		}
		prefs.edit().putString("announce_list", old.toString()).commit();
		long now = System.currentTimeMillis() / 1000;
		AnnouncementLayout layout = new AnnouncementLayout(context);
		layout.setAnnouncements(new JSONArray().put(announce("甲", now - 9, now + 9)).put(announce("乙", now - 9, now + 9)), prefs);
		// Child 1 of the layout is the control whose click closes the announcements.
		layout.getChildAt(1).performClick();
		// split drops the trailing empty string after the last comma.
		ArrayList ids = new ArrayList(Arrays.asList(prefs.getString("announce_list", "").split(",")));
		// The two shown titles' hashCodes go in front, 乙 before 甲. 19 + 2 = 21 ids are cut to 20
		// by dropping the oldest, 19, so 18 ends the list.
		assertEquals(20, ids.size());
		assertEquals(Arrays.asList("" + "乙".hashCode(), "" + "甲".hashCode(), "1"), ids.subList(0, 3));
		assertEquals("18", ids.get(19));
		assertEquals(android.view.View.GONE, layout.getVisibility());
	}

	@Test
	public void navigationDotWrapsBothWays() {
		NavigationDot dot = new NavigationDot(context);
		// From the first dot, previous wraps to 2 and next from 2 wraps back to 0.
		dot.setCount(3);
		dot.previous();
		assertEquals(2, dot.position);
		dot.next();
		assertEquals(0, dot.position);
	}

	@Test
	public void navigationDotsAreDrawnFromTheStartOfTheirWidth() {
		Bitmap pressed = BitmapFactory.decodeResource(context.getResources(), com.telratra.ui.R.drawable.navigation_dot_pressed);
		Bitmap normal = BitmapFactory.decodeResource(context.getResources(), com.telratra.ui.R.drawable.navigation_dot_nomal);
		int w = pressed.getWidth(), h = pressed.getHeight();
		for (int mode : new int[] { MeasureSpec.AT_MOST, MeasureSpec.EXACTLY }) {
			NavigationDot dot = new NavigationDot(context);
			dot.setCount(2);
			// The width fits two dots with 3 px between them. Under both AT_MOST and EXACTLY the
			// first dot must be drawn from x 0 and the second from w + 3.
			dot.measure(MeasureSpec.makeMeasureSpec(2 * (w + 3), mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			dot.layout(0, 0, dot.getMeasuredWidth(), dot.getMeasuredHeight());
			Bitmap shown = Bitmap.createBitmap(dot.getMeasuredWidth(), dot.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			dot.draw(new Canvas(shown));
			// Dot centres are compared: the first dot is drawn pressed, the second normal.
			assertEquals(pressed.getPixel(w / 2, h / 2), shown.getPixel(w / 2, h / 2));
			assertEquals(normal.getPixel(w / 2, h / 2), shown.getPixel(w + 3 + w / 2, h / 2));
		}
	}

	@Test
	public void releaseRefreshesOnlyPastThreeTimesTheHeaderHeight() {
		PullToRefreshListView list = new PullToRefreshListView(context);
		// An array so the lambda can count.
		int[] refreshes = { 0 };
		list.setOnRefreshListener(() -> refreshes[0]++);
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[] { "a" }));
		// The list adds a header, so its adapter comes back wrapped and row 0 is that header.
		int height = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).getMeasuredHeight();
		// Pulls of 3h - 1 and 3h, each a down, a 1 px move, a move to the pull and an up. The
		// count is cumulative, so the second pull expects exactly one refresh in total.
		for (int pull : new int[] { 3 * height - 1, 3 * height }) {
			long t = SystemClock.uptimeMillis();
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, pull, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, pull, 0));
			assertEquals(pull == 3 * height ? 1 : 0, refreshes[0]);
		}
	}
}
