/*
 * Feeds the comment list from CommentActivity's comments, a list of string maps read at draw time,
 * so changes in the activity show on the next refresh. Each row is the shared listview_item frame
 * with comment_list_item inflated into its box. getView reuses recycled rows through the holder
 * kept in their tag and maps each comment's pos field to one of three images.
 */
package com.telratra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class CommentListAdapter extends BaseAdapter {
    final CommentActivity commentActivity;
    Context context;
    private LayoutInflater inflater;

    public CommentListAdapter(CommentActivity cmtact, Context ctx) {
        super();
        commentActivity = cmtact;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * A null list counts as empty, so the list shows no rows before any comments arrive.
     */
    public final int getCount() {
        if(commentActivity.comments == null)
            return 0;
        else
            return commentActivity.comments.size();
    }

    public final Object getItem(int i) {
        if(commentActivity.comments == null)
            return null;
        else
            return commentActivity.comments.get(i);
    }

    /**
     * Ids are the positions themselves, so they stay stable only while the list is not reordered.
     */
    public final long getItemId(int i) {
        return i;
    }

    /**
     * Recycles convertView through the CommentListViewHolder in its tag. The comment layout is nested
     * inside listview_item's box.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        CommentListViewHolder holder;
        LinearLayout rowView;
        // A fresh row is built only when no recycled view is passed; the holder caches the four
        // child views so later binds skip findViewById.
        if(view == null) {
            holder = new CommentListViewHolder();
            rowView = (LinearLayout)inflater.inflate(R.layout.listview_item, null);
            LinearLayout itemContent = (LinearLayout)inflater.inflate(R.layout.comment_list_item, null);
            ((LinearLayout)rowView.findViewById(R.id.listview_item_box)).addView(itemContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.posImage = (ImageView)rowView.findViewById(R.id.posimg);
            holder.account = (TextView)rowView.findViewById(R.id.account);
            holder.inputTime = (TextView)rowView.findViewById(R.id.inputtime);
            holder.content = (TextView)rowView.findViewById(R.id.content);
            rowView.setTag(holder);
        } else {
            holder = (CommentListViewHolder)view.getTag();
            rowView = (LinearLayout)view;
        }
        HashMap comment = (HashMap)commentActivity.comments.get(i);
        // pos arrives as a string: "1" picks zheng, "2" picks fan, and "3" or any other number
        // picks zhong; a missing or non-numeric value makes parseInt throw NumberFormatException.
        switch(Integer.parseInt((String)comment.get("pos"))) {
            default:
                holder.posImage.setImageResource(R.drawable.zhong);
                break;
            case 2:
                holder.posImage.setImageResource(R.drawable.fan);
                break;
            case 1:
                holder.posImage.setImageResource(R.drawable.zheng);
                break;
            case 3:
                holder.posImage.setImageResource(R.drawable.zhong);
                break;
        }
        holder.account.setText((String)comment.get("account"));
        holder.inputTime.setText((String)comment.get("inputtime"));
        holder.content.setText((String)comment.get("content"));
        return rowView;
    }
}
