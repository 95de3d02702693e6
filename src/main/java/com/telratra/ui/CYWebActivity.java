/*
 * Hosts a web page in a WebView with a title view and a progress bar with a percentage label.
 * onCreate inflates the layout, binds the views, configures the WebView settings and installs both
 * a WebProgressClient and the client from the overridable createWebViewClient. Subclasses drive
 * the indicator through showProgress and hideProgress, and hand links to other apps with openUrl.
 * onDestroy swaps plain framework clients back in.
 */
package com.telratra.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.util.ToastUtils;

/**
 * 
 * A WebActivity with a ProgressBar to show loading progress.
 *
 */
public class CYWebActivity extends CYActivity {
    protected WebView webView;
    protected FrameLayout maskLayout;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView progressText;

    /** Manually set WebViewClient, default is BaseWebViewClient */
    protected WebViewClient createWebViewClient() {
        // A subclass may return null; onCreate then leaves the WebView's default client in place.
        return new BaseWebViewClient(this);
    }

    /**
     * A negative value keeps the bar visible but hides and clears the text; 42 shows the bar and
     * "42%".
     */
    protected final void showProgress(int progress) {
        // Each view is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressText != null) {
            progressText.setVisibility(progress < 0 ? View.GONE : View.VISIBLE);
            progressText.setText(progress >= 0 ? progress + "%" : null);
        }
    }

    protected final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
    }

    /** Open linked URL by this method */
    protected final void openUrl(String url) {
        try {
            // Any exception, such as no installed app handling the URI, is turned into a short
            // toast that ends with the URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        	ToastUtils.showToast(CYWebActivity.this, "无法打开链接\n" + url, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_webview);
        webView = (WebView) findViewById(R.id.webview);
        maskLayout = (FrameLayout) findViewById(R.id.mask);
        // This is a framework id; if the layout lacks it, titleView stays null and setTitle only
        // updates the window title.
        titleView = (TextView) findViewById(android.R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progress_text);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // init webViewClient and webChromeClient
        WebProgressClient webChromeClient = new WebProgressClient(this);
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = createWebViewClient();
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The custom clients were constructed with this activity; replacing them with plain ones
        // stops the WebView from holding and calling them after destroy.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(titleView != null) {
        	titleView.setText(title);
        }
    }
}
