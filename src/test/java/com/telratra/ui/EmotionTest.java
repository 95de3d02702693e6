/*
 * Tests the emotion tab, which lists the articles of channel 16. emotionTab starts the test
 * server, builds the activity, and returns once emotions is filled and the views have settled. The
 * tests check that row text and icons are shown, and that the first 20 items are stored and reused
 * at once by a second instance. They also check that a row opens NewsShowActivity, that a recycled
 * row keeps its current image when an older download finishes, and that paging appends one page
 * and then stops with a toast.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.telratra.AppHost;
import com.telratra.model.NewsItem;
import com.telratra.util.StorageUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The emotion tab: category 16 of the portal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	static EmotionActivity emotionTab() {
		AppHost.startServer();
		EmotionActivity emotion = Robolectric.buildActivity(EmotionActivity.class).setup().get();
		AppHost.waitUntil(() -> emotion.emotions != null);
		NewsTest.settle();
		return emotion;
	}

	@Test
	public void tabListsStoresAndOpensItems() {
		EmotionActivity emotion = emotionTab();
		View row = emotion.emotionList.getChildAt(0);
		assertEquals("一个人的旅行迎来新变化", NewsTest.text(row, R.id.title));
		assertEquals("一个人的旅行迎来新变化，记者第一时间带来详细报道。", NewsTest.text(row, R.id.desc));
		AppHost.waitUntil(() -> NewsTest.iconWidth(row) == 160);
		// The first page has 20 items, all saved under the channel key "16".
		assertEquals(20, NewsTest.stored(emotion, "16"));

		// A second instance fills its list from the stored items straight away, so its
		// main_head_progress is already GONE without any wait.
		EmotionActivity again = Robolectric.buildActivity(EmotionActivity.class).setup().get();
		assertEquals(20, again.emotions.size());
		assertEquals(View.GONE, again.findViewById(R.id.main_head_progress).getVisibility());
		again.emotionList.performItemClick(null, 0, 0);
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(NewsShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("16030", open.getStringExtra("newsId"));
		assertEquals("16", open.getStringExtra("channelId"));

		// With no active network and the long under "emotion" reset to 0, a new instance must
		// reload and shows the network failure toast instead of using the stored list.
		shadowOf(NewsTest.network()).setActiveNetworkInfo(null);
		emotion.getPrefs().edit().putLong("emotion", 0).commit();
		Robolectric.buildActivity(EmotionActivity.class).setup();
		assertEquals("网络连接失败，点击重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRowShownAgainKeepsItsImageWhenAnEarlierDownloadEnds() {
		EmotionActivity emotion = emotionTab();
		View row = emotion.emotionList.getChildAt(0);
		// This test waits for the first row's bitmap and its cached file before recycling the row,
		// so item 0's image is already in place.
		AppHost.waitUntil(() -> NewsTest.iconWidth(row) == 160 && stored(emotion, 0).exists());
		int last = emotion.emotions.size() - 1;
		// The row is bound to the last item and then back to item 0, so the last item's download
		// is still running while the row shows item 0 again. When that file appears, the bitmap on
		// screen must still be the same object.
		emotion.emotionAdapter.getView(last, row, emotion.emotionList);
		emotion.emotionAdapter.getView(0, row, emotion.emotionList);
		ImageView icon = row.findViewById(R.id.icon);
		Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		AppHost.waitUntil(() -> stored(emotion, last).exists());
		NewsTest.settle();
		assertSame(shown, ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	/** The file ImageLoader keeps the item's image in. */
	static File stored(EmotionActivity emotion, int position) {
		// The cache file name is the last path segment of picUrl with every dot turned into an
		// underscore, inside the Emotion folder of StorageUtils.cacheDir. For example, a picUrl
		// ending in /16030.jpg maps to 16030_jpg.
		String url = ((NewsItem) emotion.emotions.get(position)).picUrl;
		return new File(StorageUtils.cacheDir + File.separator + "Emotion", url.substring(url.lastIndexOf('/') + 1).replace(".", "_"));
	}

	@Test
	public void secondPageIsAppendedBelowTheFirst() {
		EmotionActivity emotion = emotionTab();
		Object first = emotion.emotions.get(0);
		NewsTest.toEnd(emotion.emotionList);
		// The second page adds 10 items, making 30. The first item stays the same object, so pages
		// are appended, not reloaded, and index 20 is the first item of page two, 16010.
		AppHost.waitUntil(() -> emotion.emotions.size() == 30);
		assertSame(first, emotion.emotions.get(0));
		assertEquals("16010", ((NewsItem) emotion.emotions.get(20)).articleId);
		// A third scroll to the end finds nothing more. It shows the no-more-news toast and leaves
		// the size at 30.
		NewsTest.toEnd(emotion.emotionList);
		AppHost.waitUntil(() -> "没有更多新闻了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, emotion.emotions.size());
	}
}
