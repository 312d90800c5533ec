/*
 * Draws a horizontal row of itemCount bitmaps, using the selected bitmap for the item at
 * selectedIndex and the unselected bitmap for every other item. The two bitmaps, the count and the
 * spacing come only from XML attributes read in loadAttributes during construction. onMeasure
 * sizes the row from these values, and drawItem places each item by its index. setSelectedItem
 * moves the highlight and asks for a redraw.
 */
package com.dratanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dratanor.test.R;

import java.security.InvalidParameterException;

public class SelectedItemProgressView extends View {
	private float itemSpacing;
	private int itemCount;
	/**
	 * Index of the highlighted item; it starts at zero, so the first item is highlighted until
	 * setSelectedItem is called.
	 */
	private int selectedIndex;
	
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	private Paint paint;

	//
	// Constructors.
	
	public SelectedItemProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		loadAttributes(context, attrs);
	}

	public SelectedItemProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		loadAttributes(context, attrs);
	}

	//
	// Overrides View methods.
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int selectedBitmapWidth = selectedBitmap.getWidth();
		final int selectedBitmapHeight = selectedBitmap.getHeight();
		final int unselectedBitmapWidth = unselectedBitmap.getWidth();
		final int unselectedBitmapHeight = unselectedBitmap.getHeight();
		
		// Each slot uses the larger of the two bitmaps so either image fits, and the measure specs
		// are not consulted. For example, three 10-pixel items with 4 pixels of spacing measure
		// 3*10 + 2*4 = 38 pixels wide.
		final int bitmapWidth = Math.max(selectedBitmapWidth, unselectedBitmapWidth);
		final int bitmapHeight = Math.max(selectedBitmapHeight, unselectedBitmapHeight);
		final float totalSpacing = (itemCount - 1) * itemSpacing;
		final int totalWidth = (int) ((bitmapWidth * itemCount) + totalSpacing);
		
		setMeasuredDimension(totalWidth, bitmapHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn when either bitmap failed to load or when the count is zero or
		// negative.
		if( null == unselectedBitmap || null == selectedBitmap || itemCount <= 0) {
			return;
		}
		
		// Each bitmap is centred vertically on its own height, so images of different heights
		// share the same middle line.
		final float selectedTop = (getHeight() / 2.0f) - (selectedBitmap.getHeight() / 2.0f);
		final float unselectedTop = (getHeight() / 2.0f) - (unselectedBitmap.getHeight() / 2.0f);
		
		
		for(int i = 0; i < itemCount; i++) {
			if( i == selectedIndex ) {
				drawItem(canvas, selectedBitmap, i, selectedTop);
			}
			else {
				drawItem(canvas, unselectedBitmap, i, unselectedTop);
			}
		}
	}

	//
	// Public methods.
	
	/**
	 * Set the selected item position. Position must be lower than itemCount.
	 * 
	 * @param position the index of the selected item.
	 */
	public void setSelectedItem(int position) {
		// Only the upper bound is checked. A negative position passes, and onDraw then draws every
		// item unselected because no index matches it.
		if( position >= itemCount ) {
			throw new InvalidParameterException("Parameter position can't be greather or equal to the number of items.");
		}
		
		selectedIndex = position;
		
		invalidate();
	}

	//
	// Private internal methods.
	
	private void drawItem(Canvas canvas, Bitmap bitmap, int index, float top) {
		final float bitmapWidth = bitmap.getWidth();
		// Item n starts after n bitmap widths and n gaps. With 10-pixel bitmaps and 4-pixel
		// spacing, index 2 starts at 20 + 8 = 28.
		final float normalSpacing = index * itemSpacing;
		float left = bitmapWidth * index;
		
		if( index > 0 ) {
			left += normalSpacing;
		}
		
		canvas.drawBitmap(bitmap, left, top, paint);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setFilterBitmap(true);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_dratanor_SelectedItemProgressView);
		
		try {
			final int count = typedAttributes.getIndexCount();
			
			for(int i = 0; i < count; i++) {
				final int index = typedAttributes.getIndex(i);
				
				// Indices follow the attribute order in the styleable: 0 and 1 are the selected
				// and unselected drawables, 2 is the item count and 3 is the spacing. If a
				// drawable is not a BitmapDrawable, the failed cast is printed and the bitmap
				// stays null.
				if(index == 0) {
					try {
						selectedBitmap = ((BitmapDrawable) typedAttributes.getDrawable(index)).getBitmap();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				else if(index == 1) {
					try {
						unselectedBitmap = ((BitmapDrawable) typedAttributes.getDrawable(index)).getBitmap();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				else if(index == 2) {
					itemCount = typedAttributes.getInt(index, 0);
				}
				else if(index == 3) {
					itemSpacing = typedAttributes.getDimensionPixelSize(index, 0);
				}
			}
		}
		finally {
			typedAttributes.recycle();
		}
	}
}
