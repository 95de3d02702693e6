/*
 * Thread list of one forum, identified by the "fid" extra. ThreadListTask loads it a page at a
 * time into a list whose footer shows loading, error-with-retry and no-more states. onListLoaded
 * appends each page to items and reopens the paging gate hasMore, which closePagingGate shuts
 * while a fetch is pending. The header shows either a login button or the saved nickname,
 * depending on getLoginUser.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.model.UserInfo;
import com.telratra.task.ThreadListTask;
import com.telratra.util.ToastUtils;

import java.util.List;

public class BbsThreadListActivity extends CYActivity implements View.OnClickListener {

	private TextView titleView;
	private Button doneButton;
	private TextView usernameView;
	private ListView listView;
	private View footerView;
	LinearLayout loadingView;
	private LinearLayout errorView;
	private LinearLayout noMoreView;
	private Button retryButton;
	private TextView errorText;
	ThreadListAdapter adapter;
	/**
	 * Paging gate: true only after a non-empty page has arrived, and false while a page is pending
	 * or after an empty page.
	 */
	boolean hasMore = false;
	/**
	 * Sent as the last task parameter; it starts at 1 and is not changed in this class.
	 */
	int page = 1;
	private String forumId = null;
	/**
	 * Takes over the first non-empty result list itself, so later pages are added to that same
	 * list object.
	 */
	List items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent it = getIntent();
		if (it != null) {
			Bundle extras = it.getExtras();
			if (extras != null) {
				try {
					forumId = extras.getString("fid");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		setContentView(R.layout.bbs_forum_display);
		titleView = ((TextView) findViewById(R.id.main_head_title));
		titleView.setText(R.string.forum);
		listView = (ListView) findViewById(R.id.listforum);
		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		loadingView = (LinearLayout) footerView.findViewById(R.id.load_item);
		errorView = (LinearLayout) footerView.findViewById(R.id.error_retry);
		retryButton = (Button) errorView.findViewById(R.id.btn_retry);
		errorText = (TextView) errorView.findViewById(android.R.id.text1);
		noMoreView = (LinearLayout) footerView.findViewById(R.id.no_more_item);
		usernameView = (TextView) findViewById(R.id.username);
		doneButton = (Button) findViewById(R.id.done);
		listView.setOnScrollListener(new BbsThreadScrollListener(this));
		listView.setOnItemClickListener(new ThreadItemClickListener(this));
		adapter = new ThreadListAdapter(this, this);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		retryButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		usernameView.setOnClickListener(this);
		UserInfo loginUser = getLoginUser();
		if (loginUser == null) {
			doneButton.setVisibility(View.VISIBLE);
			doneButton.setText("登陆");
		} else {
			usernameView.setVisibility(View.VISIBLE);
			usernameView.setText(getPrefs().getString("my_nick", ""));
		}
		// Runs after the views and adapter are set up, since it toggles the footer rows and its
		// result feeds the adapter.
		refresh();
	}

	private void refresh() {
		if (!isNetworkAvailable()) {
			// Offline: the footer shows the error row with the retry button, which calls refresh
			// again.
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorText.setText(R.string.Net_Failure);
			return;
		}
		loadPage();
	}

	/**
	 * Closes the paging gate until the next page arrives, so each page is fetched once.
	 */
	static void closePagingGate(BbsThreadListActivity activity) {
		activity.hasMore = false;
	}

	final void loadPage() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		ThreadListTask task = new ThreadListTask(this);
		// Five string parameters with the page last; if no fid extra arrived, String.valueOf sends
		// the text "null".
		task.execute(new String[] { String.valueOf(forumId), "2", String.valueOf(forumId), "4",String.valueOf(page) });
	}

	public final void onListLoaded(List result, String forumName) {
		loadingView.setVisibility(View.GONE);
		if (forumName != null) {
			titleView.setText(forumName);
		}
		if (result != null && result.size() > 0) {
			hasMore = true;
			if(items==null||items.size()==0){
				items = result;
			}else{
				items.addAll(result);
			}
			adapter.notifyDataSetChanged();
		} else {
			hasMore = false;
			// A null or empty page ends paging: the gate stays closed and the no-more row stays
			// visible.
			noMoreView.setVisibility(View.VISIBLE);
			ToastUtils.showToast(this, R.string.No_morenews);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_retry) {
			refresh();
		}
		if (v.getId() == R.id.done)  {
			startActivity(new Intent(this,LoginActivity.class));
			// finish removes this list from the back stack once the login screen opens.
			finish();
		}
		if (v.getId() == R.id.username) {
			startActivity(new Intent(this,MemberCenterActivity.class));
		}
	}

}
