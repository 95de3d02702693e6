/*
 * Stand-in replacement for the news portal's and the video site's servers (www.* and v.* hosts),
 * part of StubServer, for the tests and the start: lists by category and page, articles, comments
 * that are stored and listed, posters, the popup, photo sets and videos. Items are built from the
 * short titles per category in stubs/data/portal.json; desc, times and comments are derived from them.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class Portal {
	static JSONObject d;
	/** Articles by id, videos by "v" + id; lists by catid, videos' by "v" + clsid. */
	private static final HashMap items = new HashMap(), lists = new HashMap(), names = new HashMap();

	static final class Item {
		int id, n;
		String cat, subject, title, desc;
		long time;
		/** Newest first, each {pos, account, inputtime, content}. */
		final ArrayList comments = new ArrayList();
	}

	static void load(JSONObject data) throws Exception {
		d = data;
		JSONObject cats = d.getJSONObject("cats");
		for (Iterator k = cats.keys(); k.hasNext();) {
			String cat = (String) k.next();
			add(cat, "", cats.getJSONObject(cat), "pred");
		}
		JSONArray video = d.getJSONArray("video");
		for (int i = 0; i < video.length(); i++) {
			JSONArray child = video.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < child.length(); j++)
				add(child.getJSONObject(j).getString("childID"), "v", child.getJSONObject(j), "vpred");
		}
	}

	/** Every subject of a category with every ending gives one item; videos are numbered newest highest (the app's cache sorts by id). */
	private static void add(String cat, String kind, JSONObject o, String ending) throws Exception {
		JSONArray s = o.getJSONArray("s"), p = o.has("p") ? o.getJSONArray("p") : d.getJSONArray(ending);
		JSONArray lead = d.getJSONArray("lead"), says = d.getJSONArray("comments");
		ArrayList list = new ArrayList(), users = Forum.users;
		for (int i = 0; i < s.length() * p.length(); i++) {
			Item it = new Item();
			it.id = Integer.parseInt(cat) * 1000 + s.length() * p.length() - i; // newest first, ids grow with time
			it.n = i;
			it.cat = cat;
			it.subject = s.getString(i % s.length());
			it.title = it.subject + p.getString(i / s.length());
			it.desc = it.title + "，" + lead.getString(i % lead.length());
			it.time = StubServer.T0 - (i + 1) * 3 * StubServer.HOUR;
			for (int k = kind.isEmpty() ? 20 + i % 9 : -1; k >= 0; k--) {
				JSONArray say = says.getJSONArray((it.id + k) % says.length());
				it.comments.add(new String[] { say.getString(0), ((Forum.User) users.get((it.id + k) % users.size())).name,
						StubServer.time(it.time + (k + 1) * 300000), say.getString(1) });
			}
			list.add(it);
			items.put(kind + it.id, it);
		}
		lists.put(kind + cat, list);
		names.put(kind + cat, o.optString("n", o.optString("childName")));
	}

	private static String image(StubServer.Call c, String size, Object name) {
		return "http://" + c.host + "/img/" + size + "/" + name + ".png";
	}

	private static JSONArray comments(ArrayList all, int page) throws Exception {
		ArrayList out = new ArrayList();
		for (Object o : all) {
			String[] s = (String[]) o;
			out.add(new JSONObject().put("pos", s[0]).put("account", s[1]).put("inputtime", s[2]).put("content", s[3]));
		}
		return StubServer.page(out, page, 20);
	}

	static Object answer(StubServer.Call c) throws Exception {
		if (!c.path.equals("/index.php") || !"mobile".equals(c.p("m")))
			return null;
		String a = c.p("a") == null ? "photo" : c.p("a");
		Item it = (Item) items.get(c.p("id"));
		switch (a) {
		case "photo": // a list of a category, also the photo list
			ArrayList list = new ArrayList();
			for (Object o : (ArrayList) lists.getOrDefault(c.p("catid"), new ArrayList())) {
				Item i = (Item) o;
				list.add(new JSONObject().put("id", "" + i.id).put("catid", i.cat).put("title", i.title).put("desc", i.desc)
						.put("thumb", image(c, "160x120", i.id)).put("inputtime", StubServer.time(i.time)));
			}
			return StubServer.page(list, c.i("page", 1), 20);
		case "showMoreCate":
			JSONArray more = d.getJSONArray("more"), cates = new JSONArray();
			for (int i = 0; i < more.length(); i++)
				cates.put(new JSONObject().put("catid", more.getString(i)).put("cateName", names.get(more.getString(i))));
			return new JSONObject().put("cateList", cates);
		case "news_show":
			if (it == null)
				return null;
			JSONArray paras = d.getJSONArray("paras"), info = new JSONArray(), pics = it.n % 3 == 0 ? new JSONArray() : null;
			for (int k = 0; k < paras.length(); k++) {
				info.put(new JSONObject().put("type", "txt").put("message", String.format(paras.getString(k), it.title, names.get(it.cat))));
				if (pics != null && k < 2) {
					pics.put(image(c, "480x320", it.id + "_" + k));
					info.put(new JSONObject().put("type", "img").put("message", pics.getString(k)));
				}
			}
			JSONArray from = d.getJSONArray("from");
			return new JSONObject().put("data", new JSONObject().put("pics", pics == null ? JSONObject.NULL : pics).put("info", info)
					.put("title", it.title).put("copyfrom", from.getString(it.n % from.length())).put("inputtime", StubServer.time(it.time))
					.put("comment_num", "" + it.comments.size()));
		case "comment": // commentid=content_<catid>-<id>-1
			String[] id = String.valueOf(c.p("commentid")).split("[_-]");
			it = id.length > 2 ? (Item) items.get(id[2]) : null;
			return it == null ? new JSONArray() : comments(it.comments, c.i("page", 1));
		case "sendComment":
			String text = c.p("message"), user = c.p("username");
			if (it == null || text == null || text.trim().isEmpty())
				return new JSONObject().put("Message", StubServer.message("send_fail", "评论发表失败，请重试"));
			it.comments.add(0, new String[] { "3", user == null || user.isEmpty() ? "匿名网友" : user,
					StubServer.time(System.currentTimeMillis()), text });
			return new JSONObject().put("Message", StubServer.message("send_success", "评论发表成功"));
		case "myComment":
			ArrayList mine = new ArrayList();
			for (Object o : items.values())
				for (Object s : ((Item) o).comments)
					if (((String[]) s)[1].equals(c.p("username")))
						mine.add(s);
			mine.sort((x, y) -> ((String[]) y)[2].compareTo(((String[]) x)[2]));
			return comments(mine, c.i("page", 1));
		case "poster":
			JSONArray posters = d.getJSONObject("posters").optJSONArray(c.p("spaceid")), out = new JSONArray();
			long now = System.currentTimeMillis() / 1000;
			for (int i = 0; posters != null && i < posters.length(); i++) {
				JSONObject p = posters.getJSONObject(i);
				out.put(new JSONObject().put("title", p.getString("title")).put("content", p.getString("content"))
						.put("image", p.has("image") ? "http://" + c.host + "/img/" + p.getString("image") + ".png" : "")
						.put("beginTime", now - 86400).put("endTime", now + 30 * 86400));
			}
			return new JSONObject().put("announce", out);
		case "popupwindow":
			JSONObject p = d.getJSONObject("popup");
			return new JSONObject().put("image", "http://" + c.host + "/img/" + p.getString("image") + ".png")
					.put("content", p.getString("content")).put("linkurl", p.getString("linkurl"));
		case "photo_show":
			if (it == null)
				return null;
			JSONArray set = new JSONArray();
			for (int k = 0, n = 3 + it.n % 3; k < n; k++)
				set.put(new JSONObject().put("alt", it.title + "（" + (k + 1) + "/" + n + "）").put("thumb", image(c, "480x360", it.id + "_" + k)));
			return new JSONObject().put("data", new JSONObject().put("pics", set).put("title", it.title));
		}
		return null;
	}

	/** The video site: /index.php/Mobile, .../list_video/p/P/clsid/C and .../videoShow/id/I. */
	static Object video(StubServer.Call c) throws Exception {
		String[] s = c.path.split("/");
		if (s.length < 3 || !"Mobile".equals(s[2]) || !"index.php".equals(s[1]))
			return null;
		if (s.length == 3) {
			JSONArray video = d.getJSONArray("video"), out = new JSONArray();
			for (int i = 0; i < video.length(); i++) {
				JSONArray child = video.getJSONObject(i).getJSONArray("child"), kids = new JSONArray();
				for (int j = 0; j < child.length(); j++)
					kids.put(new JSONObject().put("childID", child.getJSONObject(j).getInt("childID")).put("childName", child.getJSONObject(j).getString("childName")));
				out.put(new JSONObject().put("parentName", video.getJSONObject(i).getString("parentName")).put("child", kids));
			}
			return out;
		}
		HashMap q = new HashMap();
		for (int k = 4; k + 1 < s.length; k += 2)
			q.put(s[k], s[k + 1]);
		if ("list_video".equals(s[3])) {
			ArrayList list = new ArrayList();
			for (Object o : (ArrayList) lists.getOrDefault("v" + q.get("clsid"), new ArrayList())) {
				Item i = (Item) o;
				list.add(new JSONObject().put("id", "" + i.id).put("clsid", i.cat).put("title", i.title).put("desc", i.desc)
						.put("thumb", image(c, "160x120", "v" + i.id)).put("posttime", StubServer.time(i.time)));
			}
			int page = 1;
			try {
				page = Integer.parseInt((String) q.get("p"));
			} catch (NumberFormatException e) {
			}
			return StubServer.page(list, page, 20);
		}
		Item it = (Item) items.get("v" + q.get("id"));
		if (!"videoShow".equals(s[3]) || it == null)
			return null;
		return new JSONObject().put("title", it.title).put("username", ((Forum.User) Forum.users.get(it.n % Forum.users.size())).name)
				.put("tags", names.get("v" + it.cat) + " " + it.subject).put("intro", it.desc)
				.put("posttime", StubServer.time(it.time)).put("videourl", "http://" + c.host + "/video/" + it.id + (it.n % 6 == 5 ? ".flv" : ".mp4"))
				.put("thumb", image(c, "320x180", "v" + it.id));
	}
}
