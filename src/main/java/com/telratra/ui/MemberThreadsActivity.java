/*
 * Lists the member's own threads page by page in a ListView. The list has an item click listener,
 * and its footer can show loading, retry or "no more". onCreate wires up the views and calls
 * refreshOrShowError. That method either reports the network failure or calls loadPage, which
 * starts MemberThreadsTask. onThreadsLoaded merges each non-empty page into threads and sets
 * hasMore. startLoadMore clears hasMore and shows the footer, and the retry button repeats the
 * check.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.task.MemberThreadsTask;

import java.util.List;

/**
 * 我的主题
 *
 */
public class MemberThreadsActivity extends CYActivity implements
        View.OnClickListener {

    private TextView titleText;
    private ListView listView;
    ThreadsAdapter adapter;
    View footerView;
    LinearLayout loadingItem;
    private LinearLayout errorRetryLayout;
    private Button retryButton;
    private TextView errorText;
    private LinearLayout noMoreLayout;
    /**
     * Holds the rows of every page loaded so far.
     */
    List threads;
    /**
     * Set to true by onThreadsLoaded for a non-empty page and reset to false by startLoadMore.
     */
    boolean hasMore = false;
    /**
     * Sent to MemberThreadsTask as its third argument, as a decimal string.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_threads);
        titleText = (TextView) findViewById(R.id.main_head_title);
        titleText.setText(R.string.forum);
        listView = (ListView) findViewById(R.id.listmythreads);
        footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        loadingItem = (LinearLayout) footerView.findViewById(R.id.load_item);
        errorRetryLayout = (LinearLayout) footerView.findViewById(R.id.error_retry);
        retryButton = (Button) errorRetryLayout.findViewById(R.id.btn_retry);
        errorText = (TextView) errorRetryLayout.findViewById(android.R.id.text1);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.no_more_item);
        listView.setOnScrollListener(new ThreadsScrollListener(MemberThreadsActivity.this));
        listView.setOnItemClickListener(new ThreadsItemClickListener(MemberThreadsActivity.this));
        adapter = new ThreadsAdapter(MemberThreadsActivity.this, this);
        // The footer must be attached before setAdapter for it to show on older ListView versions.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        retryButton.setOnClickListener(this);
        refreshOrShowError();
    }

    /**
     * Offline, the loading row is hidden and the retry row shows the network failure text; no task
     * starts.
     */
    private void refreshOrShowError() {
        if (!isNetworkAvailable()) {
            loadingItem.setVisibility(View.GONE);
            errorRetryLayout.setVisibility(View.VISIBLE);
            errorText.setText(R.string.Net_Failure);
        } else {
            loadPage();
        }

    }

    /**
     * Once cleared here, hasMore stays false until a non-empty page reaches onThreadsLoaded.
     */
    final void startLoadMore() {
        footerView.setVisibility(View.VISIBLE);
        hasMore = false;
    }

    final void loadPage() {
        loadingItem.setVisibility(View.VISIBLE);
        errorRetryLayout.setVisibility(View.GONE);
        // The arguments are the stored nickname ("" if missing), "4" and the page as a string, for
        // example "1" at first.
        new MemberThreadsTask(MemberThreadsActivity.this).execute(new String[]{getPrefs()
                    .getString("my_nick", ""), 4+"", page+""});
    }

    /**
     * A null or empty result shows the "no more" footer. A non-empty result is added below the
     * stored rows, and the end of the list may then fetch the next page.
     */
    public final void onThreadsLoaded(List threads) {
        loadingItem.setVisibility(View.GONE);
        if (threads != null && threads.size()>0) {
            // The first non-empty list becomes the stored list, and later pages are appended to
            // it. For example, 10 rows followed by 5 rows gives 15.
            if (this.threads == null) {
                this.threads = threads;
            } else {
                this.threads.addAll(threads);
            }
            hasMore = true;
            adapter.notifyDataSetChanged();
        } else {
            noMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button is the only handled view. It re-checks the network and reloads the
        // current page when online.
        switch (v.getId()) {
            case R.id.btn_retry:
                refreshOrShowError();
                break;
            default:
                break;
        }
    }
}
