/*
 * Drives the article screen end to end under Robolectric. article(row) opens the news tab, clicks
 * a row and returns the next started NewsShowActivity once its imgloading view is no longer
 * visible. The tests then check the body layout, image loading, announcement, ad, sharing, the
 * full-size image, bar toggling, the member buttons and the whole comment flow. text reads a
 * TextView's string and width reads an ImageView's bitmap width, so waits can poll for a real
 * picture. After every test AppHost.finishLoads runs.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.AppHost;
import com.telratra.task.PopupTask;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The article screen and its comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	/**
	 * row is passed as both the clicked position and the id. Because the wait covers imgloading,
	 * callers always get a screen whose article text has already been filled in.
	 */
	static NewsShowActivity article(int row) {
		NewsListActivity news = NewsTest.newsTab();
		news.newsListView.performItemClick(null, row, row);
		NewsShowActivity show = AppHost.next(news);
		AppHost.waitUntil(() -> show.findViewById(R.id.imgloading).getVisibility() != View.VISIBLE);
		return show;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Any drawable that is not a BitmapDrawable, such as a placeholder or no drawable at all,
	 * counts as width 0. A wait for 480 therefore passes only once a real bitmap has been set.
	 */
	static int width(View image) {
		Object bitmap = ((ImageView) image).getDrawable();
		return bitmap instanceof BitmapDrawable ? ((BitmapDrawable) bitmap).getBitmap().getWidth() : 0;
	}

	@Test
	public void articleShowsTextAndImagesInOrderWithAnnouncementsAndAd() {
		NewsShowActivity show = article(1);
		assertEquals("新城地铁迎来新变化", text(show, R.id.newsTitle));
		assertTrue(text(show, R.id.newsAddTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d  来源：本站原创"));
		assertEquals("21", text(show, R.id.commentCnt));
		LinearLayout body = show.findViewById(R.id.articleBody);
		// The body holds five children that alternate text, image, text, image, text. Even indexes
		// must be TextViews and odd indexes ImageViews.
		assertEquals(5, body.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(i % 2 == 0 ? TextView.class : ImageView.class, body.getChildAt(i).getClass());
		}
		assertTrue(((TextView) body.getChildAt(0)).getText().toString().startsWith("本站讯 新城地铁迎来新变化"));
		// Both body images arrive asynchronously. Because the placeholder reads as 0, the wait
		// ends only when both downloaded bitmaps, at indexes 1 and 3, are 480 wide.
		AppHost.waitUntil(() -> width(body.getChildAt(1)) == 480 && width(body.getChildAt(3)) == 480);

		// The announcement view only exists after its own load, so the lookup waits until
		// findViewById stops returning null before the view is cast and inspected.
		AppHost.waitUntil(() -> show.findViewById(R.id.announcement) != null);
		ViewGroup announcement = show.findViewById(R.id.announcement);
		assertEquals(2, ((ViewGroup) announcement.getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, announcement.getChildAt(2).getVisibility());

		// The ad is checked with two waits: first that the view becomes visible, then that its
		// 300-wide bitmap has arrived.
		AppHost.waitUntil(() -> show.findViewById(R.id.imageads).getVisibility() == View.VISIBLE);
		AppHost.waitUntil(() -> width(show.findViewById(R.id.imageads)) == 300);
		show.findViewById(R.id.imageads).performClick();
		Intent ad = shadowOf(show).getNextStartedActivity();
		// The started intent is resolved through the package manager, which proves the ad click
		// targets WebViewActivity. The url extra carries the article link.
		assertEquals(WebViewActivity.class.getName(), ad.resolveActivity(show.getPackageManager()).getClassName());
		assertEquals("http://www.news.example/index.php?m=mobile&a=news_show&catid=321&id=321001", ad.getStringExtra("url"));
		// a popup request without reply says so
		AppHost.whileDown(() -> {
			// The task gets an empty argument array, and the only outcome checked is its error
			// toast.
			new PopupTask(show).execute(new String[0]);
			AppHost.waitUntil(() -> "数据返回错误!".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void anImageThatFailsKeepsThePlaceholderAndTheNextImageStillLoads() {
		// In article 4 the first body image fails. The test first waits for the second image at
		// index 3 to reach 480. It then checks that index 1 never did, so the failure kept the
		// placeholder and did not stop the later download.
		LinearLayout body = article(4).findViewById(R.id.articleBody);
		AppHost.waitUntil(() -> width(body.getChildAt(3)) == 480);
		assertTrue(width(body.getChildAt(1)) != 480);
	}

	@Test
	public void shareBigImageBarsAndMemberButtons() {
		NewsShowActivity show = article(1);
		// Sharing opens a system chooser. The wrapped intent's subject must be the article title.
		show.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("新城地铁迎来新变化", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		LinearLayout body = show.findViewById(R.id.articleBody);
		View image = body.getChildAt(3);
		// A down event and an up event 50 ms apart at the same point form a tap. Idling the main
		// looper for 500 ms lets the pending click handling run before the next activity is read.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		NewsShowBigImageActivity big = AppHost.next(show);
		// The full-size screen receives the image address in its IMGURL extra and then loads a
		// 480-wide bitmap.
		assertEquals("http://www.news.example/img/480x320/321030_1.png", big.getIntent().getStringExtra("IMGURL"));
		AppHost.waitUntil(() -> width(big.findViewById(R.id.bigImg)) == 480);

		// Tapping a text paragraph hides both the header and the bottom bar. Tapping another
		// paragraph, at index 2, shows the header again, so taps toggle the bars.
		body.getChildAt(0).performClick();
		assertEquals(View.GONE, show.headerLayout.getVisibility());
		assertEquals(View.GONE, show.bottomLayout.getVisibility());
		body.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, show.headerLayout.getVisibility());

		// With no stored user, the done button sends the reader to LoginActivity.
		show.findViewById(R.id.done).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// Storing my_uid and my_nick marks a user as logged in for screens opened afterwards. The
		// next article therefore shows the nick, and its username button opens the member center.
		show.getPrefs().edit().putInt("my_uid", 2).putString("my_nick", "xiaoli").commit();
		NewsShowActivity again = article(2);
		assertEquals("xiaoli", text(again, R.id.username));
		again.findViewById(R.id.username).performClick();
		assertEquals(MemberCenterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentsListPageAndAPostedCommentIsListed() {
		NewsShowActivity show = article(2);
		show.findViewById(R.id.commentBtn).performClick();
		CommentActivity comments = AppHost.next(show);
		AppHost.waitUntil(() -> comments.comments != null);
		// After the list data exists, NewsTest.settle lets the rows be laid out so getChildAt(0)
		// returns a bound row.
		NewsTest.settle();
		ListView list = comments.findViewById(R.id.listComment);
		View row = list.getChildAt(0);
		HashMap first = (HashMap) comments.comments.get(0);
		assertEquals(first.get("account"), NewsTest.text(row, R.id.account));
		assertEquals(first.get("inputtime"), NewsTest.text(row, R.id.inputtime));
		assertEquals(first.get("content"), NewsTest.text(row, R.id.content));
		// pos is a 1-based string index into zheng, fan and zhong. For example, pos "2" gives
		// icons[1], the fan drawable, which must be the resource the posimg drawable was created
		// from.
		int[] icons = { R.drawable.zheng, R.drawable.fan, R.drawable.zhong };
		assertEquals(icons[Integer.parseInt((String) first.get("pos")) - 1],
				shadowOf(((ImageView) row.findViewById(R.id.posimg)).getDrawable()).getCreatedFromResId());
		// Scrolling to the list end loads the next page. After it, the list must hold 22 comments
		// in total.
		NewsTest.toEnd(list);
		AppHost.waitUntil(() -> comments.comments.size() == 22);

		// With no stored user, posting first asks in a dialog. Confirming it starts LoginActivity.
		comments.findViewById(R.id.subpost).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否登陆后评论！", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NewsTest.settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

		comments.getPrefs().edit().putInt("my_uid", 2).putString("my_nick", "xiaoli").commit();
		comments.findViewById(R.id.subpost).performClick();
		SendCommentActivity send = AppHost.next(comments);
		// Each pair holds an input and its expected toast. An empty text and a five-character text
		// are both refused, and the screen stays open.
		String[][] tries = { { "", "请把言留下！" }, { "五个字以内", "在多评论写内容吧！" } };
		for (String[] attempt : tries) {
			send.messageInput.setText(attempt[0]);
			send.findViewById(R.id.done).performClick();
			assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
		}
		send.messageInput.setText("地铁开通以后出行方便多了");
		// The first send fails with a retry toast and the screen is not finishing. The same click
		// made after the block succeeds and finishes the activity.
		AppHost.whileDown(() -> {
			send.findViewById(R.id.done).performClick();
			AppHost.waitUntil(() -> "评论提交异常, 请重试！".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(send.isFinishing());
		send.findViewById(R.id.done).performClick();
		AppHost.waitUntil(send::isFinishing);
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());

		// Reopening the comments reloads the list from the server. The new comment, under the
		// stored nick, is at index 0, so newest entries come first.
		show.findViewById(R.id.commentBtn).performClick();
		CommentActivity reopened = AppHost.next(show);
		AppHost.waitUntil(() -> reopened.comments != null);
		assertEquals("地铁开通以后出行方便多了", ((HashMap) reopened.comments.get(0)).get("content"));
		assertEquals("xiaoli", ((HashMap) reopened.comments.get(0)).get("account"));
	}
}
