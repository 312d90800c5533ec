/*
 * Draws a bitmap scaled to the view's full width with its aspect ratio kept and centred
 * vertically, so extra height is cropped evenly top and bottom and a shorter bitmap leaves equal
 * space above and below.
 */
package com.dratanor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FullWidthImageView extends View {

  private Paint paint;
  private Bitmap bitmap;

  public FullWidthImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public FullWidthImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public FullWidthImageView(Context context) {
    super(context);
    initPaint();
  }

  // ===========================================================
  // Protected methods
  // ===========================================================

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes the spec sizes whatever their mode, so the view fills the space its parent offers.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (bitmap != null) {
      // Example: a 540x400 bitmap in a 1080x600 view gives scale 2, scaled height 800 and a shift
      // of (600 - 800) / 2 = -100, cropping 100 px at each end.
      float scale = (float)getWidth() / bitmap.getWidth();
      float scaledHeight = bitmap.getHeight() * scale;
      canvas.save();
      canvas.translate(0, (getHeight() - scaledHeight) / 2);
      canvas.scale(scale, scale);
      canvas.drawBitmap(bitmap, 0, 0, paint);
      canvas.restore();
    }
  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    // Redraws at once; passing null leaves the view blank on the next draw.
    invalidate();
  }

  // ===========================================================
  // Private methods
  // ===========================================================

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(false);
    paint.setFilterBitmap(true);
  }

}
