/*
 * Shows a panoramic image from the panorama assets, scaled to the view's height, either sliding
 * sideways or fixed. Construction picks and decodes the image once, as four side-by-side tiles
 * normally or as one bitmap in the layout editor. When animated, onDraw shifts the image by offset
 * and draws a second copy after it so the strip wraps; scrollBackground hands offsets to
 * scrollTask, and the handler posts scrollTask and animationTask while the window is visible and
 * animation is on. releaseResources recycles the decoded bitmaps.
 */
package com.dratanor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

public class MovingPanoramaView extends View {

  private static final String TAG = MovingPanoramaView.class.getName();

  private Bitmap bitmap;
  private Bitmap[] tiles;
  private Paint paint;

  private boolean backgroundAnimated;
  private float imageWidth;
  private float imageHeight;
  private float scale;
  /**
   * Horizontal shift counted in 1/360ths of the image width; onDraw turns it into pixels.
   */
  float offset;

  Handler animationHandler;
  PanoramaScrollTask scrollTask;

  // ===========================================================
  // Constructors
  // ===========================================================

  /**
   * Constructor.
   */
  public MovingPanoramaView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
    loadPanorama(context);
  }

  /**
   * Constructor.
   */
  public MovingPanoramaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
    loadPanorama(context);
  }

  // ===========================================================
  // Protected methods
  // ===========================================================

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    String message = "onWindowVisibilityChanged() :: " + visibility;
    if (visibility == VISIBLE) {
      // Both tasks are posted again each time the window becomes visible and dropped when it stops
      // being visible.
      animationHandler.postDelayed(scrollTask, 100);
      animationHandler.postDelayed(animationTask, 100/* delay */);
    } else {
      animationHandler.removeCallbacks(scrollTask);
      animationHandler.removeCallbacks(animationTask);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (bitmap == null && tiles == null) {
      return;
    }

    // Uniform scale so the image height matches the view height; the width grows by the same
    // factor.
    scale = getHeight() / imageHeight;
    canvas.scale(scale, scale);

    // Example: imageWidth 3600 gives 10 px per unit, so offset 90 shifts the image by -900 and the
    // second copy starts at 2700, right where the first ends.
    float tileX, timeZoneOffset = imageWidth / 360;
    if (backgroundAnimated) {
      float shift = -(timeZoneOffset * offset);
      canvas.save(Canvas.ALL_SAVE_FLAG);
      canvas.translate(shift, 0);
      if (isInEditMode()) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
      } else {
        tileX = 0;
        // Tiles are laid end to end by their own widths, rebuilding the full image.
        for (int i = 0; i < 4; ++i) {
          canvas.drawBitmap(tiles[i], tileX, 0, paint);
          tileX += tiles[i].getWidth();
        }
      }
      canvas.restore();

      // Draw a second copy right after the first one so the panorama wraps around
      canvas.save(Canvas.ALL_SAVE_FLAG);
      canvas.translate(imageWidth + shift, 0);

      if (isInEditMode()) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
      } else {
        tileX = 0;
        for (int i = 0; i < 4; ++i) {
          canvas.drawBitmap(tiles[i], tileX, 0, paint);
          tileX += tiles[i].getWidth();
        }
      }
      canvas.restore();
    } else {
      // The fixed view starts 67% of the way into the image; for width 3600 the first tile is
      // drawn at -2412.
      tileX = -imageWidth * 0.67f;

      if (!isInEditMode()) {
        for (int i = 0; i < 4; ++i) {
          canvas.drawBitmap(tiles[i], tileX, 0, paint);
          tileX += tiles[i].getWidth();
        }
      } else {
        canvas.drawBitmap(bitmap, tileX, 0, paint);
      }
    }

  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public final void releaseResources() {
    if (isInEditMode()) {
      // In the layout editor only the whole bitmap exists; otherwise each tile is recycled and the
      // array dropped.
      bitmap.recycle();
      bitmap = null;
    } else {
      if (tiles != null) {
        for (int i = 0; i < tiles.length; ++i) {
          if (tiles[i] != null) {
            tiles[i].recycle();
            tiles[i] = null;
          }
        }
        tiles = null;
      }
    }
    paint = null;
  }

  public final void scrollBackground(float offset) {
    if (backgroundAnimated) {
      // Ignored while animation is off, so offsets passed then never reach the scroll task.
      scrollTask.scroll(offset);
    }
  }

  public void setBackgroundAnimated(boolean backgroundAnimated) {
    String message = "setBackgroundAnimated() :: " + backgroundAnimated;

    this.backgroundAnimated = backgroundAnimated;
    if (backgroundAnimated) {
      animationHandler.postDelayed(scrollTask, 100);
      animationHandler.postDelayed(animationTask, 100/* delay */);
    } else {
      animationHandler.removeCallbacks(scrollTask);
      animationHandler.removeCallbacks(animationTask);
      // Redraws so onDraw switches to the fixed branch at once.
      invalidate();
    }
  }

  // ===========================================================
  // Private methods
  // ===========================================================

  Runnable animationTask = new PanoramaAnimationTask(this);

  private void initialize() {
    this.backgroundAnimated = true;

    // Create bitmap paint which draws the image over the background
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(false);
    paint.setFilterBitmap(true);
    // The handler binds to the constructing thread's looper, so posted tasks run on that thread.
    animationHandler = new Handler();
    if (!isInEditMode()) {
      scrollTask = new PanoramaScrollTask(this);
    }

    scale = 1;
    offset = 0;
  }

  private void loadPanorama(Context context) {
    try {
      // maxHeight starts at MAX_VALUE so the first file tall enough is accepted.
      int maxHeight = Integer.MAX_VALUE;
      String maxHeightFile = null;
      int minHeight = Integer.MAX_VALUE;
      String minHeightFile = null;

      int displayHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
      AssetManager assetManager = context.getAssets();
      String[] panoramaFiles = assetManager.list("panorama");
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // With inJustDecodeBounds only sizes are read, no pixels. The pick is the shortest file at
      // least half the display height: on a 1280 px display, heights 480, 720 and 1080 give 720.
      // If none qualifies, the shortest file overall is used, e.g. 320 among 480 and 320.
      for (String filename : panoramaFiles) {
        // Read the size of the bitmap in the asset
        BitmapFactory.decodeStream(assetManager.open("panorama" + File.separator + filename), null, options);
        int bitmapHeight = options.outHeight;
        // If the bitmap is at least half the display height and smaller than the best one found so far -> use it
        // as maxHeightFile
        if ((bitmapHeight >= (displayHeight / 2)) && (bitmapHeight < maxHeight)) {
          maxHeight = bitmapHeight;
          maxHeightFile = filename;
        }
        // If no such bitmap has been found yet and this one is smaller than the noted fallback -> set it as the
        // minHeightFile
        if (maxHeightFile == null && bitmapHeight < minHeight) {
          minHeight = bitmapHeight;
          minHeightFile = filename;
        }
      }

      // Prefer the file matching the height condition, otherwise use the smallest one
      String panoramaFile = maxHeightFile != null ? maxHeightFile : minHeightFile;
      panoramaFile = "panorama" + File.separator + panoramaFile;

      if (isInEditMode()) {
        bitmap = BitmapFactory.decodeStream(context.getAssets().open(panoramaFile));
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
      } else {
        tiles = new Bitmap[4];
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Full-quality ARGB_8888 without density scaling, so tile sizes match the asset's pixels.
        ops.inInputShareable = false;
        ops.inPreferQualityOverSpeed = true;
        ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ops.inDither = true;
        ops.inScaled = false;

        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(context.getAssets().open(panoramaFile), true);
        imageWidth = decoder.getWidth();
        imageHeight = decoder.getHeight();

        // Four strips of equal width; bounds come from a running float, so each strip starts where
        // the previous ended, e.g. width 4002 splits at 0, 1000, 2001, 3001 and 4002.
        float range = imageWidth / 4;
        float current = 0;
        Rect region = new Rect();
        region.top = 0;
        region.bottom = (int) imageHeight;
        for (int i = 0; i < 4; ++i) {
          region.left = (int) (current);
          current += range;
          region.right = (int) (current);
          tiles[i] = decoder.decodeRegion(region, ops);
        }

        String backgroundMessage = "initialize() :: background = " + imageWidth + "x" + imageHeight;
        String scaleMessage = "initialize() :: scale = " + scale;
      }
    } catch (Throwable t) {
      // Errors are logged rather than thrown, so constructing the view still completes.
      Log.e(TAG, "initialize(Context context, AttributeSet attrs) :: Cannot find or decode the panoramic picture", t);
    }
  }

}
