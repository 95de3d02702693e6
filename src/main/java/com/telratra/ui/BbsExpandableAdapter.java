/*
 * Fills an expandable list of forum categories and their forums from collections held on the given
 * BbsActivity. forumIds orders the groups, forumChildren gives each group's child keys, forumNames
 * labels the groups, and forumDetails fills each child row. getGroup and getChild return null and
 * ids are positions, so rows are bound by reading the activity's collections at draw time. Both
 * row kinds reuse a recycled view through a TextViewHolder kept in the view's tag.
 */
package com.telratra.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * forumIds holds the category keys; forumChildren maps each key to its forum keys, and
 * forumDetails maps a forum key to that forum's fields.
 */
final class BbsExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Used only to fetch the layout inflater service when a row has to be inflated.
	 */
	private Context context;
	/**
	 * Source of every collection the rows read and of the fallback name string.
	 */
	final BbsActivity activity;
	
	public BbsExpandableAdapter(BbsActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	//定义组
	public final Object getGroup(int groupPosition) {
		return null;
	}
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public final int getGroupCount() {
		// A null forumIds reports zero groups, so the list draws nothing before the data arrives.
		return activity.forumIds==null?0:activity.forumIds.size();
	}
	/**
	 * Ids are positions, so they match the same rows only while forumIds and forumChildren stay
	 * unchanged.
	 */
	public final boolean hasStableIds() {
		return true;
	}
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
        // The category layout is inflated only when no recycled view is given; otherwise the
        // holder in its tag saves the findViewById calls.
        if (convertView == null) {
        	holder = new TextViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.siteview_forumindex_category, null);
            holder.primaryText = (TextView) convertView.findViewById(R.id.siteview_forumindex_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        String group_key=null;
        if(activity.forumIds.size()>0){
	       group_key = activity.forumIds.get(groupPosition);
        }
        // A missing or empty name falls back to the forumname string resource, so a key with no
        // entry in forumNames still shows a label.
        String forumName = TextUtils.isEmpty(activity.forumNames.get(group_key))?activity.getString(R.string.forumname):activity.forumNames.get(group_key);
        holder.primaryText.setText(forumName);
        // Removes any click listener the recycled view carried.
        convertView.setOnClickListener(null);
        return convertView;
	}
	
	//定义子条目
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	public final long getChildId(int groupPosition, int childPosition) {
		// The id is only the child position, so children at the same index in different groups
		// share an id.
		return childPosition;
	}
	public final int getChildrenCount(int groupPosition) {
		 // Every key in forumIds needs an entry in forumChildren, or this throws a
		 // NullPointerException.
		 return activity.forumChildren.get(activity.forumIds.get(groupPosition)).size();
	}
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
        if (convertView == null) {
        	holder = new TextViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bbs_explist_child_item, null);
            holder.primaryText = (TextView) convertView.findViewById(R.id.siteview_forumindex_forumname);
            // quaternaryText shows today's posts, tertiaryText the post count and secondaryText
            // the thread count.
            holder.quaternaryText = (TextView) convertView.findViewById(R.id.siteview_forumindex_todayposts);
            holder.tertiaryText = (TextView) convertView.findViewById(R.id.siteview_forumindex_posts);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.siteview_forumindex_threads);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        String key=null;
        // The key is looked up only when both collections have entries and the group key is
        // non-null; otherwise a recycled row keeps the text it last showed.
        if(activity.forumIds.size()>0&&activity.forumChildren.size()>0&&activity.forumIds.get(groupPosition)!=null){
        	ArrayList<String> list = activity.forumChildren.get(activity.forumIds.get(groupPosition));
        	key = list.get(childPosition);
        }
        // Every child key needs an entry in forumDetails, since its fields are read without a
        // check.
        if(key!=null&&activity.forumDetails.size()>0){
	        HashMap<String,String> forumItem = activity.forumDetails.get(key);
	        holder.primaryText.setText(forumItem.get("forumname"));
	        holder.quaternaryText.setText(forumItem.get("todayposts")==null?forumItem.get("todayposts"):"("+forumItem.get("todayposts")+")");
	        // Fixed Chinese prefixes are joined by string concatenation, so a missing "posts"
	        // value prints as 帖子:null.
	        holder.tertiaryText.setText("帖子:"+forumItem.get("posts"));
	        holder.secondaryText.setText("主题:"+forumItem.get("threads"));
        }

        return convertView;
	}
	
	//组子项是否可选择
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take clicks through the list's child-click handling.
		return true;
	}
}
