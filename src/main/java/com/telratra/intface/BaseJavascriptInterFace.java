/*
 * Loads a named HTML template from the app's assets into a BbsThreadWebView and holds one HTML
 * string that callers set and read back. The context supplies the assets, and the web view
 * receives the page. The string is kept separately and is not tied to any loaded page.
 */
package com.telratra.intface;

import android.content.Context;

import com.telratra.util.StreamUtils;
import com.telratra.widget.BbsThreadWebView;

import java.io.IOException;

/**
 * The "CY" object of a page shown in a BbsThreadWebView: loads the page template from assets and
 * keeps the HTML the page takes through getHtmlResult.
 */
public class BaseJavascriptInterFace {

	protected Context context;
	protected BbsThreadWebView webView;
	/**
	 * Starts empty, so getHtmlResult returns "" rather than null until setHtmlResult is called.
	 */
	private String htmlResult = "";

	public BaseJavascriptInterFace(Context context, BbsThreadWebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * Loads assets/&lt;name&gt;.html into the web view.
	 */
	public final void loadViewBox(String name) {
		try {
			// The asset is read whole and decoded as UTF-8. The asset base URL lets relative links
			// in the template resolve to other asset files.
			String page = new String(StreamUtils.readFully(context.getAssets().open(name + ".html")), "utf-8");
			webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null);
		} catch (IOException e) {
			// A missing or unreadable asset only prints the trace, and the web view keeps whatever
			// it showed before.
			e.printStackTrace();
		}
	}

	public final void setHtmlResult(String html) {
		htmlResult = html;
	}

	public String getHtmlResult() {
		return htmlResult;
	}
}
