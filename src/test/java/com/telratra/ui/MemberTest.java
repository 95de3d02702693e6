/*
 * Tests login, registration, the member center and its lists against the test server, which is
 * started before each test. login fills in and submits the login screen and returns once a new
 * toast appears. center logs in and then waits for the member center's mail text and downloaded
 * avatar. list builds a screen and waits for a named field, read by reflection, to become
 * non-null. fill types the four registration fields in order. Several tests check
 * SharedPreferences and TelratraApp state after a login, and the last one sends raw requests
 * through HttpConnector.
 */
package com.telratra.ui;

import static com.telratra.ui.ForumTest.started;
import static com.telratra.ui.ForumTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.telratra.AppHost;
import com.telratra.app.TelratraApp;
import com.telratra.util.HttpConnector;
import com.telratra.util.HttpUtils;
import com.telratra.util.StreamUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	@Before
	public void startServer() {
		AppHost.startServer();
	}

	/** Logs in through the login screen; returns once its toast shows. */
	static LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int toasts = ShadowToast.shownToastCount();
		login.emailInput.setText(user);
		login.passwordInput.setText(password);
		login.loginButton.performClick();
		AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		return login;
	}

	/**
	 * The avatar must become a bitmap other than the defaultAvatar field, read by reflection,
	 * which proves the downloaded picture replaced the default.
	 */
	static MemberCenterActivity center(String user, String password) {
		MemberCenterActivity center = AppHost.next(login(user, password));
		ImageView avatar = center.findViewById(android.R.id.icon);
		AppHost.waitUntil(() -> text(center.getWindow().getDecorView(), R.id.usermail).length() > 0
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap() != ReflectionHelpers.getField(center, "defaultAvatar"));
		return center;
	}

	/**
	 * The field name is looked up by reflection. A non-null value is taken as the end of the
	 * screen's first load.
	 */
	static <T extends Activity> T list(Class<T> type, String field) {
		T activity = Robolectric.buildActivity(type).setup().get();
		AppHost.waitUntil(() -> ReflectionHelpers.getField(activity, field) != null);
		return activity;
	}

	@Test
	public void loginRefusesEmptyFieldsSuggestsMailDomainsAndStoresTheSession() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty user name is refused before the password is looked at.
		login.loginButton.performClick();
		assertEquals(login.getString(R.string.empty_username), ShadowToast.getTextOfLatestToast());
		// setSelection(7) puts the cursor right after "@", and appending "1" gives "xiaoli@1". The
		// suggestions then narrow to the two domains that start with 1.
		login.emailInput.setText("xiaoli@");
		login.emailInput.setSelection(7);
		login.emailInput.append("1");
		AppHost.waitUntil(() -> login.emailInput.getAdapter().getCount() == 2);
		assertEquals("@163.com @126.com", login.emailInput.getAdapter().getItem(0) + " " + login.emailInput.getAdapter().getItem(1));
		// The name is now filled in but the password is empty, so the password message follows.
		login.loginButton.performClick();
		assertEquals(login.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.remember_me).performClick();
		assertTrue(login.getPrefs().getBoolean("isRememberMe", false));

		login("xiaoli", "654321");
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		LoginActivity in = login("xiaoli", "123456");
		assertEquals(MemberCenterActivity.class.getName(), started(in));
		SharedPreferences prefs = in.getPrefs();
		assertEquals(2, prefs.getInt("my_uid", 0));
		assertEquals("xiaoli", prefs.getString("my_nick", ""));
		// auth and saltkey are stored as cookie name=value pairs using the forum's prefix, tR7x_,
		// which the app also keeps as its cookie prefix.
		assertTrue(prefs.getString("auth", "").matches("tR7x_auth=\\w+") && prefs.getString("saltkey", "").matches("tR7x_saltkey=\\w+"));
		TelratraApp app = TelratraApp.getInstance();
		assertEquals("tR7x_", app.getCookiePre());
		// The app's request params carry the same auth and saltkey strings. The formHash, userId
		// and groupId fields match the stored formhash, uid 2 and group 12.
		assertEquals(prefs.getString("auth", "") + prefs.getString("saltkey", ""), app.getRequestParams().get("auth") + "" + app.getRequestParams().get("saltkey"));
		assertEquals(asList(prefs.getString("formhash", "-"), 2, 12), asList(ReflectionHelpers.getField(app, "formHash"),
				ReflectionHelpers.getField(app, "userId"), ReflectionHelpers.getField(app, "groupId")));
		// the email is stored from the forum's profile as the member center opens
		center("xiaoli", "123456");
		assertEquals("xiaoli@mail.example", prefs.getString("email", ""));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu item Menu.FIRST + 5 asks for confirmation and then finishes MainActivity. The
		// stored nick is kept, so this exit is not a logout.
		shadowOf(main).clickMenuItem(Menu.FIRST + 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(main::isFinishing);
		assertEquals("xiaoli", prefs.getString("my_nick", ""));
	}

	@Test
	public void aLoginTheForumCannotAnswerClosesItsWait() {
		// Even with no answer from the forum, the wait dialog is closed, and no next screen is
		// started.
		AppHost.whileDown(() -> {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.emailInput.setText("xiaoli");
			login.passwordInput.setText("123456");
			login.loginButton.performClick();
			AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(login).getNextStartedActivity());
		});
	}

	@Test
	public void loginStoresTheProfileFieldsThatChanged() {
		// A login as another user overwrites uid and nick. The email saved for the previous user
		// is removed rather than carried over.
		SharedPreferences prefs = login("tester", "test123").getPrefs();
		prefs.edit().putString("email", "tester@mail.example").commit();
		login("阿明", "aming2012");
		assertEquals(3, prefs.getInt("my_uid", 0));
		assertEquals("阿明", prefs.getString("my_nick", ""));
		assertNull(prefs.getString("email", null));
	}

	@Test
	public void registrationCreatesTheUserThenLoginOpensAndATakenNameIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.done).performClick();
		MemberRegisterActivity register = AppHost.next(login);
		// The nanoTime remainder makes the name unlikely to be taken already. The space and the
		// non-ASCII letters test how the name is encoded.
		String name = "新 人" + System.nanoTime() % 100000;
		// The same name is submitted twice. The first submission succeeds and starts
		// LoginActivity, and the second is refused as taken.
		for (String user : asList(name, name)) {
			// The & and + in the password test form encoding; the same password must then work for
			// the login.
			fill(register, user, "se&cret+1", "se&cret+1", "new@mail.example");
			int toasts = ShadowToast.shownToastCount();
			register.findViewById(R.id.btn_cy).performClick();
			AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		}
		assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(register));
		MemberCenterActivity center = center(name, "se&cret+1");
		// The welcome toast holds the new member's group name followed by the user name.
		assertEquals("欢迎您回来，新手上路 " + name, ShadowToast.getTextOfLatestToast());
		assertEquals("new@mail.example", text(center.getWindow().getDecorView(), R.id.usermail));
		Robolectric.buildActivity(RegisterActivity.class).setup();
	}

	/**
	 * values are read in the order name, password, repeated password, email. Passing fewer than
	 * four values throws.
	 */
	static void fill(MemberRegisterActivity register, String... values) {
		int[] ids = { R.id.siteview_more_register_username, R.id.siteview_more_register_password,
				R.id.siteview_more_register_password2, R.id.siteview_more_register_email };
		for (int i = 0; i < ids.length; i++)
			((EditText) register.findViewById(ids[i])).setText(values[i]);
	}

	@Test
	public void registrationChecksNameThenPasswordThenRepeatThenEmail() {
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class).setup().get();
		// Each form fixes the previous form's error, so each refusal comes from the next check. A
		// 2-letter name fails, then a 5-digit password, then a repeat that does not match, then an
		// email with nothing after the @.
		String[][] forms = { { "ab", "12345", "1", "a@" }, { "abc", "12345", "1", "a@" }, { "abc", "123456", "1", "a@" },
				{ "abc", "123456", "123456", "a@" } };
		int[] refusals = { R.string.check_username, R.string.check_password, R.string.check_repassword, R.string.feed_email_error };
		for (int i = 0; i < forms.length; i++) {
			fill(register, forms[i]);
			register.findViewById(R.id.btn_cy).performClick();
			assertEquals(register.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void memberCenterShowsTheProfileOpensEachRowAndLogsOut() {
		MemberCenterActivity center = center("xiaoli", "123456");
		View root = center.getWindow().getDecorView();
		assertEquals("xiaoli xiaoli@mail.example", text(root, R.id.my_nick) + " " + text(root, R.id.usermail));
		// The friends row counts 2 and the threads row counts 32.
		assertEquals("2 32", text(center.findViewById(R.id.myfriends), R.id.itemCount) + " " + text(center.findViewById(R.id.mythreads), R.id.itemCount));
		int[] rows = { R.id.account, R.id.myfriends, R.id.mythreads, R.id.myfav, R.id.mycomments };
		Class[] screens = { MemberProFileActivity.class, MemberFriendsActivity.class, MemberThreadsActivity.class,
				MemberFavThreadsActivity.class, MemberCommentsActivity.class };
		// Each row must open its own screen, in the order listed.
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(center));
		}
		// Logout resets my_uid to 0 and sends the user back to LoginActivity.
		center.findViewById(R.id.logout).performClick();
		assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, center.getPrefs().getInt("my_uid", 0));
		assertEquals(LoginActivity.class.getName(), started(center));
	}

	@Test
	public void profileCardShowsTheSavedProfile() {
		MemberCenterActivity center = center("xiaoli", "123456");
		center.findViewById(R.id.account).performClick();
		MemberProFileActivity card = AppHost.next(center);
		int[] rows = { R.id.username, R.id.usergroup, R.id.regtime, R.id.credits, R.id.weiwang, R.id.money };
		StringBuilder texts = new StringBuilder();
		for (int row : rows)
			texts.append(text(card.findViewById(row), R.id.itemCount)).append(' ');
		// The group (\d+) captures credits, and \1 requires money to be the same number. weiwang
		// must be 32.
		assertTrue(texts.toString(), texts.toString().matches("xiaoli 中级会员 2012-05-12 00:00 (\\d+) 32 \\1 "));
		assertTrue(text(card.findViewById(R.id.lastvisit), R.id.itemCount).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(text(card.findViewById(R.id.lastpost), R.id.itemCount).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(text(card.findViewById(R.id.gongxian), R.id.itemCount).matches("\\d+"));
	}

	@Test
	public void friendsAreListedWithAvatarsByTheStoredCookiesAndRefusedWithout() {
		login("管理员", "admin888");
		// the app starts again: only the stored cookies are left
		ReflectionHelpers.setField(TelratraApp.getInstance(), "params", null);
		MemberFriendsActivity friends = list(MemberFriendsActivity.class, "friends");
		StringBuilder names = new StringBuilder();
		for (Object friend : friends.friends)
			names.append(((HashMap) friend).get("username")).append(' ');
		assertEquals("xiaoli 阿明 tester ", names.toString());
		ListView view = friends.findViewById(R.id.listmyfriends);
		ImageView avatar = friends.findViewById(R.id.useravatar);
		// This waits until more than one row is laid out and the first avatar's 200-wide bitmap
		// has replaced the default picture.
		AppHost.waitUntil(() -> view.getChildCount() > 1 && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200);

		// With auth and saltkey removed as well, nothing is left to sign the request with. The
		// screen shows no_more_item and never sets friends.
		friends.getPrefs().edit().remove("auth").remove("saltkey").commit();
		ReflectionHelpers.setField(TelratraApp.getInstance(), "params", null);
		MemberFriendsActivity none = Robolectric.buildActivity(MemberFriendsActivity.class).setup().get();
		AppHost.waitUntil(() -> none.findViewById(R.id.no_more_item).getVisibility() == View.VISIBLE);
		assertNull(none.friends);
	}

	@Test
	public void myThreadsAndFavouritesListTheUsersThreadsAndOpenThem() {
		login("xiaoli", "123456");
		MemberThreadsActivity mine = list(MemberThreadsActivity.class, "threads");
		// Every listed thread is authored by the logged-in user. A click passes that thread's tid
		// on.
		for (Object thread : mine.threads)
			assertEquals("xiaoli", ((HashMap) thread).get("author"));
		ListView threads = mine.findViewById(R.id.listmythreads);
		threads.performItemClick(threads.getChildAt(0), 0, 0);
		assertEquals(((HashMap) mine.threads.get(0)).get("tid"), shadowOf(mine).getNextStartedActivity().getStringExtra("tid"));
		MemberFavThreadsActivity favs = list(MemberFavThreadsActivity.class, "threads");
		StringBuilder titles = new StringBuilder();
		for (Object thread : favs.threads)
			titles.append(((HashMap) thread).get("title")).append(' ');
		assertEquals("自行车转让 吉他转让 后期修图分享一下 ", titles.toString());
		ListView list = favs.findViewById(R.id.listmyfavthreads);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// peek reads the intent without removing it, so the class name and the tid come from the
		// same started intent.
		assertEquals(BbsViewThreadActivity.class.getName() + " 402", shadowOf(favs).peekNextStartedActivity().getComponent().getClassName()
				+ " " + shadowOf(favs).getNextStartedActivity().getStringExtra("tid"));
	}

	@Test
	public void myCommentsAreTheArticleCommentsPostedUnderMyName() {
		login("xiaoli", "123456");
		List comments = list(MemberCommentsActivity.class, "comments").comments;
		for (Object comment : comments)
			assertEquals("xiaoli", ((HashMap) comment).get("account"));
	}

	@Test
	public void myCommentsPageOnAtTheListEnd() throws Exception {
		login("xiaoli", "123456");
		MemberCommentsActivity mine = list(MemberCommentsActivity.class, "comments");
		ListView list = mine.findViewById(R.id.listmycomments);
		// Selecting the last row loads page 2. finishLoads stops any further load, so the entries
		// from index 20 onward can be compared, in order, with page 2 fetched directly.
		list.setSelection(list.getCount() - 1);
		AppHost.waitUntil(() -> mine.comments.size() > 20);
		AppHost.finishLoads();
		JSONArray two = new JSONArray(HttpUtils.httpPost("http://www.site.example/index.php?m=mobile&a=myComment&username=xiaoli&page=2"));
		for (int i = 0; i < two.length(); i++)
			assertEquals(two.getJSONObject(i).getString("inputtime") + two.getJSONObject(i).getString("content"),
					((HashMap) mine.comments.get(20 + i)).get("inputtime") + "" + ((HashMap) mine.comments.get(20 + i)).get("content"));
	}

	@Test
	public void httpConnectorCarriesTheLoginCookiesOnGetAndPost() throws Exception {
		SharedPreferences prefs = login("tester", "test123").getPrefs();
		// A GET made with a plain HttpConnector sees the logged-in user's two friends, so it
		// carries the stored login cookies.
		String friends = new String(StreamUtils.readFully(HttpConnector.getInputStream(new HttpConnector().openConnection(
				"http://bbs.community.example/api/mobile/index.php?module=friend&page=1", "GET"))), "utf-8");
		assertTrue(friends, friends.contains("\"count\": 2"));
		HashMap form = new HashMap();
		form.put("formhash", prefs.getString("formhash", ""));
		form.put("message", "带着登录信息回帖");
		// A POST with the stored formhash is accepted as a reply, so the cookies go along on POST
		// as well.
		String answer = new HttpConnector().post("http://bbs.news.example/mobile.php?module=sendreply&tid=505", form, "utf-8");
		assertTrue(answer, answer.contains("reply_success"));
	}
}
