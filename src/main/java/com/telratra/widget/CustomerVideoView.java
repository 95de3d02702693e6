/*
 * Subclass of VideoView that only forwards the three standard constructors and adds no behaviour,
 * so it can be named in layouts in place of VideoView.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView
{
	public CustomerVideoView(Context context, AttributeSet attributeSet,int defStyle)
	{
		super(context, attributeSet, defStyle);
	}

	public CustomerVideoView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	public CustomerVideoView(Context context){
		super(context);
	}
}
