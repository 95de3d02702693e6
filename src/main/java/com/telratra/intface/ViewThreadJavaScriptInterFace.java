/*
 * Bridge whose public methods the thread page's JavaScript calls to drive the hosting
 * BbsViewThreadActivity: next page, image and attachment viewing, login, reply, and filling the
 * subject box. All of them act through the activity reference set in the constructor.
 */
package com.telratra.intface;

import android.content.Intent;
import android.net.Uri;

import com.telratra.ui.BbsViewThreadActivity;
import com.telratra.ui.LoginActivity;
import com.telratra.ui.NewsShowBigImageActivity;
import com.telratra.ui.R;
import com.telratra.widget.BbsThreadWebView;

import java.util.HashMap;

public class ViewThreadJavaScriptInterFace extends BaseJavascriptInterFace {

	private BbsViewThreadActivity activity = null;
	
	public ViewThreadJavaScriptInterFace(BbsViewThreadActivity threadActivity, BbsThreadWebView webView) {
		super(threadActivity,webView);
		// activity stays null unless the base class's context is a BbsViewThreadActivity, and
		// every bridge method dereferences it.
		if( context instanceof BbsViewThreadActivity){
			activity = (BbsViewThreadActivity) context;
		}
	}

	public void NextPage() {
		activity.loadNextPage();
	}

	public void ImageWindow(String url, String name) {
		activity.startActivity(new Intent(activity, NewsShowBigImageActivity.class).putExtra("IMGURL", url));
	}

	public void DownLoadAttach(String aid) {
		// Attachments are keyed by "attachment" plus the id, so aid "12" looks up "attachment12";
		// that entry's "attachment" value is opened as a URL by whichever app handles ACTION_VIEW.
		HashMap attachment = (HashMap) activity.attachments.get("attachment" + aid);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) attachment.get("attachment"))));
	}

	public void toLogin() {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public void Reply() {
		// Clicks the native reply button, so a reply started from the page uses that button's
		// handler.
		activity.findViewById(R.id.subpost).performClick();
	}

	public void addSubject(String subject) {
		subject = subject != null ? subject : "";
		// escape for the single-quoted JavaScript string literal
		subject = subject.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		String url = "javascript:document.getElementById('subjectbox').innerHTML='"+subject+"';";
		// page script calls this on the bridge's thread; the web view is used on the UI thread only
		activity.runOnUiThread(new LoadUrlRunnable(webView, url));
	}

}
