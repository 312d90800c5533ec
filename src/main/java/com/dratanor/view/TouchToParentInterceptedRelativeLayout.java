/*
 * Relative layout that reports every touch event reaching its own onTouchEvent as handled.
 */
package com.dratanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchToParentInterceptedRelativeLayout extends RelativeLayout 
{

	public TouchToParentInterceptedRelativeLayout(Context context) {
		super(context);
	}

	public TouchToParentInterceptedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchToParentInterceptedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still processes the event, but returning true regardless makes this
		// layout the consumer of the gesture, so its later events are delivered here.
		super.onTouchEvent(event);
		return true;
	}
}
