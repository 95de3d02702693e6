package com.telratra.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Rows are backed by the activity's items list of HashMaps. A null list counts as zero rows.
 */
final class ThreadListAdapter extends BaseAdapter {
    final BbsThreadListActivity threadListActivity;
    Context context;
    private LayoutInflater inflater;

    public ThreadListAdapter(BbsThreadListActivity threadListActivity, Context ctx) {
        super();
        this.threadListActivity = threadListActivity;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Returns 0 while items is null, so getView is never asked for a row before the list exists.
     */
    public final int getCount() {
        if(threadListActivity.items == null)
            return 0;
        else
            return threadListActivity.items.size();
    }

    public final Object getItem(int position) {
        if(threadListActivity.items == null)
            return null;
        else
            return threadListActivity.items.get(position);
    }

    /**
     * The row position doubles as the id, so ids are not stable once items is reordered or
     * refilled.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Recycles convertView through the ThreadListViewHolder kept in its tag. convertView must
     * therefore be a row built here.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        ThreadListViewHolder threadlistviewholder;
        LinearLayout linearlayout;
        if(view == null)
        {
            threadlistviewholder = new ThreadListViewHolder();
            // The shared listview_item frame is inflated first. The thread-row layout is then
            // added into its box at MATCH_PARENT width and WRAP_CONTENT height.
            linearlayout = (LinearLayout)inflater.inflate(R.layout.listview_item, null);
            LinearLayout itemContent = (LinearLayout)inflater.inflate(R.layout.tab_index_mythread_list, null);
            ((LinearLayout)linearlayout.findViewById(R.id.listview_item_box)).addView(itemContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            threadlistviewholder.isReadIcon = (ImageView)linearlayout.findViewById(R.id.tab_index_mythread_list_isread);
            threadlistviewholder.subject = (TextView)linearlayout.findViewById(R.id.tab_index_mythread_list_subject);
            threadlistviewholder.replies = (TextView)linearlayout.findViewById(R.id.tab_index_mythread_list_replies);
            threadlistviewholder.views = (TextView)linearlayout.findViewById(R.id.tab_index_mythread_list_views);
            threadlistviewholder.lastPoster = (TextView)linearlayout.findViewById(R.id.tab_index_mythread_list_lastposter);
            threadlistviewholder.lastPost = (TextView)linearlayout.findViewById(R.id.tab_index_mythread_list_lastpost);
            threadlistviewholder.attachmentIcon = (ImageView)linearlayout.findViewById(R.id.threadlist_have_image);
            linearlayout.setTag(threadlistviewholder);
        } else
        {
            threadlistviewholder = (ThreadListViewHolder)view.getTag();
            linearlayout = (LinearLayout)view;
        }
        // Every listed key is read on every bind. "subject" must be a String, and the other text
        // fields must be CharSequences, or the cast throws.
        HashMap hashmap = (HashMap)threadListActivity.items.get(position);
        threadlistviewholder.subject.setText((String)hashmap.get("subject"));
        threadlistviewholder.lastPoster.setText((CharSequence) hashmap.get("lastposter"));
        // lastpost is parsed as HTML, so markup in it is rendered, not shown literally.
        threadlistviewholder.lastPost.setText(Html.fromHtml((String) hashmap.get("lastpost")));
        threadlistviewholder.replies.setText((CharSequence) hashmap.get("replies"));
        threadlistviewholder.views.setText((CharSequence) hashmap.get("views"));
        // The attachment icon is VISIBLE only when "attachment" is exactly the string "2".
        // Otherwise it is GONE. Both branches are needed because rows are recycled.
        if(!"2".equals(hashmap.get("attachment")))
            threadlistviewholder.attachmentIcon.setVisibility(View.GONE);
        else
            threadlistviewholder.attachmentIcon.setVisibility(View.VISIBLE);
        return linearlayout;
    }
}
