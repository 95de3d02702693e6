/*
 * A LinearLayout used as one row of CYTableView, with prepare giving a row built in code the same
 * padding on all four sides.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * CYTableView 的一行
 * 
 * @see CYTableView
 */
public class CYBasicItem extends LinearLayout {

	public CYBasicItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pads a row added in code as CYTableView pads its inflated rows (10dp).
	 */
	public final void prepare() {
		// 10dp rounded to pixels, so at density 2 the sum 20 + 0.5 gives 20, and at 1.5 the sum
		// 15.5 gives 15.
		int padding = (int) (0.5f + 10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}
}
