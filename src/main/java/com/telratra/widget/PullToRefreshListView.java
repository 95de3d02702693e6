/*
 * A ListView with a hidden header that the user pulls down to ask for a refresh. The header starts
 * with negative top padding equal to its height. A downward drag that starts while the list is at
 * its top (tracked through onScroll) moves the state from DONE to PULL_TO_REFRESH, and past one
 * header height of pull, counted at a third of finger travel, to RELEASE_TO_REFRESH. Releasing
 * there switches to REFRESHING and calls the RefreshListener, and the owner must call
 * refreshComplete to return to DONE. The pull logic stays off until setOnRefreshListener is
 * called.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.ui.R;
import com.telratra.util.TimeUtils;

import java.util.Date;

/**
 * 可以下拉刷新的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;
    private LinearLayout headerView;
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;

    private RotateAnimation flipAnimation;
    private RotateAnimation reverseAnimation;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean startedDrag;

    private int headerWidth;
    /**
     * Measured once in initView, before the header is attached; both the hiding padding and the
     * pull padding are computed from it.
     */
    private int headerHeight;

    private int startY;
    private int firstVisibleItem;

    /**
     * Holds one of the five constants below; REFRESHING and LOADING both make onTouchEvent skip
     * the pull logic.
     */
    private int state;
    /**
     * Set on entering RELEASE_TO_REFRESH, so that the next switch back to PULL_TO_REFRESH plays
     * the arrow back; it is cleared then or when the finger lifts.
     */
    private boolean pendingFlip;
    private boolean refreshable; // 是否可刷新

    private RefreshListener refreshListener;

    /**
     * Distinct codes compared with ==; updateState has cases for the first four only, so LOADING
     * changes no header views.
     */
    final static int PULL_TO_REFRESH = 1;
    final static int RELEASE_TO_REFRESH = 0;
    final static int REFRESHING = 2;
    final static int DONE = 3;
    final static int LOADING = 4;

    public PullToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with a null root gives the header no layout params, so measureView falls back
        // to its own defaults.
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, null);

        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);

        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        /** 将headerView进行测量，测量之后才能获得headerWidth和headerHeight */
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        /** 向上偏移，以便把headerView进行隐藏起来 */
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        /** 将headerView添加到ListView作为列表的头部布局 */
        addHeaderView(headerView, null, false);
        // This listener keeps firstVisibleItem current; a caller who installs its own scroll
        // listener replaces it and must then use setFirstVisibleItem.
        setOnScrollListener(this);

        // Rotates the arrow half a turn about its centre in 250 ms and holds the end pose, so it
        // points the other way while a release would refresh; reverseAnimation turns it back in
        // 200 ms.
        flipAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        // 初始状态是不需要刷新的
        state = DONE;

        // Stays false until setOnRefreshListener runs, so onTouchEvent passes events straight to
        // ListView.
        refreshable = false;
    }

    /**
     * 根据手势来更新headerView的状态
     */
    private void updateState() {
        // Changes only the header's child views here, apart from the fixed padding for REFRESHING
        // and DONE; the pull padding for the two drag states is set by onTouchEvent after this
        // call.
        switch (state) {
        case RELEASE_TO_REFRESH:
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.startAnimation(flipAnimation);
            tipsTextView.setText("松开刷新");
            Log.v("PullToRefreshListView", "当前状态，松开刷新");
            break;

        case PULL_TO_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.VISIBLE);
            if (pendingFlip) { // 是否是从RELEASE_TO_REFRESH状态转变而来的
                pendingFlip = false;
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(reverseAnimation);
            }
            tipsTextView.setText("下拉刷新");
            Log.v("PullToRefreshListView", "当前状态，下拉刷新");
            break;

        case REFRESHING:
            // Zero padding shows the whole header for as long as the refresh runs.
            headerView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            tipsTextView.setText("正在刷新...");
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            Log.v("PullToRefreshListView", "当前状态,正在刷新...");
            break;

        case DONE:
            // Negative padding of one header height pushes the header out of sight again, and the
            // arrow image is reset for the next pull.
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            progressBar.setVisibility(View.GONE);
            arrowImageView.clearAnimation();
            arrowImageView.setImageResource(R.drawable.z_arrow_down);
            tipsTextView.setText("下拉刷新");
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            Log.v("PullToRefreshListView", "当前状态，done");
            break;
        }
    }

    /**
     * 刷新完成
     */
    public final void refreshComplete() {
        // Must be called after each onRefresh: until it runs, the state stays REFRESHING and pulls
        // are ignored. The label is updated from the current time through TimeUtils.
        state = DONE;
        lastUpdatedTextView.setText(TimeUtils.describeElapsed(new Date()));
        updateState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 测量headerView，使其尺寸在加入列表前即可获得
     * 
     * @param child
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so the width follows the child's own content; the
        // height is exact only for a positive fixed height, otherwise unspecified, so the header
        // reports its natural content height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置第一个可见元素的索引
     * 
     * @param firstVisibleItem
     */
    public final void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public final void setAdapterWithUpdateTime(BaseAdapter adapter) {
        // Only this method sets the label when an adapter is attached; plain setAdapter leaves the
        // label as it was.
        lastUpdatedTextView.setText(TimeUtils.describeElapsed(new Date()));
        super.setAdapter(adapter);
    }

    public final void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Attaching a listener is what turns pull gestures on; passing null still turns them on,
        // and a release then reaches REFRESHING without calling anyone.
        refreshable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshable) {
            // getAction is not masked, so secondary-pointer events fall to the default branch.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // firstVisibleItem 0 means the header row, at position 0, is on screen, so the
                // list is at its top.
                if (firstVisibleItem == 0 && !startedDrag) {
                    startedDrag = true;
                    startY = (int) event.getY();
                    Log.v("PullToRefreshListView", "在down时候记录当前位置‘");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state != REFRESHING && state != LOADING) {
                    // This is checked before RELEASE_TO_REFRESH, so a release short of the threshold
                    // just hides the header. A release past the threshold switches to REFRESHING
                    // and calls onRefresh.
                    if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        updateState();
                        Log.v("PullToRefreshListView", "由下拉刷新状态，到done状态");
                    }
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        updateState();
                        if (refreshListener != null)
                            refreshListener.onRefresh();
                        Log.v("PullToRefreshListView", "由松开刷新状态，到done状态");
                    }
                }
                // Clearing startedDrag here makes the next gesture record a fresh startY.
                startedDrag = false;
                pendingFlip = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                // Catches drags that began further down the list and scrolled up to the top, where
                // the down event recorded nothing; startY is then the first move position seen at
                // the top.
                if (!startedDrag && firstVisibleItem == 0) {
                    Log.v("PullToRefreshListView", "在move时候记录下位置");
                    startedDrag = true;
                    startY = currentY;
                }
                // The checks below run in sequence, so one move can pass from DONE to
                // PULL_TO_REFRESH and set the padding in the same event.
                if (state != REFRESHING && startedDrag && state != LOADING) {
                    if (state == RELEASE_TO_REFRESH) {
                        // Keeps the list pinned at its top while the header is being pulled.
                        setSelection(0);
                        // Dropping back under the threshold returns to PULL_TO_REFRESH. Moving
                        // back to or above startY hides the header.
                        if ((currentY - startY) / 3 < headerHeight && (currentY - startY) > 0) {
                            state = PULL_TO_REFRESH;
                            updateState();
                            Log.v("PullToRefreshListView", "由松开刷新状态转变到下拉刷新状态");
                        } else if (currentY - startY <= 0) {
                            state = DONE;
                            updateState();
                            Log.v("PullToRefreshListView", "由松开刷新状态转变到done状态");
                        }
                    }
                    if (state == PULL_TO_REFRESH) {
                        setSelection(0);
                        if ((currentY - startY) / 3 >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
                            pendingFlip = true;
                            updateState();
                            Log.v("PullToRefreshListView", "由done或者下拉刷新状态转变到松开刷新");
                        } else if (currentY - startY <= 0) {
                            state = DONE;
                            updateState();
                            Log.v("PullToRefreshListView", "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    // done状态下
                    if (state == DONE && currentY - startY > 0) {
                        state = PULL_TO_REFRESH;
                        updateState();
                    }
                    // 更新headView的size
                    if (state == PULL_TO_REFRESH) {
                        // Example: with headerHeight 60 and startY 100, a finger at 190 gives -60
                        // + 90/3 = -30, so the lower half of the header is visible.
                        headerView.setPadding(0, -1 * headerHeight + (currentY - startY) / 3, 0, 0);
                    }
                    // 更新headView的paddingTop
                    if (state == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding turns positive and keeps growing; a
                        // finger at 300 gives 200/3 - 60 = 6, which drops the header slightly
                        // below the top.
                        headerView.setPadding(0, (currentY - startY) / 3 - headerHeight, 0, 0);
                    }
                }
                break;
            default:
                break;
            }
        }
        // The superclass still handles every event, so ordinary scrolling and item clicks keep
        // working alongside the pull logic.
        return super.onTouchEvent(event);
    }
}
