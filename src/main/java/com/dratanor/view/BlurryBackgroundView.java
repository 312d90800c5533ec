package com.dratanor.view;

import app.model.ImageCallback;
import app.model.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the loaded picture stretched to the full view width and cropped to displayHeight, then a
 * translucent overlay on top. The overlay is drawn even when there is no picture.
 */
public class BlurryBackgroundView extends View {

  private static final String TAG = BlurryBackgroundView.class.getName();

  private Paint bitmapPaint;
  private Paint overlayPaint;

  private Rect sourceRect;
  private Rect destRect;

  private float displayHeight;

  private ImageLoader imageProvider;
  /**
   * Volatile, so the key written in showPicture is visible to any other thread that reads it.
   */
  volatile CharSequence pictureKey;
  Bitmap picture;

  private ImageCallback pictureCallback = new BlurResultListener(this);
  BlurTask loadTask;

  public BlurryBackgroundView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  public BlurryBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Interrupts a pending or running load once the view leaves the window. A finished task is
    // left alone.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true/*mayInterruptIfRunning*/);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes whatever size the parent offers in both dimensions; the content size is ignored.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (picture != null && !picture.isRecycled()) {
      // Запрашиваем максимально возможную ширину картинки и масштабируем ее высоту
      sourceRect.right = picture.getWidth();
      // Source-to-view ratio, so the crop keeps its aspect when stretched. E.g. picture width
      // 1080, view width 540: scale 2, and displayHeight 300 takes 600 source rows.
      float scale = (float) picture.getWidth() / getWidth();
      sourceRect.bottom = Math.round(scale * displayHeight);
      // Растягиваем картинку так, чтобы она отображалась на всю ширину экрана
      destRect.right = getWidth();
      destRect.bottom = (int) displayHeight;
      canvas.drawBitmap(picture, sourceRect, destRect, bitmapPaint);
    }
    // Рисуем поверх картинки полупрозрачный темно-серый прямоугольник
    canvas.drawRect(0, 0, getWidth(), displayHeight, overlayPaint);
  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public void setImageProvider(ImageLoader imageLoader) {
    this.imageProvider = imageLoader;
  }

  /**
   * Displays the picture for the specified user of specified vertical size.
   *
   * @param userPictureUrl key of the picture to load
   * @param userPictureHeight height of the drawn area
   */
  public final void showPicture(CharSequence userPictureUrl, int userPictureHeight) {
    String message = "showUserPicture() :: height = " + userPictureHeight;

    // Отображаем все, включ. отрисовку серого фона под картинкой
    setVisibility(VISIBLE);

    // With a null key or no loader, the view only becomes visible. pictureKey and displayHeight
    // keep their previous values.
    if (userPictureUrl != null && imageProvider != null) {
      // Запоминаем ссылку на картинку
      pictureKey = userPictureUrl;
      // Запоминаем высоту картинки
      displayHeight = userPictureHeight;
      // getWidth() is 0 if the view has not been laid out yet.
      imageProvider.loadImage(userPictureUrl, getWidth(), 0, pictureCallback);
    }
  }

  /**
   * Effectively hides all drawn data (picture and background), recycles picture resources and cancels loading.
   */
  public final void hide() {
    setVisibility(INVISIBLE);

    // The field is cleared before recycling, so the view never keeps a reference to a recycled
    // bitmap.
    if (picture != null) {
      Bitmap oldPicture = picture;
      picture = null;
      oldPicture.recycle();
    }
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true/*mayInterruptIfRunning*/);
    }
  }

  // ===========================================================
  // Private methods
  // ===========================================================

  private void initPaints() {
    // Create bitmap paint which draws the image over the background
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setDither(false);
    bitmapPaint.setFilterBitmap(true);
    // For drawBitmap, only this color's alpha takes effect; it fades the picture.
    bitmapPaint.setColor(Color.parseColor("#CCFFFFFF"));
    // Create overlay paint which draws the "blur color" over the image
    overlayPaint = new Paint();
    overlayPaint.setAntiAlias(true);
    overlayPaint.setDither(false);
    overlayPaint.setFilterBitmap(true);
    // Translucent fill drawn over the picture, or alone when no picture is loaded.
    overlayPaint.setColor(Color.parseColor("#80333333"));
    // Create rectangles which will hold areas of the canvas coordinates
    sourceRect = new Rect(0, 0, 0, 0);
    destRect = new Rect(0, 0, 0, 0);
  }

}
