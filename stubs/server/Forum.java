/*
 * Stand-in replacement for the forum's server (bbs.* hosts), part of StubServer, for the tests and
 * the start: forum index, thread lists, threads with their posts and images, avatars, users that
 * register and log in, sessions kept by cookie, member lists and replies that are stored and shown.
 * Users, forums and texts come from stubs/data/forum.json; threads and their replies are derived
 * from them. Answers are JSON over several lines, as a server may lay them out. Login and
 * registration take the name and password from the posted form only; the third post of each
 * thread whose tid is a multiple of three is anonymous.
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class Forum {
	static JSONObject d;
	static final ArrayList users = new ArrayList();
	private static final ArrayList topics = new ArrayList();
	/** Forum data by fid, topics by tid, sessions {user, saltkey, formhash} by auth. */
	private static final HashMap forums = new HashMap(), tids = new HashMap(), sessions = new HashMap();
	private static final SecureRandom random = new SecureRandom();

	static final class User {
		int uid, ol;
		String name, pass, email;
		long reg, visit;
		final ArrayList friends = new ArrayList(), favs = new ArrayList();
	}

	static final class Post {
		User user;
		long time;
		String message;
		int aid;
		boolean anonymous;
	}

	static final class Topic {
		int tid, fid, views;
		String subject;
		final ArrayList posts = new ArrayList();

		Post post(int i) {
			return (Post) posts.get(i);
		}

		Post last() {
			return post(posts.size() - 1);
		}
	}

	static void load(JSONObject data) throws Exception {
		d = data;
		JSONArray u = d.getJSONArray("users");
		for (int i = 0; i < u.length(); i++) {
			JSONObject o = u.getJSONObject(i);
			User user = add(o.getString("username"), o.getString("password"), o.getString("email"),
					java.sql.Date.valueOf(o.getString("reg")).getTime());
			user.ol = o.getInt("ol");
			for (int k = 0; k < o.getJSONArray("friends").length(); k++)
				user.friends.add(o.getJSONArray("friends").getInt(k));
			for (int k = 0; k < o.getJSONArray("favs").length(); k++)
				user.favs.add(o.getJSONArray("favs").getInt(k));
		}
		JSONArray cats = d.getJSONArray("cats"), endings = d.getJSONArray("tpred"), replies = d.getJSONArray("replies");
		for (int c = 0; c < cats.length(); c++) {
			JSONArray fs = cats.getJSONObject(c).getJSONArray("forums");
			for (int f = 0; f < fs.length(); f++) {
				JSONObject forum = fs.getJSONObject(f);
				JSONArray s = forum.getJSONArray("s"), p = forum.has("p") ? forum.getJSONArray("p") : endings;
				int fid = forum.getInt("fid");
				forums.put(fid, forum);
				for (int i = 0; i < s.length() * p.length(); i++) {
					Topic t = new Topic();
					t.tid = fid * 100 + i + 1;
					t.fid = fid;
					t.subject = s.getString(i % s.length()) + p.getString(i / s.length());
					long time = StubServer.T0 - (i + 1) * 3 * StubServer.HOUR - fid * 660000;
					for (int k = 0, n = 3 + i * 7 % 20; k <= n; k++)
						post(t, (User) users.get((t.tid + k) % users.size()), time + k * 420000,
								k == 0 ? t.subject + "<br />" + d.getString("first") + (i % 4 == 2 ? "<br />[attach]" + (t.tid * 10 + 2) + "[/attach]" : "")
										: replies.getString((t.tid + k) % replies.length()),
								k == 0 && i % 4 != 1 && i % 4 != 3 ? t.tid * 10 + 1 + i % 4 / 2 : 0);
					t.post(2).anonymous = t.tid % 3 == 0;
					t.views = t.posts.size() * 9 + t.tid % 50;
					topics.add(t);
					tids.put("" + t.tid, t);
				}
			}
		}
	}

	private static User add(String name, String pass, String email, long reg) {
		User u = new User();
		u.uid = users.size() + 1;
		u.name = name;
		u.pass = pass;
		u.email = email;
		u.reg = u.visit = reg;
		users.add(u);
		return u;
	}

	private static void post(Topic t, User user, long time, String message, int aid) {
		Post p = new Post();
		p.user = user;
		p.time = time;
		p.message = message;
		p.aid = aid;
		t.posts.add(p);
	}

	private static User named(String name) {
		for (Object u : users)
			if (((User) u).name.equals(name))
				return (User) u;
		return null;
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
	}

	/** {threads, posts, last post time} of a user. */
	private static long[] stats(User u) {
		long[] s = new long[3];
		for (Object o : topics)
			for (int i = 0; i < ((Topic) o).posts.size(); i++) {
				Post p = ((Topic) o).post(i);
				if (p.user == u) {
					s[0] += i == 0 ? 1 : 0;
					s[1]++;
					s[2] = Math.max(s[2], p.time);
				}
			}
		return s;
	}

	/** Index into the data's groups by credits (posts + 2 x threads); the groupid is 10 more. */
	private static int group(User u) throws Exception {
		long[] s = stats(u);
		JSONArray g = d.getJSONArray("groups");
		int i = g.length() - 1;
		while (i > 0 && s[1] + 2 * s[0] < g.getJSONArray(i).getInt(0))
			i--;
		return i;
	}

	private static JSONObject thread(Topic t) throws Exception {
		Post first = t.post(0), last = t.last();
		return new JSONObject().put("tid", "" + t.tid).put("author", first.user.name).put("authorid", "" + first.user.uid)
				.put("subject", t.subject).put("dateline", StubServer.time(first.time)).put("lastpost", StubServer.time(last.time))
				.put("lastposter", last.user.name).put("attachment", first.aid % 10 == 1 ? "2" : first.aid > 0 ? "1" : "0").put("views", "" + t.views)
				.put("replies", "" + (t.posts.size() - 1));
	}

	private static JSONObject message(String value, String text) throws Exception {
		return new JSONObject().put("Message", StubServer.message(value, text));
	}

	private static JSONObject variables(JSONObject v) throws Exception {
		return new JSONObject().put("Variables", v);
	}

	static Object answer(StubServer.Call c) throws Exception {
		if (c.path.equals("/uc_server/avatar.php")) {
			int px = "big".equals(c.p("size")) ? 200 : "middle".equals(c.p("size")) ? 120 : 48;
			return StubServer.png(c, px, px, "uid" + c.p("uid"));
		}
		if (c.path.endsWith(".gif")) // smilies
			return StubServer.png(c, 20, 20, c.path);
		if (c.path.startsWith("/data/attachment/forum/")) { // file attachments: aid = tid * 10 + 2
			Topic t = (Topic) tids.get(c.path.replaceAll("\\D", "").replaceAll(".$", ""));
			c.type = "text/plain";
			return t == null ? null : "《" + t.subject + "》的附件\n";
		}
		if (c.path.equals("/forum.php")) { // mod=image&aid&size=HxW&key=md5("aid|H|W")
			String[] hw = String.valueOf(c.p("size")).split("x");
			String key = hw.length != 2 ? null : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
					.digest((c.p("aid") + "|" + hw[0] + "|" + hw[1]).getBytes(StandardCharsets.UTF_8))));
			if (key == null || !key.equals(c.p("key")))
				return 403;
			return StubServer.png(c, Integer.parseInt(hw[1]), Integer.parseInt(hw[0]), "/data/attachment/forum/" + c.p("aid") + ".png");
		}
		String pre = d.getString("cookiepre");
		Object[] session = (Object[]) sessions.get(c.cookies.get(pre + "auth"));
		if (session != null && !session[1].equals(c.cookies.get(pre + "saltkey")))
			session = null;
		User me = session == null ? null : (User) session[0];
		Topic topic = (Topic) tids.get(c.p("tid"));
		ArrayList list = new ArrayList();
		String module = String.valueOf(c.p("module"));
		switch (module) {
		case "forumindex":
			JSONArray cats = d.getJSONArray("cats"), catlist = new JSONArray(), forumlist = new JSONArray();
			long today = java.sql.Date.valueOf(java.time.LocalDate.now()).getTime();
			for (int i = 0; i < cats.length(); i++) {
				JSONArray fs = cats.getJSONObject(i).getJSONArray("forums"), fids = new JSONArray();
				for (int f = 0; f < fs.length(); f++) {
					JSONObject forum = fs.getJSONObject(f);
					int threads = 0, posts = 0, todays = 0;
					for (Object o : topics)
						if (((Topic) o).fid == forum.getInt("fid")) {
							threads++;
							for (Object p : ((Topic) o).posts) {
								posts++;
								todays += ((Post) p).time >= today ? 1 : 0;
							}
						}
					fids.put(forum.getString("fid"));
					forumlist.put(new JSONObject().put("fid", forum.getString("fid")).put("name", forum.getString("name"))
							.put("threads", "" + threads).put("posts", "" + posts).put("redirect", "").put("todayposts", "" + todays)
							.put("description", forum.getString("description")));
				}
				catlist.put(new JSONObject().put("fid", cats.getJSONObject(i).getString("fid")).put("name", cats.getJSONObject(i).getString("name"))
						.put("forums", fids));
			}
			return variables(new JSONObject().put("catlist", catlist).put("forumlist", forumlist));
		case "forumdisplay":
			JSONObject forum = (JSONObject) forums.get(c.i("fid", 0));
			if (forum == null)
				return message("forum_nonexistence", "抱歉，指定的版块不存在");
			for (Object o : topics)
				if (((Topic) o).fid == forum.getInt("fid"))
					list.add(o);
			list.sort((a, b) -> Long.compare(((Topic) b).last().time, ((Topic) a).last().time));
			for (int i = 0; i < list.size(); i++)
				list.set(i, thread((Topic) list.get(i)));
			return variables(new JSONObject().put("forum", new JSONObject().put("fid", forum.getString("fid")).put("name", forum.getString("name")))
					.put("forum_threadlist", StubServer.page(list, c.i("page", 1), c.i("tpp", 20))));
		case "viewthread":
			if (topic == null)
				return message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
			int page = c.i("page", 1), ppp = c.i("ppp", 10);
			topic.views += page == 1 ? 1 : 0;
			JSONArray postno = new JSONArray(d.getJSONArray("postno").toString());
			for (int no = (page - 1) * ppp + 1; no <= topic.posts.size() && no <= page * ppp; no++) {
				Post p = topic.post(no - 1);
				JSONObject post = new JSONObject().put("pid", "" + (topic.tid * 100 + no)).put("tid", "" + topic.tid)
						.put("first", no == 1 ? "1" : "0").put("number", "" + no).put("author", p.user.name).put("authorid", "" + p.user.uid)
						.put("dateline", StubServer.time(p.time)).put("anonymous", p.anonymous ? "1" : "0").put("username", p.user.name)
						.put("groupid", "" + (10 + group(p.user))).put("attachment", p.aid > 0 ? "1" : "0").put("message", p.message);
				if (no == 1)
					post.put("subject", topic.subject);
				if (p.aid > 0) {
					String aid = "" + p.aid, image = p.aid % 10 == 1 ? "1" : "0", ext = p.aid % 10 == 1 ? "png" : "txt";
					int size = p.aid % 10 == 1 ? StubServer.png(null, 320, 240, "/data/attachment/forum/" + aid + ".png").length
							: ("《" + topic.subject + "》的附件\n").getBytes(StandardCharsets.UTF_8).length;
					post.put("attachments", new JSONObject().put(aid, new JSONObject().put("aid", aid).put("tid", "" + topic.tid)
							.put("uid", "" + p.user.uid).put("dateline", StubServer.time(p.time)).put("filename", (p.aid % 10 == 1 ? "Tom's " : "") + aid + "." + ext)
							.put("filesize", "" + size).put("attachsize", size / 1024.0 > 1 ? size / 1024 + " KB" : size + " Bytes")
							.put("url", "http://" + c.host + "/data/attachment/forum/").put("attachment", aid + "." + ext).put("remote", "0")
							.put("description", "").put("readperm", "0").put("price", "0").put("width", "320").put("thumb", "0")
							.put("picid", "0").put("isimage", image).put("ext", ext).put("imgalt", aid + "." + ext).put("attachimg", image)
							.put("payed", "0").put("downloads", "0"))).put("imagelist", p.aid % 10 == 1 ? new JSONArray().put(aid) : null);
				}
				list.add(post);
				while (postno.length() <= no)
					postno.put(postno.length() + postno.getString(0));
			}
			Post first = topic.post(0);
			return variables(new JSONObject().put("member_uid", me == null ? "0" : "" + me.uid)
					.put("thread", new JSONObject().put("tid", "" + topic.tid).put("author", first.user.name).put("authorid", "" + first.user.uid)
							.put("subject", topic.subject).put("views", "" + topic.views).put("replies", "" + (topic.posts.size() - 1))
							.put("attachment", first.aid % 10 == 1 ? "2" : first.aid > 0 ? "1" : "0").put("price", "0"))
					.put("cache_custominfo_postno", postno).put("postlist", new JSONArray(list)));
		case "login":
			User u = named((String) c.form.get("username"));
			if (u == null || !u.pass.equals(c.form.get("password")))
				return message("login_invalid", u == null ? "用户名不存在，请重新输入" : "密码错误，请重新输入")
						.put("Variables", new JSONObject().put("member_uid", "0").put("member_username", "").put("cookiepre", pre).put("groupid", "7"));
			String auth = hex(16), saltkey = hex(4), formhash = hex(4);
			sessions.put(auth, new Object[] { u, saltkey, formhash });
			u.visit = System.currentTimeMillis();
			int g = group(u);
			return message("location_login_succeed", "欢迎您回来，" + d.getJSONArray("groups").getJSONArray(g).getString(1) + " " + u.name)
					.put("Variables", new JSONObject().put("member_username", u.name).put("member_uid", "" + u.uid).put("cookiepre", pre)
							.put("auth", auth).put("saltkey", saltkey).put("groupid", "" + (10 + g)).put("formhash", formhash));
		case "register":
			String name = (String) c.form.get("username"), pass = (String) c.form.get("password");
			JSONObject v = name == null || name.trim().isEmpty() || pass == null || pass.isEmpty()
					? StubServer.message("register_invalid", "请填写用户名和密码")
					: named(name) != null ? StubServer.message("profile_username_duplicate", "该用户名已被注册")
							: StubServer.message("register_successed", "注册成功，请登录");
			if (v.getString("messageval").equals("register_successed"))
				add(name, pass, c.form.get("email") == null ? "" : (String) c.form.get("email"), System.currentTimeMillis());
			return variables(v);
		case "profile":
			u = named(c.p("username"));
			if (u == null)
				return message("space_does_not_exist", "抱歉，您指定的用户空间不存在");
			long[] s = stats(u);
			JSONObject space = new JSONObject().put("uid", "" + u.uid).put("username", u.name).put("email", u.email)
					.put("friends", "" + u.friends.size()).put("threads", "" + s[0]).put("posts", "" + s[1]).put("credits", "" + (s[1] + 2 * s[0]))
					.put("group", new JSONObject().put("grouptitle", d.getJSONArray("groups").getJSONArray(group(u)).getString(1)))
					.put("regdate", StubServer.time(u.reg)).put("oltime", "" + u.ol).put("lastactivity", StubServer.time(u.visit))
					.put("lastpost", s[2] == 0 ? "" : StubServer.time(s[2])).put("lastvisit", StubServer.time(u.visit))
					.put("extcredits1", "" + s[0]).put("extcredits2", "" + (s[1] + 2 * s[0])).put("extcredits3", "" + s[1]);
			for (int i = 4; i <= 8; i++)
				space.put("extcredits" + i, "0");
			return variables(new JSONObject().put("space", space));
		}
		if (me == null)
			return message("to_login", "请先登录后再继续");
		switch (module) {
		case "mythread":
			for (Object o : topics)
				if (((Topic) o).post(0).user == me)
					list.add(o);
			list.sort((a, b) -> Long.compare(((Topic) b).post(0).time, ((Topic) a).post(0).time));
			for (int i = 0; i < list.size(); i++)
				list.set(i, thread((Topic) list.get(i)));
			return variables(new JSONObject().put("data", StubServer.page(list, c.i("page", 1), 20)));
		case "myfavthread":
			for (Object o : me.favs) {
				Topic t = (Topic) tids.get("" + o);
				list.add(new JSONObject().put("id", "" + t.tid).put("title", t.subject).put("dateline", StubServer.time(t.post(0).time)));
			}
			return variables(new JSONObject().put("count", list.size()).put("list", StubServer.page(list, c.i("page", 1), 20)));
		case "friend":
			for (Object o : me.friends)
				list.add(new JSONObject().put("uid", "" + o).put("username", ((User) users.get((Integer) o - 1)).name));
			return variables(new JSONObject().put("count", list.size()).put("list", StubServer.page(list, c.i("page", 1), 20)));
		case "sendreply":
			if (!session[2].equals(c.p("formhash")))
				return message("submit_invalid", "您的请求来路不正确或表单验证串不符，无法提交");
			String text = c.p("message");
			if (topic == null)
				return message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
			if (text == null || text.trim().isEmpty())
				return message("post_sm_isnull", "抱歉，您尚未输入内容");
			post(topic, me, System.currentTimeMillis(), text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\n", "<br />").replaceAll("\\[(size|color)=([^\\]]+)]", "<font $1=\"$2\">")
					.replaceAll("\\[/(size|color)]", "</font>"), 0);
			return message("reply_success", "回复发布成功");
		}
		return null;
	}
}
