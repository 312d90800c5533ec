/*
 * Draws a strip from a bitmap read from a styled attribute, stretched to the view's width and as
 * tall as the bitmap. Outside the layout editor three adjacent copies are shifted by progress
 * times the bitmap width, so changing progress slides the pattern. A handler made at construction
 * posts animationTask after 100 ms; start, restart and stop control that post, which is also
 * dropped when the window stops being visible.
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

/**
 * This class represents a specific view which shows the Love Nation progress to the user.
 */
public class LoveNationProgressView extends View {

  // Static
  private static final String TAG = LoveNationProgressView.class.getName();

  private Bitmap bitmap;
  private Paint paint;

  private float bitmapWidth;
  private float bitmapHeight;

  Handler animationHandler;

  float progress;

  boolean animating;

  // ===========================================================
  // Constructors
  // ===========================================================

  /**
   * Constructor
   */
  public LoveNationProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
    readStyleAttributes(context, attrs);
  }

  /**
   * Constructor
   */
  public LoveNationProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
    readStyleAttributes(context, attrs);
  }

  // ===========================================================
  // Protected methods
  // ===========================================================

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    String message = "onWindowVisibilityChanged() :: " + visibility;
    // Only cancels the pending post; becoming visible again does not repost, so the animation has
    // to be started again.
    if (visibility != VISIBLE) {
      animationHandler.removeCallbacks(animationTask);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is fixed to the bitmap's height; width takes whatever the spec offers.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) bitmapHeight);
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.save();
    // Stretch the bitmap horizontally to the width of the view
    float bitmapScale = getWidth() / bitmapWidth;
    canvas.scale(bitmapScale, 1);
    // Example: bitmap width 200 and progress 0.25 give position 50, so copies start at -150, 50
    // and 250, covering bitmap space 0..200, which the scale maps onto the whole view width.
    float position = bitmapWidth * progress;
    if (bitmap != null && !bitmap.isRecycled()) {
      if (isInEditMode()) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
      } else {
        canvas.drawBitmap(bitmap, position - bitmapWidth, 0, paint);
        canvas.drawBitmap(bitmap, position, 0, paint);
        canvas.drawBitmap(bitmap, position + bitmap.getWidth(), 0, paint);
      }
    }

    canvas.restore();
  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public final void releaseResources() {
    // Drops the references without recycling; onDraw then skips the bitmap through its null check.
    bitmap = null;
    paint = null;
  }

  public final void restartAnimation() {
    // Removing first leaves a single pending post of the task, whatever was queued before.
    animationHandler.removeCallbacks(animationTask);
    animationHandler.postDelayed(animationTask, 100/* delay */);
  }

  public final void startAnimation() {
    // Unlike restartAnimation this does not clear an earlier post, so calling it twice queues the
    // task twice.
    animationHandler.postDelayed(animationTask, 100/* delay */);
  }

  public final void stopAnimation() {
    animationHandler.removeCallbacks(animationTask);
  }

  // ===========================================================
  // Private methods
  // ===========================================================

  Runnable animationTask = new AnimationTask(this);

  private void initPaint() {

    // Create bitmap paint which draws the image over the background
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(false);
    paint.setFilterBitmap(true);

    // The handler binds to the looper of the thread building the view, so posted tasks run on that
    // thread.
    animationHandler = new Handler();

    progress = 0;
    animating = true;
  }

  /**
   * Reads the styleable XML attributes and saves their reference.
   */
  private void readStyleAttributes(Context context, AttributeSet attrSet) {
    TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.com_dratanor_LoveNationProgressView);
    try {
      int attrCount = typedArray.getIndexCount();
      for (int i = 0; i < attrCount; ++i) {
        int attr = typedArray.getIndex(i);
        try {
          switch (attr) {
          case 0:
            // Index 0 is the first attribute of the styleable; its drawable must be a
            // BitmapDrawable, whose size sets bitmapWidth and bitmapHeight for measuring and
            // drawing.
            BitmapDrawable overlayDrawable = (BitmapDrawable) typedArray.getDrawable(attr);
            bitmap = overlayDrawable.getBitmap();
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            break;
          }
        } catch (Exception e) {
          // A failure on one attribute, such as a drawable of another type failing the cast, is
          // printed and the loop moves on.
          e.printStackTrace();
        }
      }
    } finally {
      // Recycled in finally so this happens even if reading the attributes throws.
      typedArray.recycle();
    }
  }

}
