/*
 * Downloads one page of a forum thread from the forum's mobile API, turns every post into an HTML
 * list item and hands the assembled page to BbsViewThreadActivity. For each post, fetchThreadPosts
 * rewrites the message through fixSmilieUrls, then formatMessage (which calls expandAttachImages,
 * normalizeImages and buildAttachment), then stripQuoteLinks and replaceReplyLink, and finally
 * fills the post template. Each post's attachment metadata is stored in the shared attachments map
 * before its message is rewritten, because buildAttachment and the image and download lists look
 * entries up there. onPostExecute copies that map into the activity and reports the HTML, the
 * thread map and the subject.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.telratra.model.PostListHolder;
import com.telratra.ui.BbsViewThreadActivity;
import com.telratra.util.HttpConnector;
import com.telratra.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步任务类：加载帖子内容
 */
public final class ThreadPostsLoader extends AsyncTask {
	private static final String BASE_SITE = "http://bbs.site.example";
	private BbsViewThreadActivity activity;
	/**
	 * Accumulates the list items of every post on the page; threadData is given this same builder.
	 */
	public StringBuilder postsHtml = new StringBuilder();
	/**
	 * Maps "attachment" plus aid to a HashMap of that attachment's fields. It stays null until
	 * some post carries an attachments object, and it keeps entries from earlier posts.
	 */
	public HashMap attachments = null;
	public StringBuilder attachListHtml = null;
	public StringBuilder imagesHtml = null;
	public String threadSubject;
	public PostListHolder threadData = new PostListHolder();
	/**
	 * Width and height feed buildImageUrl as size=heightxwidth, which is 268x380 with these
	 * defaults.
	 */
	public int imageWidth = 380;
	public int imageHeight = 268;
	public HashMap unusedAttachments = null;
	public HashMap unusedImages = null;
	/**
	 * Records every aid rendered inline by buildAttachment.
	 */
	public HashMap shownAttachments = new HashMap();
	public ThreadPostsLoader(BbsViewThreadActivity activity) {
		this.activity = activity;
	}
	/**
	 * Renders one attachment as HTML. Images become a thumbnail box whose click opens the full
	 * attachment link and file name; other files become a download link showing the escaped name
	 * and size. If attachments is null or lacks the aid, the lookup throws, and the outer catch of
	 * fetchThreadPosts abandons the remaining posts.
	 */
	private String buildAttachment(String aid) {
		shownAttachments.put(aid, true);
		HashMap attachdata = (HashMap) attachments.get("attachment" + aid);
		if ("1".equals(attachdata.get("isimage"))
				|| "1".equals(attachdata.get("attachimg"))) {
			String imgHTML;
			String url = buildImageUrl(aid, String.valueOf(imageHeight), String
					.valueOf(imageWidth), "");
			Log.e("IMAGEURL:",url);
			String attachlink;
			// Attachment paths that already contain http: are used as given; relative ones are
			// joined to BASE_SITE.
			if(((String) attachdata.get("attachment")).contains("http:"))
					attachlink= (String) attachdata.get("attachment");
			else				
				attachlink=BASE_SITE + "/" + (String) attachdata.get("attachment");

			
			  imgHTML = "<div id=\"aimg_"+aid+"_box\">" + "<p class=\"postnodeimagebox\">" +
			  "<img id=\"aimg_"+aid+"\"" + " src=\"" + url +
			  "\" onclick=\"javascript: CY.ImageWindow('" +
			  scriptArg(attachlink)+"', '" +
			  scriptArg((String) attachdata.get("filename"))
			  +"');\" class=\"postnodeimage\" onload=\"javascript:this.style.background='#FFF';\" onerror=\"javascript:this.style.background='#FFF';\"></p></div>";
			  return imgHTML;
		}

		else {
			StringBuilder attachContent = new StringBuilder();
			attachContent
					.append(
							"<a href=\"javascript:CY.DownLoadAttach('")
					.append(aid).append("');\" ><p class=\"downloadfile\">").append(
									TextUtils.htmlEncode((String) attachdata.get("filename"))).append(
									"<font class='attachdesc'>(").append(
									(String) attachdata.get("attachsize"))
					.append(")</font></p></a>");
			return attachContent.toString();
		}
	}
	/** A value for a single-quoted script string inside a double-quoted attribute. */
	private static String scriptArg(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled itself. Example: it's becomes it\'s, then htmlEncode turns the quote into
		// &#39;, which the attribute decodes back for the script.
		return TextUtils.htmlEncode(value.replace("\\", "\\\\").replace("'", "\\'"));
	}
	/**
	 * Builds a forum thumbnail URL whose key is aid|height|width passed through
	 * DeviceUtils.encrypt and URL-encoded. Example: aid 12 with the default size gives
	 * /forum.php?mod=image&aid=12&size=268x380&key=…&type=fixnone under BASE_SITE.
	 */
	private static String buildImageUrl(String aid, String height,
			String width, String imgType) {
		// This compares references; every caller passes the literal "", and identical literals
		// share one instance, so they get fixnone.
		if (imgType == "") {
			imgType = "fixnone";
		}
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(aid).append("|").append(height).append("|").append(
				width);
		String keyStr = keyBuilder.toString();
		keyStr = DeviceUtils.encrypt(keyStr);
		keyStr = URLEncoder.encode(keyStr);
		String forumHost = BASE_SITE;
		// BASE_SITE already carries the scheme, so no prefix is added.
		if (!forumHost.contains("http://")) {
			forumHost = "http://" + forumHost;
		}
		StringBuilder urlBuilder = new StringBuilder(120);// initialize with
															// about 120 chars
		urlBuilder.append(forumHost).append("/forum.php?mod=image&aid=")
				.append(aid).append("&size=").append(height).append("x").append(
						width).append("&key=").append(keyStr).append("&type=")
				.append(imgType);
		return urlBuilder.toString();
	}
	/**
	 * Does all network and parsing work and fills postsHtml, attachments, threadSubject and
	 * threadData. Every failure is printed and swallowed, and the method always returns null.
	 */
	private Void fetchThreadPosts(String... args) {
		try {
			// The API returns ten posts per page; args[0] is the thread id and args[1] the page,
			// inserted without encoding.
			String url=BASE_SITE+"/api/mobile/index.php?module=viewthread&submodule=checkpost&ppp=10&tid="+args[0]+"&page="+args[1];
			HttpConnector api = new HttpConnector();
			HttpURLConnection conn = null;
			String json = "";
			try {
				conn = api.openConnection(url, "GET");

				// Any other status leaves json empty, so the JSONObject parse below throws and
				// nothing is stored.
				if (conn.getResponseCode() == 200) {
					InputStream is = HttpConnector.getInputStream(conn);
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					StringBuilder result = new StringBuilder();
					BufferedReader br = new BufferedReader(isr, 10 * 1024);
					String line;
					while ((line = br.readLine()) != null) {
						result.append(line).append("\n");
					}
					isr.close();
					is.close();
					conn.disconnect();
					json = result.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			try {
				JSONObject Variables = new JSONObject(json).getJSONObject("Variables");
				//获取楼层文字
				 JSONArray postNos= Variables.optJSONArray("cache_custominfo_postno");
			    
				HashMap threads = new HashMap();
				JSONObject thread = Variables.optJSONObject("thread");
				Log.e("StartDubug:", "<---StartDubug--->");
				threads.put("tid", thread.optString("tid"));
				threads.put("price", thread.optString("price"));
				threads.put("author", thread.optString("author"));
				threads.put("authorid", thread.optString("authorid"));
				threads.put("subject", thread.optString("subject"));
				threads.put("views", thread.optString("views"));
				threads.put("replies", thread.optString("replies"));
				threads.put("attachment", thread.optString("attachment"));
				Log.e("EndDubug:", "<---EndDubug--->");
				
				JSONArray postlists = Variables.optJSONArray("postlist");
				  // imagesHtml and attachListHtml restart for every post, while postsHtml and
				  // attachments keep growing across posts.
				  for(int i=0;i<postlists.length();i++) { 
					  imagesHtml= new StringBuilder();
					  attachListHtml=new StringBuilder(); 
					  HashMap posts = new HashMap(); 
					  JSONObject postlist = postlists.optJSONObject(i); 
					  //解析单个主题的内容
					  posts.put("pid",postlist.optString("pid"));
					  posts.put("tid",postlist.optString("tid"));
					  if(postlist.optString("first").equals("1")){
						  posts.put("subject",
							        "<div class=\"postsubject cl\">" +
							        postlist.optString("subject")+ "</div>");
					  }

					  posts.put("dateline",postlist.optString("dateline"));
					  // Anonymous posts get a grey placeholder name and authorid 0. The real
					  // author is written further down only for posts that are not anonymous.
					  if("1".equals(postlist.optString("anonymous"))){
					  posts.put("author","<font color=\"#999999\">匿名发表</font>");
					  posts.put("authorid", "0");
					  }
					  posts.put("username",postlist.optString("username"));
					  posts.put("groupid",postlist.optString("groupid"));
					  //其它一些帖子信息
					  //防止游客查看附件
					  if(Variables.optInt("member_uid")<=0&&postlist.optString("attachment")!=null&&Integer.parseInt(postlist.optString("attachment"))>0){
						  posts.put("attachmentguest", "<div class='locked' style='margin:10px;'><a onclick='javascript:CY.toLogin()'>登录方可查看附件</a></div>");
					  }else{
						  posts.put("attachmentguest", "");
					  }
					  
					  posts.put("threadpay", "");
					  
					 //小区楼层添加文字
					  String pNum= postNos.optString(Integer.parseInt(postlist.optString("number")));
					  if(Integer.parseInt(postlist.optString("number"))<3){
						  pNum= "<font style='color:#FF5500'>"+pNum+"</font>";
					  }
					  posts.put("number",pNum);
					  if(!"1".equals(postlist.optString("anonymous"))){
					  posts.put("author", postlist.optString("author"));
					  posts.put("authorid", postlist.optString("authorid"));
					  }
					  
					  if(postlist.optJSONObject("attachments")!=null){
						  // Created lazily on the first post with attachments and shared by all
						  // later posts.
						  if(attachments==null){
							  attachments=new HashMap();
						  }
						  JSONObject attachments_ = postlist.optJSONObject("attachments");
						  if(attachments_.names()!=null){
						  for(int j=0;j<attachments_.names().length();j++){
							  HashMap attachments_info=new HashMap();
							  JSONObject attachments_sig=attachments_.optJSONObject(attachments_.names().optString(j));
							  attachments_info.put("aid", attachments_sig.optString("aid"));
							  attachments_info.put("tid", attachments_sig.optString("tid"));
							  attachments_info.put("uid", attachments_sig.optString("uid"));
							  attachments_info.put("dateline", attachments_sig.optString("dateline"));
							  attachments_info.put("filename", attachments_sig.optString("filename"));
							  attachments_info.put("filesize", attachments_sig.optString("filesize"));
							  // The stored path joins the url prefix and the attachment path;
							  // buildAttachment checks the result for http:.
							  attachments_info.put("attachment", attachments_sig.optString("url")+attachments_sig.optString("attachment"));
							  attachments_info.put("remote", attachments_sig.optString("remote"));
							  attachments_info.put("description", attachments_sig.optString("description"));
							  attachments_info.put("readperm", attachments_sig.optString("readperm"));
							  attachments_info.put("price", attachments_sig.optString("price"));
							  attachments_info.put("width", attachments_sig.optString("width"));
							  attachments_info.put("thumb", attachments_sig.optString("thumb"));
							  attachments_info.put("picid", attachments_sig.optString("picid"));
							  attachments_info.put("isimage", attachments_sig.optString("isimage"));
							  attachments_info.put("ext", attachments_sig.optString("ext"));
							  attachments_info.put("imgalt", attachments_sig.optString("imgalt"));
							  attachments_info.put("attachsize", attachments_sig.optString("attachsize"));
							  
							  // attachimg is normalised to "1" or "0". payed, url and downloads
							  // are kept only for image attachments.
							  if(attachments_sig.optString("attachimg").equals("1")){
								    attachments_info.put("attachimg", "1");
								    attachments_info.put("payed", attachments_sig.optString("payed"));
									attachments_info.put("url", attachments_sig.optString("url"));
									attachments_info.put("downloads", attachments_sig.optString("downloads"));
							  }else{
								  attachments_info.put("attachimg", "0");
							  }
							  // A repeated aid overwrites the earlier entry.
							  attachments.put("attachment"+attachments_sig.optString("aid"), attachments_info);

						  }
						  }
					  }	 
					  //处理图片

					  if(postlist.optJSONArray("imagelist")!=null){
						  // Every aid in imagelist must already be in attachments, otherwise the
						  // lookup throws and ends the loop.
						  for(int k=0;k<postlist.optJSONArray("imagelist").length();k++){
							  imagesHtml.append(
								        "<p class=\"postnodeimagebox\"><img src=\"" +
								        buildImageUrl(postlist.optJSONArray("imagelist").optString(k), String.valueOf(imageHeight), String.valueOf(imageWidth), "") + "\" " +
								        "onclick=\"javascript:CY.ImageWindow('" +
								        scriptArg((String) ((HashMap) attachments.get("attachment"+postlist.optJSONArray("imagelist").optString(k))).get("attachment")) +
								        "', '" +
								        scriptArg((String) ((HashMap) attachments.get("attachment"+postlist.optJSONArray("imagelist").optString(k))).get("filename"))
								        +"');\" " +" class=\"postnodeimage\" " + "onload=\"javascript:this.style.background='#FFF';\" " +
								        "onerror=\"javascript:this.style.background='#FFF';\">" + "</p>");
							  
						  }
					  }
					  ///处理附件
					  if(postlist.optJSONArray("attachlist")!=null){
						  for(int l=0;l<postlist.optJSONArray("attachlist").length();l++){
							  // Builds a download link per attachlist aid, with the same lookup
							  // rule as the image list.
							  attachListHtml.append("<a href=\"javascript:CY.DownLoadAttach('"+postlist.optJSONArray("attachlist").optString(l)+"')\"><p class=\"downloadfile\">"+ TextUtils.htmlEncode((String) ((HashMap) attachments.get("attachment"+postlist.optJSONArray("attachlist").optString(l))).get("filename")) +"<span class=\"attachdesc\">("+(String) ((HashMap) attachments.get("attachment"+postlist.optJSONArray("attachlist").optString(l))).get("attachsize")+")</span></p></a>");
						  }
					  }
					  
					  
					 Log.e("Message:", postlist.optString("message"));

					 //处理帖子内容
					 String postData=fixSmilieUrls(postlist.optString("message"));
					 //清洁
					 String content = replaceReplyLink(stripQuoteLinks(formatMessage(postData)));
					 // Removes everything from an onclick="zoom…" handler through class="zoom",
					 // the class included. The lazy match stops at the first class="zoom", and
					 // DOTALL lets it cross lines.
					 String regEx = "onclick=\"zoom(.*?)\" class=\"zoom\"";
					 Pattern p = Pattern.compile(regEx,Pattern.DOTALL);
					 Matcher m =p.matcher(content);
					 content=m.replaceAll("");
					 // Removes each script element together with its body; the lazy groups keep
					 // separate scripts from merging.
					 String regEx2 = "<script(.*?)>(.*?)</script>";
					 Pattern p2 = Pattern.compile(regEx2,Pattern.DOTALL);
					 Matcher m2 =p2.matcher(content);
					 content=m2.replaceAll("");
					 posts.put("message",content);
					 
					 //拼接帖子内容
					  StringBuilder htmlBuffer = postsHtml;
					  // Positional slots: %3 message, %4 authorid in the avatar URL, %5 author, %6
					  // floor label, %7 dateline, %8 threadpay, %9 guest notice, %10 images and
					  // %11 download links; the first two arguments go unused. The message is
					  // passed as an argument, so % signs inside it are not read as format codes.
					  final String THREAD_POST = "<li class=\"postnode\">"
					        + "<div class=\"author cl\"><div class=\"postno y xs9\">"
					        + "%6$s"
					        + "</div>"
					        + "<div class=\"avatar z\">"
					        + "<img src=\"" + BASE_SITE +  "/uc_server/avatar.php?uid=%4$s&size=small\" width=\"32\" height=\"32\" onError=\"javascript:this.style.backgroundImage='url(file:///android_asset/images/sitestyle/avatar.png)';\"/>"
					        + "</div>"
					        + "<div class=\"profile z\">"
					        + "<p class=\"xs8\">%5$s</p>"
					        + "<p class=\"dateline xs6\">%7$s</p>"
					        + "</div>"
					        + "</div>"
					        + "<div class=\"message\">"
					        + "<div class=\"triangle\"></div>"
					        + "<div class=\"inner_triangle\"></div>"
					        + "%3$s"
					        + "%8$s"
					        + "%9$s"
					        + "%10$s"
					        + "%11$s"
					        + "</div>"
					        + "</li>";
					  htmlBuffer.append(String.format(THREAD_POST, "",
						        "http://ucenter",
						        posts.get("message"),
						        posts.get("authorid"),
						        posts.get("author"),
						        posts.get("number"),
						        posts.get("dateline"),
						        posts.get("threadpay"),
						        posts.get("attachmentguest"),
						        imagesHtml.toString(),
						        attachListHtml.toString()));
					  
					  Log.e("Html:", postsHtml.toString());
				 }
				
				
				
				// The thread map and the shared builder reach onPostExecute only through these
				// assignments.
				threadSubject = (String) threads.get("subject");
				threadData.setHtml(postsHtml);
				threadData.setMap(threads);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Turns forum markup into HTML in a fixed order. tthread tags become microblog profile links,
	 * ignore_js_op blocks and [attach] tags become attachment HTML, and img tags are normalised.
	 * Runs of three or more breaks collapse to two, a break just before certain closing tags is
	 * dropped, and plugin.php links are made absolute.
	 */
	private String formatMessage(String string) {
		if (string.contains("[tthread=")) {
			// Group 1 holds comma-separated values: the first is the profile name, the second the
			// link text. The greedy .+ under DOTALL makes several tags in one message match as one
			// span.
			Pattern pattern = Pattern.compile("\\[tthread=(.+)\\].+\\[\\/tthread\\]", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(string);
			StringBuffer st = new StringBuffer();
			while (matcher.find()) {
				String a[] = matcher.group(1).split(",");
				StringBuilder sb = new StringBuilder();
				sb.append("<a href=\"http://t.qq.com/").append(a[0]).append("\" target=\"_blank\">").append(a[1]).append(" 腾讯微博</a>");
				// quoteReplacement keeps $ and \ in the built link literal.
				matcher.appendReplacement(st, Matcher.quoteReplacement(sb.toString()));
			}
			matcher.appendTail(st);
			string = st.toString();
		}
		// This must run before normalizeImages, which drops the id attributes that carry the aimg_
		// numbers.
		string = expandAttachImages(string);
		string = normalizeImages(string);
		// Group 2 is the aid handed to buildAttachment.
		Matcher m = Pattern.compile("\\[attach(.*)?\\](\\d+)\\[\\/attach(.*)?\\]")
				.matcher(string);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(buildAttachment(m.group(2))));
		}
		m.appendTail(sb);
		string = sb.toString();
		// Example: a<br><br /><br>b becomes a<br /><br />b.
		String regEx = "(<br( /)?>(\n\r|\r\n)?){3,}";
		Pattern p = Pattern.compile(regEx);
		Matcher mt = p.matcher(string);
		string = mt.replaceAll("<br /><br />");
		// The lookahead keeps the closing tag: x<br /></p> becomes x</p>.
		String regExt = "(<br( /)?>(\n\r|\r\n)?)(?=(</(strong|a|div|p)>))";
		Pattern pt = Pattern.compile(regExt);
		Matcher mtt = pt.matcher(string);
		string = mtt.replaceAll("");
		if (string.lastIndexOf("plugin.php?") >= 0) {
			// Example: plugin.php?id=3 becomes BASE_SITE/plugin.php?mobile=no&id=3.
			string = string.replaceAll("plugin.php\\?", BASE_SITE +  "/plugin.php?mobile=no&");
		}
		return string;
	}
	private String expandAttachImages(String string) {
		if (string.contains("ignore_js_op")) {
			// Each block is replaced by the attachment HTML for the first aimg_ number inside it;
			// the lazy match keeps adjacent blocks apart.
			Pattern pattern = Pattern.compile("<ignore_js_op>.*?aimg_(\\d+).*?</ignore_js_op>", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(string);
			StringBuffer st = new StringBuffer();
			while (matcher.find()) {
				matcher.appendReplacement(st, Matcher.quoteReplacement(buildAttachment(matcher.group(1))));
			}
			matcher.appendTail(st);
			string = st.toString();
		}
		return string;
	}
	private static String fixSmilieUrls(String input) {
		StringBuffer buffer = new StringBuffer();
		String regEx="<img(\\s)(.*?)(\\s)(smilieid=)(.*?)+ />";
		Matcher matcher = Pattern.compile(regEx).matcher(input);
		while (matcher.find()) {
			String matchStr = matcher.group();
			if (matchStr.lastIndexOf("http://") == -1) {
				String regEx2="src=\"(.*?)\"";
				String src = "";
				Matcher m = Pattern.compile(regEx2).matcher(matchStr);
				// The last src attribute in the tag wins.
				while( m.find() ) {
					src = m.group();
				}
				// substring strips the leading src=" and the closing quote. Example: src="s/a.gif"
				// gives BASE_SITE + "//s/a.gif".
				matcher.appendReplacement(buffer, "<img src=\""+BASE_SITE+"//"
						+ src.substring(5, src.length()-1) + "\" border=0 alt='' />");
				
			}
		}
		matcher.appendTail(buffer);
		return (buffer.toString());
	}
	/**
	 * Deletes every anchor element, text included, inside quote blocks; text outside quotes is
	 * left as it was.
	 */
	private static String stripQuoteLinks(String message) {
		StringBuffer buffer = new StringBuffer();
		String regEx="<div class=\"quote\"><blockquote>((\\s|\\S)*?)</blockquote></div>";
		String quoteText;
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(message);
		String regEx2 = "<a.+?>(.*?)</a>";
		while (matcher.find()) {
			quoteText = matcher.group();
			Pattern pattern2 = Pattern.compile(regEx2, Pattern.DOTALL);
			Matcher matcher2 = pattern2.matcher(quoteText);
			quoteText = matcher2.replaceAll("");
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(quoteText));
		}
		matcher.appendTail(buffer);
		return (buffer.toString());
	}
	private static String replaceReplyLink(String string) {
		// Without DOTALL, each match stays on one line, and the whole matched anchor plus its
		// closing div becomes a CY.Reply link.
		Matcher m = Pattern.compile("<a href=\"(.+(=reply)+)(.+) onclick=\"show(.+)\">.+<\\/a><\\/div>").matcher(string);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "<a href=\"javascript:CY.Reply();\">回复</a></div>");
		}
		m.appendTail(sb);
		return sb.toString();
	}
	/**
	 * Rebuilds every img tag, case-insensitively, keeping only src and adding border=0. Example:
	 * <IMG class="x" src="a.png" width=5> becomes <img src="a.png" border=0 />.
	 */
	private static String normalizeImages(String s) {
		Matcher m = Pattern.compile("<img.*?src=\"(.*?)\".*?\\>", Pattern.CASE_INSENSITIVE).matcher(s);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			StringBuilder sb = new StringBuilder();
			sb.append("<img src=\"").append(m.group(1)).append("\" border=0 />");
			m.appendReplacement(b, sb.toString());
		}
		m.appendTail(b);
		return b.toString();
	}
	@Override
	protected final Object doInBackground(Object... args) {
		// Expects a String[] of thread id and page.
		return fetchThreadPosts((String[]) args);
	}
	@Override
	protected final void onPostExecute(Object result) {
		// Runs after fetchThreadPosts. The attachments are merged into the activity's map first,
		// so they are present when onThreadLoaded runs.
		String html = threadData.getHtml().toString();
		HashMap marks = threadData.getMap();
		if (attachments != null)
			activity.attachments.putAll(attachments);
		activity.onThreadLoaded(marks,html,threadSubject);
	}
}
