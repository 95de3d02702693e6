/*
 * EditText that can cap its length and puts the cursor at the end of any text set, never past the
 * cap.
 */
package com.telratra.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class CYEditText extends EditText
{
	int maxLength;

	public CYEditText(Context context){
		super(context);
	}

	public CYEditText(Context context, AttributeSet attributes){
		super(context, attributes);
	}

	public CYEditText(Context context, AttributeSet attributes, int style){
		super(context, attributes, style);
	}

	public final void setMaxLength(int max)
	{
		maxLength = max;
		// Zero or less only records the value; a positive max replaces all existing filters with a
		// single length filter.
		if (max > 0)
		{
			InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(max)};
			setFilters(filters);
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type)
	{
		super.setText(text, type);
		if (null == text)
			text = "";
		// Null counts as empty, giving selection 0; with maxLength 10 and a 15-character text the
		// cursor goes to 10.
		int maxSel = text.length();
		if (0 < maxLength && maxLength < maxSel)
			setSelection(maxLength);
		else
			setSelection(maxSel);
	}
}
