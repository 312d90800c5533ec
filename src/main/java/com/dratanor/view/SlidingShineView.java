/*
 * Draws a shine bitmap along the bottom edge of the view and slides it horizontally toward a
 * target x. Each move method sets shineTargetX and a per-frame step of one tenth of the remaining
 * distance. Each onDraw advances shineX by one step and snaps to the target once within a pixel.
 * Frames are driven by animationRunnable, which the handler posts while the window is visible and
 * removes when it is not.
 */
package com.dratanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dratanor.test.R;

public class SlidingShineView extends View 
{
	/** Defines the unique tag. */
	private static final String TAG = SlidingShineView.class.getName();

	private float bitmapHeight;
	private float bitmapWidth;
	private float shineSpeed;
	/**
	 * Left edge the shine is moving toward; shineX equals it once the slide is done.
	 */
	private float shineTargetX;
	private float shineX;
	private Bitmap shineBitmap;
	private Paint paint;
	Handler handler;
	
	//
	// Constructors.
	
	public SlidingShineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		loadAttributes(context, attrs);
	}

	public SlidingShineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		loadAttributes(context, attrs);
	}

	//
	// Overrides View methods.
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		// The first frame is posted 100 ms after the window becomes visible, and pending frames
		// are dropped when it is hidden.
		if (visibility == View.VISIBLE)
			handler.postDelayed(animationRunnable, 100);
		else
			handler.removeCallbacks(animationRunnable);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int bitmapWidth = this.shineBitmap != null ? this.shineBitmap.getWidth() : 0;
		final int bitmapHeight = this.shineBitmap != null ? this.shineBitmap.getHeight() : 0;
		
		// These hold the measure modes. EXACTLY takes the given size, AT_MOST caps the bitmap size
		// at it, and UNSPECIFIED keeps the bitmap size, which is zero when no bitmap loaded.
		final int measuredWidth = MeasureSpec.getMode(widthMeasureSpec);
		final int dimensionWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measuredHeight = MeasureSpec.getMode(heightMeasureSpec);
		final int dimensionHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		int newWidth = bitmapWidth;
		int newHeight = bitmapHeight;
		
		switch(measuredWidth) {
		case MeasureSpec.EXACTLY:
			newWidth = dimensionWidth;
			break;
		case MeasureSpec.AT_MOST:
			newWidth = Math.min(bitmapWidth, dimensionWidth);
			break;
		}
		
		switch(measuredHeight) {
		case MeasureSpec.EXACTLY:
			newHeight = dimensionHeight;
			break;
		case MeasureSpec.AT_MOST:
			newHeight = Math.min(bitmapHeight, dimensionHeight);
			break;
		}
		
		setMeasuredDimension(newWidth, newHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(isInEditMode()) {
			if(null == shineBitmap) {
				return;
			}
			
			// In the layout editor the shine is drawn where it is without advancing, so the
			// preview stays still.
			canvas.drawBitmap(shineBitmap, shineX, this.getHeight() - bitmapHeight, paint);
			return;
		}
		
		if( null == shineBitmap || shineBitmap.isRecycled() ) {
			return;
		}
		
		// Example: with shineX = -20, moveTo(80) gives a speed of 10, so ten draws step through
		// -10, 0, and so on up to 80, and the slide ends.
		if(shineX != shineTargetX) {
			shineX += shineSpeed;
			
			// Snapping absorbs floating point drift; without it shineX might never equal the
			// target exactly and would keep being stepped.
			if(Math.abs(shineX - shineTargetX) <= 1.0f) {
				shineX = shineTargetX;
			}
		}
		
		// The top is getHeight() minus the bitmap height, which lines the bitmap's bottom up with
		// the view's bottom.
		canvas.drawBitmap(shineBitmap, shineX, this.getHeight() - bitmapHeight, paint);
	}

	//
	// Public methods.
	
	/**
	 * Release unused assets or other internal resources.
	 */
	public final void release() {
		// onDraw returns early on a null bitmap, so after release the view draws nothing.
		shineBitmap = null;
		paint = null;
	}

	/**
	 * Move to a central position aligned to the given position.
	 * 
	 * @param center the center position to align the shine with.
	 */
	public final void moveToCenter(float center) {
		synchronized( lock ) {
			// Centres the shine on the given x; for example, a 40-pixel bitmap with center 100
			// targets 80. The speed is taken from the current shineX, so calling this mid-slide
			// restarts the ten-step approach from the shine's present position.
			shineTargetX = center - (bitmapWidth / 2.0f);
			shineSpeed = -(shineX - shineTargetX) / 10.0f;			
		}
	}

	/**
	 * Move the shine to the end of the bar aligned with the given position.
	 * 
	 * @param end the end position to align the shine with.
	 */
	public final void moveToEnd(float end) {
		synchronized( lock ) {
			// Places the shine's right edge on end.
			shineTargetX = end - bitmapWidth;
			shineSpeed = -(shineX - shineTargetX) / 10.0f;			
		}
	}

	/**
	 * Move the shine to the given absolute position.
	 * 
	 * @param x the end position.
	 */
	public final void moveTo(float x) {
		synchronized( lock ) {
			shineTargetX = x;
			shineSpeed = -(shineX - shineTargetX) / 10.0f;			
		}
	}

	//
	// Private internal methods.
	
	/** Runnable that drives the shine animation. */
	Runnable animationRunnable = new ShineAnimator(this);

	/** Synchronization lock. */
	private final Object lock = new Object();

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		
		handler = new Handler();
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.com_dratanor_SlidingShineView);
		

		try {
			final int count = typedAttrs.getIndexCount();

			for(int i = 0; i < count; i++) {
				int index = typedAttrs.getIndex(i);
				
				if(index == 0) {
					try {
						shineBitmap = ((BitmapDrawable)typedAttrs.getDrawable(index)).getBitmap();
						bitmapWidth = shineBitmap.getWidth();
						bitmapHeight = shineBitmap.getHeight();
						// Starts with half the shine hanging off the left edge.
						shineX = -bitmapWidth / 2.0f;
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		finally {
			typedAttrs.recycle();
		}
	}
}
