/*
 * Feeds the forum thread list from BbsThreadListActivity's items, a list of string-valued maps
 * read at draw time. Each row is listview_item with tab_index_mythread_list inflated into its box;
 * getView builds a row and its holder only when no recycled view is given, then fills subject,
 * last poster, last-post time, reply and view counts, and toggles the attachment icon.
 */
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
     * A null items list counts as zero rows, and getItem then returns null.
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

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        ThreadListViewHolder holder;
        LinearLayout row;
        // The holder caches the row's child views so a recycled row is rebound without
        // findViewById.
        if(view == null)
        {
            holder = new ThreadListViewHolder();
            row = (LinearLayout)inflater.inflate(R.layout.listview_item, null);
            LinearLayout itemContent = (LinearLayout)inflater.inflate(R.layout.tab_index_mythread_list, null);
            ((LinearLayout)row.findViewById(R.id.listview_item_box)).addView(itemContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.isReadIcon = (ImageView)row.findViewById(R.id.tab_index_mythread_list_isread);
            holder.subject = (TextView)row.findViewById(R.id.tab_index_mythread_list_subject);
            holder.replies = (TextView)row.findViewById(R.id.tab_index_mythread_list_replies);
            holder.views = (TextView)row.findViewById(R.id.tab_index_mythread_list_views);
            holder.lastPoster = (TextView)row.findViewById(R.id.tab_index_mythread_list_lastposter);
            holder.lastPost = (TextView)row.findViewById(R.id.tab_index_mythread_list_lastpost);
            holder.attachmentIcon = (ImageView)row.findViewById(R.id.threadlist_have_image);
            row.setTag(holder);
        } else
        {
            holder = (ThreadListViewHolder)view.getTag();
            row = (LinearLayout)view;
        }
        HashMap thread = (HashMap)threadListActivity.items.get(position);
        holder.subject.setText((String)thread.get("subject"));
        // These fields are cast to CharSequence rather than String, so any CharSequence value is
        // accepted here.
        holder.lastPoster.setText((CharSequence) thread.get("lastposter"));
        // lastpost is parsed as HTML, so markup in it renders as styled text instead of showing as
        // tags.
        holder.lastPost.setText(Html.fromHtml((String) thread.get("lastpost")));
        holder.replies.setText((CharSequence) thread.get("replies"));
        holder.views.setText((CharSequence) thread.get("views"));
        // Only the string "2" in attachment shows the icon; any other value, including null or an
        // Integer 2, hides it, and visibility is set both ways because rows are recycled.
        if(!"2".equals(thread.get("attachment")))
            holder.attachmentIcon.setVisibility(View.GONE);
        else
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        return row;
    }
}
