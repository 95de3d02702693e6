/*
 * Shows a paged list of comments for one news item, identified by the newsId and channelId extras
 * of the launching intent. onCreate builds the list with a footer that holds loading, retry and
 * no-more views, then refreshOrShowError either shows the retry view when offline or starts a
 * CommentTask for the current page. The task reports back through onCommentsLoaded, which appends
 * pages and sets hasMore. The post button opens SendCommentActivity for a logged-in user and
 * otherwise asks whether to log in first.
 */
package com.telratra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.task.CommentTask;
import com.telratra.util.ToastUtils;

import java.util.List;

public class CommentActivity extends CYActivity implements View.OnClickListener {
	private Button retryButton;
	LinearLayout loadingItem;
	private LinearLayout errorRetryLayout;
	private LinearLayout noMoreLayout;
	private TextView errorText;
	private ListView commentList;
	private CommentListAdapter commentAdapter;
	View footerView;
	private Button postButton;
	private ProgressBar headProgress;
	List comments;
	/**
	 * True after a non-empty page; false after an empty page or while showLoadingFooter waits for
	 * the next one.
	 */
	boolean hasMore = false;
	String newsId;
	String channelId;
	int page = 1;
	private TextView headTitle;

	/**
	 * display error or refresh
	 */
	private void refreshOrShowError() {
		// Offline, no request is queued; only the footer swaps to the retry view, so the retry
		// button re-runs this same check.
		if (!this.isNetworkAvailable()) {
			loadingItem.setVisibility(View.GONE);
			errorRetryLayout.setVisibility(View.VISIBLE);
			errorText.setText(R.string.Net_Failure);
		} else {
			loadComments();
		}
	}

	/**
	 * Shows the footer for the next page and closes the paging gate until that page arrives.
	 */
	static void showLoadingFooter(CommentActivity activity) {
		activity.hasMore = false;
		activity.footerView.setVisibility(View.VISIBLE);
	}

	final void loadComments() {
		loadingItem.setVisibility(View.VISIBLE);
		errorRetryLayout.setVisibility(View.GONE);
		CommentTask task = new CommentTask(this);
		// Five string parameters in a fixed order: news id, channel id, the literal "content", the
		// page number and "1"; for page 1 this is {newsId, channelId, "content", "1", "1"}.
		task.execute(new String[] { newsId, channelId, "content",
				String.valueOf(page), String.valueOf(1) });
	}

	public final void onCommentsLoaded(List newComments) {
		headProgress.setVisibility(View.GONE);
		loadingItem.setVisibility(View.GONE);
		// A null result and an empty list are both treated as the end of the comments.
		if (newComments != null && newComments.size() > 0) {
			this.hasMore = true;
			// The first non-empty page becomes the list itself; later pages are added to it, so
			// the list the task returns must accept addAll.
			if (this.comments == null || this.comments.size() == 0) {
				this.comments = newComments;
			} else {
				this.comments.addAll(newComments);
			}
			commentAdapter.notifyDataSetChanged();
		}else{
	    	this.hasMore = false;
	    	//判断是否还有评论
	    	if (this.comments == null || this.comments.size() == 0){
	        	noMoreLayout.setVisibility(View.VISIBLE);
	    	}else{
	    		ToastUtils.showToast(CommentActivity.this,R.string.No_morenews);
	    	}
    	}
	}

	@Override
	public void onClick(View view) {
		// The two ids are tested separately, not with else-if; a view matches at most one of them.
		if (view.getId() == R.id.btn_retry) {
			refreshOrShowError();
		}
		if (view.getId() == R.id.subpost) {
            // A non-null user from getLoginUser counts as logged in.
            if (this.getLoginUser() != null) {
                Intent intent = new Intent(CommentActivity.this,
                        SendCommentActivity.class);
                Bundle bunde = new Bundle();
                // These keys match the ones onCreate reads, so the send screen gets the same news
                // and channel.
                bunde.putString("channelId",channelId);
                bunde.putString("newsId",newsId);
                intent.putExtras(bunde);
                startActivity(intent);
            } else {
                // Yes goes to LoginDialogListener and No to SendCommentDialogListener; both
                // receive this activity.
                new AlertDialog.Builder(this).setMessage("是否登陆后评论！")
                        .setPositiveButton("是",
                                new LoginDialogListener(CommentActivity.this))
                        .setNegativeButton("否",new SendCommentDialogListener(CommentActivity.this))
                        .show();
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which comes later here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle extras = intent.getExtras();
			if(extras != null){
				// Missing keys leave newsId or channelId null, and they are then sent as null in
				// the task parameters.
				try {
					newsId = extras.getString("newsId");
					channelId = extras.getString("channelId");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		setContentView(R.layout.comment);
		headTitle = (TextView) findViewById(R.id.main_head_title);
		headTitle.setText(R.string.comment);
		commentList = (ListView) findViewById(R.id.listComment);
        // The footer is inflated without a parent, so its child views are looked up through
        // footerView, not through the activity.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		loadingItem = (LinearLayout) footerView.findViewById(R.id.load_item);
		errorRetryLayout = (LinearLayout) footerView
				.findViewById(R.id.error_retry);
		retryButton = (Button) errorRetryLayout.findViewById(R.id.btn_retry);
		errorText = (TextView) errorRetryLayout
				.findViewById(android.R.id.text1);
		noMoreLayout = (LinearLayout) footerView.findViewById(R.id.no_more_item);
		
		headProgress = (ProgressBar) findViewById(R.id.main_head_progress);
		postButton = (Button) findViewById(R.id.subpost);
		postButton.setVisibility(View.VISIBLE);
		commentList.setOnScrollListener(new CommentScrollListener(this));
		commentAdapter = new CommentListAdapter(this, this);
		// On older platform versions a footer can only be added before setAdapter, so this order
		// is kept.
		commentList.addFooterView(footerView);
		commentList.setAdapter(commentAdapter);
		retryButton.setOnClickListener(CommentActivity.this);
		postButton.setOnClickListener(CommentActivity.this);
		// The first load starts only after every footer view and listener is bound, because
		// refreshOrShowError uses them.
		refreshOrShowError();
	}
}
