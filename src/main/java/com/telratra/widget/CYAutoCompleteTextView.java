/*
 * Email field that offers common mail domain suffixes as completions; every constructor runs
 * setup, which binds the suffix list, a drop-down offset from DeviceUtils and an AtSignTokenizer.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.telratra.ui.R;
import com.telratra.util.DeviceUtils;

public class CYAutoCompleteTextView extends MultiAutoCompleteTextView
{
	/**
	 * Public, static and mutable, so the same array backs the adapter of every instance.
	 */
	public static String[] emailSuffixes = new String[]{
		"@163.com",
		"@qq.com",
		"@126.com",
		"@gmail.com",
		"@sina.com",
		"@sohu.com",
		"@hotmail.com",
		"@yahoo.cn"
	};

	public CYAutoCompleteTextView(Context context, AttributeSet attributeSet,
			int defStyle)
	{
		super(context, attributeSet, defStyle);
		setup(context);
	}

	public CYAutoCompleteTextView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		setup(context);
	}

	public CYAutoCompleteTextView(Context context){
		super(context);
		setup(context);
	}

	private void setup(Context context)
	{
		ArrayAdapter<String> adapter =
			new ArrayAdapter<String>(context, R.layout.auto_com_text_item, emailSuffixes);
		setAdapter(adapter);
		// A threshold of 0 asks for suggestions with the least typed text.
		setThreshold(0);
		setDropDownVerticalOffset(DeviceUtils.dropDownOffset(context));
		setTokenizer(new AtSignTokenizer(this));
	}
}
