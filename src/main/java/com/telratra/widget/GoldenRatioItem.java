/*
 * LinearLayout that stands in for its inner Button, found by id btn_cy once inflated, forwarding
 * text, enabled state, click listener and performClick to it.
 */
package com.telratra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telratra.ui.R;

public class GoldenRatioItem extends LinearLayout
{
	private Button button;

    public GoldenRatioItem(Context context, AttributeSet attributeSet)
	{
    	super(context, attributeSet);
	}
    
    public GoldenRatioItem(Context context){
    	super(context);
    }
    
    public final void setText(CharSequence text){
    	button.setText(text);
    }

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Until this runs the button is null, so every forwarding method needs the item inflated
		// from a layout that contains btn_cy.
		button = (Button)findViewById(R.id.btn_cy);
	}

	@Override
	public boolean performClick()
	{
		return button.performClick();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Does not call super, so the layout itself keeps its own enabled state.
		button.setEnabled(enabled);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		button.setOnClickListener(listener);
	}
}
