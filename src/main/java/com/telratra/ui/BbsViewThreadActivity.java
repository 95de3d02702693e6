/*
 * Thread reader for the "tid" extra, shown in a BbsThreadWebView. ThreadPostsLoader fetches posts
 * page by page and delivers them to onThreadLoaded. The page's script calls back through
 * ViewThreadJavaScriptInterFace, for example to ask for the next page or to open an attachment
 * from the attachments map.
 */
package com.telratra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.intface.ViewThreadJavaScriptInterFace;
import com.telratra.task.ThreadPostsLoader;
import com.telratra.widget.BbsThreadWebView;

import java.util.HashMap;

public class BbsViewThreadActivity extends CYActivity {

	private TextView titleView;
	private LinearLayout loadingView;
	private BbsThreadWebView webView;
	private ViewThreadJavaScriptInterFace jsInterface;
	private int page = 1;
	private Button replyButton;
	private HashMap<String, String> threadInfo = new HashMap<String, String>();
	String tid = null;
	/**
	 * Keyed by "attachment" plus the attachment id, and read by the bridge's DownLoadAttach.
	 */
	public final HashMap attachments = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		if (it != null) {
			Bundle extras = it.getExtras();
			if (extras != null) {
				try {
					tid = extras.getString("tid");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		setContentView(R.layout.bbs_view_thread);
		titleView = ((TextView) findViewById(R.id.main_head_title));
		titleView.setText(R.string.thread);
		loadingView = (LinearLayout) findViewById(R.id.threadloading);
		webView = (BbsThreadWebView) findViewById(R.id.telratraWebView);
		jsInterface = new ViewThreadJavaScriptInterFace(this, webView);
		webView.configure();
		jsInterface.loadViewBox("forum/viewthread_box");
		webView.addJsInterface(jsInterface);
		replyButton = (Button) findViewById(R.id.subpost);
		replyButton.setVisibility(View.VISIBLE);
		replyButton.setOnClickListener(new ReplyClickListener(this));
		loadPage();
	}

	private void loadPage() {
		ThreadPostsLoader task = new ThreadPostsLoader(this);
		task.execute(new String[] { this.tid,String.valueOf(page) });
	}

	/**
	 * Counts the opening post plus the replies at ten per page; replies "25" gives ceil(26 / 10) =
	 * 3, and an empty value counts as 0, giving 1 page.
	 */
	private int getPageCount() {
		return (int) Math.ceil((Integer.parseInt(""
				.equals(threadInfo.get("replies")) ? "0" : (String) threadInfo
				.get("replies")) + 1) / 10f);
	}

	public final void loadNextPage() {
		// Advances before fetching, so page names the page being requested.
		page += 1;
		ThreadPostsLoader task = new ThreadPostsLoader(this);
		task.execute(new String[] { this.tid,String.valueOf(page) });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result reloads the current page, not page 1.
		if (resultCode == Activity.RESULT_OK) {
			loadPage();
		}
	}

	@Override
	protected void onDestroy() {
		threadInfo = null;
		tid = null;
		super.onDestroy();
	}

	public final void onThreadLoaded(HashMap threadInfo, String html,String subject) {
		Log.e("RESULT:", html);
		loadingView.setVisibility(View.GONE);
		this.threadInfo = (HashMap<String, String>) threadInfo;
		jsInterface.setHtmlResult(html);
		// Page 1 fills the thread view and the subject; later pages are appended by shownextpage
		// only while they are within the page count.
		if (page == 1) {
			webView.loadUrl("javascript:show_viewthread_node();");
			jsInterface.addSubject(subject);
		}
		if (page > 1 && page <= getPageCount()) {
			webView.loadUrl("javascript:shownextpage();");
			webView.loadUrl("javascript:changenextpagetext('1');");
		}
		if (this.threadInfo != null) {
			if (this.threadInfo.get("replies") != null) {
				// Hides the next-page box once the last page is shown, for example page 3 of 3,
				// and shows it otherwise.
				if (getPageCount() <= page) {
					webView.loadUrl("javascript:document.getElementById(\"nextpagebtnbox\").style.display='none';");
				} else {
					webView.loadUrl("javascript:document.getElementById(\"nextpagebtnbox\").style.display='block';");
				}
			}
		}
	}

}
