/*
 * Shows one category's news list, named by the "catid" and "cateName" extras of the launching
 * intent. loadData sends the category id and the current page to NewsSecondListTask, and each
 * result is appended through appendItems. The footer carries the spinner, the no-more row and a
 * retry row. The retry button runs reload, which falls back to the error text when offline.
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
import android.widget.Toast;

import com.telratra.task.NewsSecondListTask;
import com.telratra.util.ToastUtils;

import java.util.List;

/**
 * 新闻列表二级界面
 *
 */
public class NewsListSecondActivity extends CYActivity implements
		View.OnClickListener {

	private ListView listView;
	private View footerView;

	LinearLayout loadItem;
	private Button retryButton;
	private TextView titleView, errorText;
	private LinearLayout errorLayout,noMoreLayout;

	/**
	 * Stays null until the first non-empty page arrives; later pages are added to the same list.
	 */
	List items = null;

	private String categoryName, categoryId;
	boolean loading = false;
	int page = 1;

	NewsListAdapter listAdapter;

	/**
	 * An empty or null page leaves the list and loading unchanged and shows the no-more row with a
	 * toast. A non-empty page sets loading to true and is appended.
	 */
	public final void appendItems(List topItems) {
		loadItem.setVisibility(View.GONE);
				
		if (topItems == null || topItems.size() == 0) {
			noMoreLayout.setVisibility(View.VISIBLE);
			ToastUtils.showToast(this, "没有更多记录", Toast.LENGTH_SHORT);
			
		} else {
			loading=true;
			if (items == null) {
				items = topItems;
			} else {
				items.addAll(topItems);
			}
			
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The request carries the category id, a fixed "4" and the current page number; page is not
	 * changed here.
	 */
	final void loadData() {
		loadItem.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		new NewsSecondListTask(this).execute(new String[] { this.categoryId, "4",
		                String.valueOf(this.page) });
	}

	/**
	 * Offline, the spinner is swapped for the retry row with the network-failure text.
	 */
	private void reload() {
		// 重新加载
		if (isNetworkAvailable()) {
			loadData();
		} else {
			loadItem.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(R.string.Net_Failure);
		}
	}

	/**
	 * Clears the flag that appendItems sets after a non-empty page.
	 */
	void resetLoading() {
		loading = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_retry) {
			this.reload();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The extras are read before the layout is set. Missing extras leave categoryId and
		// categoryName null, and the title is then set from that null name.
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				try {
					this.categoryId = data.getString("catid");
					this.categoryName = data.getString("cateName");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		setContentView(R.layout.news_list_second);

		this.titleView = ((TextView) findViewById(R.id.main_head_title));
		this.titleView.setText(this.categoryName);

		this.listView = ((ListView) findViewById(R.id.listsecondnews));
		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		this.loadItem = ((LinearLayout) this.footerView
				.findViewById(R.id.load_item));

		this.errorLayout = ((LinearLayout) this.footerView
				.findViewById(R.id.error_retry));
		this.retryButton = ((Button) this.errorLayout
				.findViewById(R.id.btn_retry));
		this.errorText = ((TextView) this.errorLayout
				.findViewById(android.R.id.text1));
		noMoreLayout = (LinearLayout) footerView.findViewById(R.id.no_more_item);
		noMoreLayout.setOnClickListener(null);

		this.listView
				.setOnScrollListener(new NewsListLoadMoreListener(this));
		this.listView
				.setOnItemClickListener(new NewsListSecondItemClickListener(this));
		this.listAdapter = new NewsListAdapter(this, this);

		this.listView.addFooterView(this.footerView);
		this.listView.setAdapter(this.listAdapter);
		this.retryButton.setOnClickListener(this);

		// The first load goes through reload, so an offline start shows the retry row at once.
		reload();
	}
}
