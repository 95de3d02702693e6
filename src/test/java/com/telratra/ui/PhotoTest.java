/*
 * Tests for the photo tab, the set viewer, the picture grid and PhotoListLoader, each run against
 * the test server. The tab helper reaches PhotoActivity through MainActivity's tab bar, and
 * openSet goes on from there into the first set. touch sends only a DOWN and an UP, so gestures
 * are judged from their end points alone. frame advances the main looper so grids lay out and
 * scroll. Thumbnail slots start as one shared placeholder object and are replaced as images
 * arrive, which is what the waits watch for.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.AppHost;
import com.telratra.model.ImageItem;
import com.telratra.task.PhotoListLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * JUnit runs this after every test, pass or fail, so each test ends by calling
	 * AppHost.finishLoads.
	 */
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	/** Lets the clock run so that views lay out and scroll, as frames do on a device. */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * The server is started before MainActivity is built, and the clicked tab button chooses which
	 * tab activity is returned.
	 */
	static Activity tab(int button) {
		AppHost.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return AppHost.currentTab(main.getTabHost());
	}

	/**
	 * No MOVE events are sent and UP comes 50 ms after DOWN, so equal points make a tap and
	 * different points a swipe.
	 */
	static void touch(View view, int fromX, int fromY, int toX, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * The frame lets the grid lay out so child 0 exists before it is clicked; the wait then covers
	 * the first picture's load in the viewer.
	 */
	static PhotoShowActivity openSet(PhotoActivity photo) {
		AppHost.waitUntil(() -> photo.picList != null);
		frame();
		GridView grid = photo.findViewById(R.id.picGrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PhotoShowActivity show = AppHost.next(photo);
		AppHost.waitUntil(() -> show.currentBitmap != null);
		return show;
	}

	@Test
	public void photoTabShowsSetsLoadsThumbnailsInTurnAndAppendsThePageAtTheEnd() {
		PhotoActivity photo = (PhotoActivity) tab(R.id.tab_msg);
		AppHost.waitUntil(() -> photo.picList != null);
		// Every slot starts as the same placeholder object, so a change at slot 19, the last of
		// page one, shows the thumbnails have loaded through to the end.
		Object placeholder = photo.bitmapList.get(19);
		AppHost.waitUntil(() -> photo.bitmapList.get(19) != placeholder);
		frame();
		GridView grid = photo.findViewById(R.id.picGrid);
		assertEquals(20, grid.getCount());
		assertEquals("城市夜景组图", ((TextView) grid.getChildAt(0).findViewById(R.id.imgDesc)).getText());
		Bitmap first = (Bitmap) photo.bitmapList.get(0);
		assertNotSame(placeholder, first);
		// The cell shows the very Bitmap held in bitmapList, not a copy.
		assertSame(first, ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.bigImg)).getDrawable()).getBitmap());

		// Selecting the last cell reaches the end of the grid, which asks for page two. The 10 new
		// pictures make 30, while the earlier bitmaps stay in place.
		grid.setSelection(19);
		frame();
		AppHost.waitUntil(() -> photo.picList.size() == 30 && photo.bitmapList.get(29) != placeholder);
		frame();
		assertEquals(2, photo.page);
		assertEquals(30, photo.bitmapList.size());
		assertSame(first, photo.bitmapList.get(0));
		assertEquals(View.GONE, photo.findViewById(R.id.photobottomloading).getVisibility());

		// a recycled row whose new picture has arrived opens nothing of the row it showed before
		PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
		// The row is built while slot 1 has no picture, then the slot is restored and the row is
		// rebound to position 0, as a recycled view would be.
		Object kept = photo.bitmapList.set(1, null);
		View row = adapter.getView(1, null, grid);
		photo.bitmapList.set(1, kept);
		adapter.getView(0, row, grid);
		row.performClick();
		assertNull(shadowOf(photo).getNextStartedActivity());

		// further pages past 127 pictures still get their slots, and their images load in turn
		ArrayList more = new ArrayList();
		// 98 extra items, drawn cyclically from the 30 already loaded, bring the list to 128, so
		// index 127 is the first slot past 127 pictures.
		for (int i = 0; i < 98; i++)
			more.add(photo.picList.get(i % 30));
		photo.loadMode = 0;
		photo.onListLoaded(more);
		assertEquals(128, photo.bitmapList.size());
		AppHost.waitUntil(() -> photo.bitmapList.get(127) != placeholder);
	}

	@Test
	public void withoutNetworkThePhotoTabShowsTheErrorLayout() {
		// With no active network the tab must show the failure layout and hide its loading view.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PhotoActivity photo = (PhotoActivity) tab(R.id.tab_msg);
		assertEquals(View.VISIBLE, photo.findViewById(R.id.netfaile).getVisibility());
		assertEquals(View.GONE, photo.findViewById(R.id.photoloading).getVisibility());
	}

	@Test
	public void aSetShowsItsPicturesSwipesBothWaysAndTapsToggleTheBars() {
		PhotoShowActivity show = openSet((PhotoActivity) tab(R.id.tab_msg));
		assertEquals("城市夜景组图", text(show.findViewById(R.id.ArtTitle)));
		// The description shows the picture's own caption followed by its position, 1 of 3.
		assertEquals("城市夜景组图（1/3）  (1/3张)", text(show.findViewById(R.id.ArtDesc)));
		// A rightward move from the first picture wraps to the last (3/3), and a leftward move
		// from the last wraps back to index 0.
		touch(show.bigImage, 100, 200, 200, 200);
		assertEquals("城市夜景组图（3/3）  (3/3张)", text(show.findViewById(R.id.ArtDesc)));
		touch(show.bigImage, 200, 200, 100, 200);
		assertEquals(0, show.index);
		// The bitmap is cleared on every move, and the wait below sees the new one arrive.
		assertNull(show.currentBitmap);
		// A load that reports 2 while index is 0 leaves currentBitmap unset.
		show.onBitmapLoaded(2, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertNull(show.currentBitmap);
		AppHost.waitUntil(() -> show.currentBitmap != null);

		assertEquals(View.INVISIBLE, show.findViewById(R.id.LinearBottom).getVisibility());
		// A tap with no movement shows the bottom bar and title; a second tap hides them again.
		touch(show.bigImage, 150, 200, 150, 200);
		assertEquals(View.VISIBLE, show.findViewById(R.id.LinearBottom).getVisibility());
		assertEquals(View.VISIBLE, show.findViewById(R.id.ArtTitle).getVisibility());
		touch(show.bigImage, 150, 200, 150, 200);
		assertEquals(View.INVISIBLE, show.findViewById(R.id.ArtDesc).getVisibility());
	}

	@Test
	public void aSideMoveUnder40PixelsInTheMiddleIsATapAnythingElseASwipe() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShowActivity.class)
				.putExtra("articleid", "46002").putExtra("channelid", "46").putExtra("title", "秋日银杏组图");
		AppHost.startServer();
		PhotoShowActivity show = AppHost.start(intent);
		AppHost.waitUntil(() -> show.picList != null);
		// Horizontal moves of 39 px each way count as taps, and the second toggles the bars back,
		// so both stay hidden.
		touch(show.bigImage, 100, 200, 139, 200);
		touch(show.bigImage, 100, 200, 61, 200);
		assertEquals(0, show.index);
		assertEquals(View.INVISIBLE, show.findViewById(R.id.LinearBottom).getVisibility());
		// From a 40 px move on, the touch is a swipe: left goes to index 1 and right back to 0.
		touch(show.bigImage, 100, 200, 60, 200);
		assertEquals(1, show.index);
		touch(show.bigImage, 100, 200, 140, 200);
		assertEquals(0, show.index);
		// A touch at y=40 is outside the middle band, so even with no movement it counts as a move
		// back, wrapping from 0 to the last picture.
		touch(show.bigImage, 100, 40, 100, 40);
		assertEquals(show.picList.size() - 1, show.index);
	}

	@Test
	public void theGridShowsEveryPictureAndThePickedOneIsShown() {
		PhotoShowActivity show = openSet((PhotoActivity) tab(R.id.tab_msg));
		show.findViewById(R.id.picGridBtn).performClick();
		// The grid is started for a result, and the request is kept so the result can be fed back
		// to the viewer.
		ShadowActivity.IntentForResult request = shadowOf(show).peekNextStartedActivityForResult();
		PhotoGridActivity grid = AppHost.next(show);
		AppHost.waitUntil(() -> grid.findViewById(R.id.load).getVisibility() == View.INVISIBLE);
		frame();
		assertEquals("(共3张)", text(grid.findViewById(R.id.total)));
		assertEquals(3, grid.gridView.getChildCount());
		grid.gridView.getChildAt(2).performClick();
		Bitmap first = show.currentBitmap;
		// The viewer gets the grid's result code and intent; picking child 2 moves it to 3/3 and
		// loads a new bitmap.
		shadowOf(show).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertEquals("城市夜景组图（3/3）  (3/3张)", text(show.findViewById(R.id.ArtDesc)));
		AppHost.waitUntil(() -> show.currentBitmap != first);

		// a blank path is passed over; without paths the grid closes
		ArrayList<String> paths = request.intent.getStringArrayListExtra("img");
		// Path 1 is set to a single space. The differing slots 1 and 2 show it is passed over
		// without breaking the loads after it.
		paths.set(1, " ");
		PhotoGridActivity blank = AppHost.start(new Intent(request.intent).putStringArrayListExtra("img", paths));
		AppHost.waitUntil(() -> blank.findViewById(R.id.load).getVisibility() == View.INVISIBLE);
		assertNotSame(blank.bitmapList.get(1), blank.bitmapList.get(2));
		// With no "img" list the grid finishes during create.
		assertTrue(Robolectric.buildActivity(PhotoGridActivity.class, new Intent().putExtra("title", "空")).create().get().isFinishing());
	}

	@Test
	public void photoListLoaderTakesTheCategoryFromArgument4AndThePageFromArgument6() {
		AppHost.startServer();
		List[] pics = new List[1];
		// Index 4 carries the category and index 6 the page; page 2 of category 46 returns 10
		// items starting at 46010.
		new PhotoListLoader(list -> pics[0] = list).execute(new String[] { "getPicList", "", "", "", "46", "99", "2" });
		AppHost.waitUntil(() -> pics[0] != null);
		assertEquals(10, pics[0].size());
		assertEquals("46010", ((ImageItem) pics[0].get(0)).getArticleId());
		assertEquals("46", ((ImageItem) pics[0].get(0)).getCatId());
	}
}
