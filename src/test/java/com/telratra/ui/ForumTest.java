/*
 * Tests the forum screens: the group index, a forum's thread list with paging, and the thread
 * view. The thread view's page is a template loaded into a WebView and driven by javascript: URLs
 * and a JavaScript interface registered as CY. open(tid) builds the thread activity, fires the web
 * view's page-load callbacks, swaps in a client that records every started URL into js, and waits
 * for threadloading to be GONE. cy fetches the registered interface so tests can call its methods
 * as the page would. The server is started before each test and loads are finished after it.
 */
package com.telratra.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.AppHost;
import com.telratra.intface.ViewThreadJavaScriptInterFace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}

	/** The javascript: URLs the thread view hands its web view, in order. */
	final List<String> js = new ArrayList<>();

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * This consumes the next started intent, so repeated calls check successive starts in order.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	BbsViewThreadActivity open(String tid) {
		ActivityController<BbsViewThreadActivity> controller = Robolectric.buildActivity(BbsViewThreadActivity.class,
				new Intent().putExtra("tid", tid)).create();
		WebView web = controller.get().findViewById(R.id.telratraWebView);
		// The activity's own client receives the success callbacks first. Only then is it
		// replaced, so the recorder sees just the javascript: URLs the activity loads afterwards.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				js.add(url);
			}
		});
		AppHost.waitUntil(() -> controller.get().findViewById(R.id.threadloading).getVisibility() == View.GONE);
		return controller.get();
	}

	static ViewThreadJavaScriptInterFace cy(BbsViewThreadActivity view) {
		return (ViewThreadJavaScriptInterFace) shadowOf((WebView) view.findViewById(R.id.telratraWebView)).getJavascriptInterface("CY");
	}

	@Test
	public void indexListsTheGroupsExpandedWithTheirForums() {
		BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
		ExpandableListView list = bbs.findViewById(R.id.expandablelistview);
		// Both groups must be expanded without any click.
		AppHost.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		assertEquals("本地生活", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.siteview_forumindex_categoryname));
		View forum = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("吃喝玩乐", text(forum, R.id.siteview_forumindex_forumname));
		// The today count is either empty or a number in brackets, such as (3).
		assertTrue(text(forum, R.id.siteview_forumindex_todayposts).matches("(\\(\\d+\\))?"));
		assertEquals("主题:30", text(forum, R.id.siteview_forumindex_threads));
		assertEquals("帖子:385", text(forum, R.id.siteview_forumindex_posts));
	}

	@Test
	public void aForumListsItsThreadsAndTheListEndFetchesTheNextPageOnce() {
		BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
		ExpandableListView index = bbs.findViewById(R.id.expandablelistview);
		AppHost.waitUntil(() -> index.getChildCount() > 1);
		// Position 0 is the first group header, so position 1 is the first forum under it.
		index.performItemClick(index.getChildAt(1), 1, 0);
		BbsThreadListActivity threads = AppHost.next(bbs);
		AppHost.waitUntil(() -> threads.items != null);
		assertEquals("吃喝玩乐", text(threads.getWindow().getDecorView(), R.id.main_head_title));
		ListView list = threads.findViewById(R.id.listforum);
		for (int i = 0; i < 20; i++) {
			HashMap thread = (HashMap) threads.items.get(i);
			View row = threads.adapter.getView(i, null, list);
			// Four fields are compared in one assertion. The empty string forces string
			// concatenation of the map values, for example "subject" + "" + replies + views +
			// poster.
			assertEquals(thread.get("subject") + "" + thread.get("replies") + thread.get("views") + thread.get("lastposter"),
					text(row, R.id.tab_index_mythread_list_subject) + text(row, R.id.tab_index_mythread_list_replies)
							+ text(row, R.id.tab_index_mythread_list_views) + text(row, R.id.tab_index_mythread_list_lastposter));
			// The picture marker must be visible exactly when attachment is "2".
			assertEquals("2".equals(thread.get("attachment")), row.findViewById(R.id.threadlist_have_image).getVisibility() == View.VISIBLE);
		}
		assertEquals("城东夜市求推荐", ((HashMap) threads.items.get(0)).get("subject"));
		// Selecting row 20 reaches the list end and loads one page of 10. Idling the looper for a
		// second gives any repeated load time to happen, and 30 distinct tids prove the page was
		// appended only once.
		list.setSelection(20);
		AppHost.waitUntil(() -> threads.items.size() == 30);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		HashSet tids = new HashSet();
		for (Object thread : threads.items)
			tids.add(((HashMap) thread).get("tid"));
		assertEquals(30, tids.size());
		threads.findViewById(R.id.done).performClick();
		assertEquals(LoginActivity.class.getName(), started(threads));
		threads.getPrefs().edit().putInt("my_uid", 2).putString("my_nick", "xiaoli").commit();
		// With a user stored in prefs, a fresh list for fid 3 shows a username button that opens
		// the member center instead of the login screen.
		BbsThreadListActivity mine = Robolectric.buildActivity(BbsThreadListActivity.class, new Intent().putExtra("fid", "3")).setup().get();
		mine.findViewById(R.id.username).performClick();
		assertEquals(MemberCenterActivity.class.getName(), started(mine));
	}

	@Test
	public void aThreadShowsItsPostsInThePageTemplateWhoseCallsOpenTheirScreens() {
		BbsViewThreadActivity view = open("303");
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view.findViewById(R.id.telratraWebView)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		for (String part : asList("id=\"subjectbox\"", "<div id=\"nextpagebtnbox\"><button", "CY.NextPage();", "CY.getHtmlResult()",
				"function show_viewthread_node()", "function shownextpage()", "function changenextpagetext("))
			assertTrue(part, page.data.contains(part));
		// Loading the first page makes exactly three calls: it shows the node, writes the subject,
		// and shows the next-page button because more posts follow.
		assertEquals(asList("javascript:show_viewthread_node();", "javascript:document.getElementById('subjectbox').innerHTML='火锅店求推荐';",
				"javascript:document.getElementById(\"nextpagebtnbox\").style.display='block';"), js);
		ViewThreadJavaScriptInterFace cy = cy(view);
		// The first page ends at floor 10#. After NextPage the html holds only the following page,
		// starting at 11#, and the button is hidden because no page follows.
		assertTrue(cy.getHtmlResult().contains("10#") && !cy.getHtmlResult().contains("11#"));
		js.clear();
		cy.NextPage();
		AppHost.waitUntil(() -> js.size() == 3);
		assertEquals(asList("javascript:shownextpage();", "javascript:changenextpagetext('1');",
				"javascript:document.getElementById(\"nextpagebtnbox\").style.display='none';"), js);
		assertTrue(cy.getHtmlResult().contains("11#") && !cy.getHtmlResult().contains("10#"));

		// ImageWindow opens the full-size image screen for the given address.
		cy.ImageWindow("http://bbs.site.example/data/attachment/forum/3011.png", "3011.png");
		NewsShowBigImageActivity image = AppHost.next(view);
		AppHost.waitUntil(() -> image.findViewById(R.id.bigImg).getVisibility() == View.VISIBLE);
		// DownLoadAttach starts an ACTION_VIEW intent on the attachment's file address.
		cy.DownLoadAttach("3032");
		Intent download = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://bbs.site.example/data/attachment/forum/3032.txt", download.getAction() + " " + download.getData());
		cy.toLogin();
		assertEquals(LoginActivity.class.getName(), started(view));
		// Both the login call and Reply lead to LoginActivity while no user is stored.
		cy.Reply();
		assertEquals(LoginActivity.class.getName(), started(view));
	}

	@Test
	public void replyNeedsALoginRefusesShortTextsAndIsPostedAndShown() {
		BbsViewThreadActivity view = open("604");
		// Without a stored user, the reply button shows a toast and starts LoginActivity.
		view.findViewById(R.id.subpost).performClick();
		assertEquals("请登录后回帖！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(view));
		MemberTest.login("阿明", "aming2012");
		view.findViewById(R.id.subpost).performClick();
		// The reply form is started for a result. Its intent is launched by hand so the form can
		// be driven.
		ShadowActivity.IntentForResult form = shadowOf(view).getNextStartedActivityForResult();
		SendPostActivity send = AppHost.start(form.intent);
		for (String message : asList("", "12345")) {
			send.messageInput.setText(message);
			send.findViewById(R.id.done).performClick();
			assertEquals(message.isEmpty() ? "请把言留下！" : "在多评论写内容吧！", ShadowToast.getTextOfLatestToast());
		}
		// A line break in the reply becomes <br /> in the thread html, followed by the client
		// signature in small grey text.
		send.messageInput.setText("周末一起去吧，\n到时候见。");
		send.findViewById(R.id.done).performClick();
		AppHost.waitUntil(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		assertEquals("回复发布成功", ShadowToast.getTextOfLatestToast());
		// Handing RESULT_OK back to the thread view makes it reload the thread, after which the
		// new post and the poster's name appear.
		shadowOf(view).receiveResult(form.intent, Activity.RESULT_OK, null);
		AppHost.waitUntil(() -> cy(view).getHtmlResult().contains("到时候见"));
		assertTrue(cy(view).getHtmlResult().contains("<p class=\"xs8\">阿明</p>"));
		assertTrue(cy(view).getHtmlResult().contains(
				"周末一起去吧，<br />到时候见。<br /><font size=\"1\"><font color=\"#708090\">来自：示例资讯 Android客户端</font></font>"));
	}

	@Test
	public void postsHtmlColoursTwoFloorsShowsAttachmentsAndRewritesQuotesAndSmilies() {
		String guest = cy(open("303")).getHtmlResult(), image = cy(open("301")).getHtmlResult();
		// The first two floors get coloured labels. The third is named, and later floors show a
		// number such as 5#.
		assertTrue(guest.contains("<font style='color:#FF5500'>楼主</font>") && guest.contains("<font style='color:#FF5500'>沙发</font>"));
		assertTrue(guest.contains("<div class=\"postno y xs9\">板凳</div>") && guest.contains("<div class=\"postno y xs9\">5#</div>"));
		assertTrue(guest.contains("<a href=\"javascript:CY.DownLoadAttach('3032');\" ><p class=\"downloadfile\">3032.txt<font class='attachdesc'>(34 Bytes)</font></p></a>"));
		// The image key is DeviceUtils.encrypt of "aid|width|height", here "3011|268|380". The
		// apostrophe in the attachment name appears escaped as \&#39; inside the onclick call.
		assertTrue(image.contains("src=\"http://bbs.site.example/forum.php?mod=image&aid=3011&size=268x380&key="
				+ com.telratra.util.DeviceUtils.encrypt("3011|268|380") + "&type=fixnone\" onclick=\"javascript:CY.ImageWindow("
				+ "'http://bbs.site.example/data/attachment/forum/3011.png', 'Tom\\&#39;s 3011.png');\""));
		// Guests get a login link in place of a restricted attachment. After a login the same
		// thread no longer shows it.
		assertTrue(guest.contains("<a onclick='javascript:CY.toLogin()'>登录方可查看附件</a>"));
		// Quotes are rewritten into a blockquote, and the reply text follows the closing div.
		assertTrue(guest.contains("<blockquote><font size=\"2\"></font><br />预算US$300，请各位网友多多指教。</blockquote></div>说得对"));
		// the third post of 303 is anonymous: no name, the anonymous avatar
		assertTrue(guest.contains("avatar.php?uid=0&size=small") && guest.contains("<p class=\"xs8\"><font color=\"#999999\">匿名发表</font></p>"));
		assertTrue(guest.contains("顶一个<img src=\"http://bbs.site.example//static/image/smiley/default/smile.gif\" border=0 />"));
		MemberTest.login("xiaoli", "123456");
		assertFalse(cy(open("303")).getHtmlResult().contains("登录方可查看附件"));
	}

	@Test
	public void pageCountTakesTheFirstPostIn() {
		// The last recorded call shows the page count. 10 replies plus the first post make 11
		// posts, more than one page of 10, so the button is shown. 3 replies make 4 posts on one
		// page, so it is hidden.
		open("302"); // 10 replies: 11 posts, two pages
		assertTrue(js.get(js.size() - 1).endsWith("display='block';"));
		open("301"); // 3 replies: one page
		assertTrue(js.get(js.size() - 1).endsWith("display='none';"));
	}
}
