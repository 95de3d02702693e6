/*
 * Styles its children as a grouped table once inflated: rounded top, middle and bottom backgrounds
 * by position, padding on CYBasicItem rows, and click listeners on clickable rows tagged with
 * their index. With no children it hides itself.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telratra.ui.R;

public class CYTableView extends LinearLayout {

	private int position = 0;

	private Context context;

	TableItemCallback rowSource;

	public CYTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void addView(View view) {
		if (view instanceof CYBasicItem)
			((CYBasicItem) view).prepare();
		super.addView(view);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (getChildCount() > 0) {
			setVisibility(View.VISIBLE);
			position = 0;
			// 10dp in pixels
			int padding = (int) (0.5f + 10 * context.getResources().getDisplayMetrics().density);
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (position == 0)
					view.setBackgroundResource(R.drawable.background_view_rounded_top);
				else if (position == getChildCount() - 1)
					view.setBackgroundResource(R.drawable.background_view_rounded_bottom);
				else
					view.setBackgroundResource(R.drawable.background_view_rounded_middle);
				if (view instanceof CYBasicItem)
					view.setPadding(padding, padding, padding, padding);
				// Each clickable row gets its index as tag and its own TableItemClickListener
				// built on this table.
				if (view.isClickable()) {
					view.setTag(position);
					view.setOnClickListener(new TableItemClickListener(this));
				}
				position++;
			}
			// A lone child swaps the top background set in the loop for the single-row one and, if
			// clickable, gets a TableHeaderClickListener in place of the item listener.
			if (getChildCount() == 1) {
				View view = getChildAt(0);
				view.setBackgroundResource(R.drawable.background_view_rounded_single);
				if (view instanceof CYBasicItem)
					view.setPadding(padding, padding, padding, padding);
				if (view.isClickable()) {
					view.setTag(position);
					view.setOnClickListener(new TableHeaderClickListener(this));
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
