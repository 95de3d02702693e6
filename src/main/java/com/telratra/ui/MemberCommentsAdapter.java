/*
 * Adapter that shows the comment list kept on MemberCommentsActivity, reading activity.comments on
 * every call so newly loaded pages appear after a data-set change notification. Each row is a
 * generic listview_item shell with a comment_list_item layout inserted into its listview_item_box;
 * the four inner views are found once and kept in a CommentViewHolder stored as the row's tag.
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

final class MemberCommentsAdapter extends BaseAdapter{

	public MemberCommentsAdapter(MemberCommentsActivity activity, Context context)
    {
		this.activity = activity;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

	@Override
	public final int getCount()
	{
		// A null list counts as empty rather than failing.
		return activity.comments == null ? 0 : activity.comments.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.comments == null ? null : activity.comments.get(position);
	}

	@Override
	public final long getItemId(int position)
    {
        // Ids are plain positions, so they shift when the list changes.
        return position;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout listview_item = (LinearLayout)convertView;
        CommentViewHolder holder;
        // Only a fresh row is inflated and wired; recycled rows reuse the holder from their tag.
        if(convertView == null)
        {
            holder = new CommentViewHolder();
            listview_item = (LinearLayout)mInflater.inflate(R.layout.listview_item, null);
            LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.comment_list_item, null);
            LinearLayout layout1 = (LinearLayout)listview_item.findViewById(R.id.listview_item_box);
            layout1.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.avatar = (ImageView)listview_item.findViewById(R.id.posimg);
            holder.account = (TextView)listview_item.findViewById(R.id.account);
            holder.inputTime = (TextView)listview_item.findViewById(R.id.inputtime);
            holder.content = (TextView)listview_item.findViewById(R.id.content);
            listview_item.setTag(holder);
        }
        else
        {
            holder = (CommentViewHolder)convertView.getTag();
        }
        // Each item is a map of strings; pos must hold a numeric string or the parse throws.
        HashMap item = (HashMap)activity.comments.get(position);
        // pos picks the avatar: "1" gives zheng, "2" gives fan, and "3" or any other number gives
        // zhong.
        switch(Integer.valueOf((String)item.get("pos")))
        {
        case 1:
            holder.avatar.setImageResource(R.drawable.zheng);
            break;

        case 2:
            holder.avatar.setImageResource(R.drawable.fan);
            break;

        case 3:
            holder.avatar.setImageResource(R.drawable.zhong);
            break;

        default:
            holder.avatar.setImageResource(R.drawable.zhong);
            break;
        }
        holder.account.setText((String)item.get("account"));
        holder.inputTime.setText((String)item.get("inputtime"));
        holder.content.setText((String)item.get("content"));
        return listview_item;
    }

	final MemberCommentsActivity activity;
	Context context;
	private LayoutInflater mInflater;
}
