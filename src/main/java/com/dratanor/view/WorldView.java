/*
 * Composites three optional bitmaps, each centred in the view. The background is drawn first, then
 * a layer turned by rotation degrees about the view centre, then the foreground on top. The
 * handler posts rotateRunnable and pulseRunnable 100 ms after the window becomes visible and
 * removes them when it is hidden, and restartAnimations reposts both. The rotation field has
 * package access.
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

public class WorldView extends View 
{
	/** Defines the unique tag. */
	private static final String TAG = WorldView.class.getName();
	
	float rotation;
	private Bitmap backgroundBitmap;
	private Bitmap foregroundBitmap;
	private Bitmap rotatingBitmap;
	private Paint paint;
	Handler handler;

	//
	// Constructors.
	
	public WorldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		loadAttributes(context, attrs);
	}

	public WorldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		loadAttributes(context, attrs);
	}

	//
	// Overrides View methods.
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
	    if(visibility == View.VISIBLE) {
		    handler.postDelayed(rotateRunnable, 100);
		    handler.postDelayed(pulseRunnable, 100);
	    } else {
	        handler.removeCallbacks(rotateRunnable);
	        handler.removeCallbacks(pulseRunnable);
	    }
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	  if( this.rotatingBitmap != null ) {
		  // With a rotating bitmap the view is a square whose side is that bitmap's larger
		  // dimension, so 120 by 80 measures 120 by 120. The measure specs are ignored in this
		  // branch.
		  final int selectedDim = Math.max(this.rotatingBitmap.getWidth(), this.rotatingBitmap.getHeight());
	      setMeasuredDimension(selectedDim, selectedDim);
	    }
	  else {
		  if( (this.foregroundBitmap == null) || (this.backgroundBitmap == null ) ) {
			  // Without a rotating bitmap, both other bitmaps are needed to size the view. If
			  // either is missing, the spec sizes are used as given, whatever the mode.
			  setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		  }
		  else {
			  final int selectedWidth = Math.max(this.foregroundBitmap.getWidth(), this.backgroundBitmap.getWidth());
			  final int selectedHeight = Math.max(this.foregroundBitmap.getHeight(), this.backgroundBitmap.getHeight());
		      setMeasuredDimension(selectedWidth, selectedHeight);
		  }
	  }
	}

	@Override
	public void onDraw(Canvas canvas)
	{
	  final float canvasWidth = getWidth();
	  final float canvasHeight = getHeight();
	  
	  // The order of the three draws sets the layering, and each layer is skipped when its bitmap
	  // is missing or recycled.
	  if( this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled() ) {
	      canvas.drawBitmap(this.backgroundBitmap, (canvasWidth - this.backgroundBitmap.getWidth()) / 2.0F, (canvasHeight - this.backgroundBitmap.getHeight()) / 2.0F, paint);
	  }
	  
	  if( this.rotatingBitmap != null && !this.rotatingBitmap.isRecycled() ) {
	      // Save and restore bracket the rotation, so the foreground drawn afterwards is not
	      // rotated.
	      canvas.save(31);
	      canvas.rotate(rotation, canvasWidth / 2.0F, canvasHeight / 2.0F);
	      canvas.drawBitmap(rotatingBitmap, (canvasWidth - this.rotatingBitmap.getWidth()) / 2.0F, (canvasHeight - this.rotatingBitmap.getHeight()) / 2.0F, paint);
	      canvas.restore();
	  }
	  
	  if( this.foregroundBitmap != null && !this.foregroundBitmap.isRecycled() ) {
		  canvas.drawBitmap(this.foregroundBitmap, (canvasWidth - this.foregroundBitmap.getWidth()) / 2.0F, (canvasHeight - this.foregroundBitmap.getHeight()) / 2.0F, paint);
	  }
	}

	//
	// Public methods.
	
	final public void release() {
		// After release every bitmap is null, so onDraw draws nothing.
		if( foregroundBitmap != null ) {
			foregroundBitmap = null;
		}
		
		if( backgroundBitmap != null ) {
			backgroundBitmap = null;
		}

		if( rotatingBitmap != null ) {
			rotatingBitmap = null;
		}

		paint = null;
	}

	public final void restartAnimations() {
		// Removing any pending posts first means each runnable is queued only once, even if a
		// visibility change has already posted it.
		handler.removeCallbacks(pulseRunnable);
		handler.removeCallbacks(rotateRunnable);
	    handler.postDelayed(rotateRunnable, 100);
	    handler.postDelayed(pulseRunnable, 100);
	}

	//
	// Private internal methods.
	
	Runnable rotateRunnable = new WorldRotateRunnable(this);
	Runnable pulseRunnable = new WorldPulseRunnable(this);
	
	private void initPaint() {
		handler = new Handler();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setFilterBitmap(true);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_dratanor_WorldView);
		final int count = typedAttributes.getIndexCount();
		
		for(int i = 0; i < count; i++) {
			final int index = typedAttributes.getIndex(i);
			
			// Indices follow the attribute order in the styleable: 0 is the rotating bitmap, 1 the
			// foreground and 2 the background. Each drawable is cast to BitmapDrawable, so a
			// drawable of another type throws here.
			if( index == 0 ) {
				rotatingBitmap = ((BitmapDrawable)typedAttributes.getDrawable(index)).getBitmap();
			}
			else if( index == 1 ) {
				this.foregroundBitmap = ((BitmapDrawable)typedAttributes.getDrawable(index)).getBitmap();
			}
			else if(index == 2) {
				backgroundBitmap = ((BitmapDrawable)typedAttributes.getDrawable(index)).getBitmap();
			}
		}

		typedAttributes.recycle();
	}
}
