/*
 * WebView for thread pages: configure turns on JavaScript, turns off zoom and makes the background
 * transparent, and addJsInterface exposes an object to page scripts under the name CY.
 */
package com.telratra.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BbsThreadWebView extends WebView
{
	private WebSettings settings = null;

	private Activity activity = null;

	public BbsThreadWebView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	public BbsThreadWebView(Context context){
		super(context);
	}

	/**
	 * The constructors do not call this; callers run it themselves, and JavaScript must be on for
	 * the CY object to be reachable from page script.
	 */
	public final void configure(){
		settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setBackgroundResource(0);
		this.setInitialScale(100);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public final void addJsInterface(Object obj){
		if (null == obj)
			addJavascriptInterface(activity, "CY");
		else
			addJavascriptInterface(obj, "CY");
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl)
	{
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
}
