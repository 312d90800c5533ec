/*
 * Shape that draws a rectangle over the whole area with corners rounded in proportion to its size.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RoundRectShape extends BaseShape {

  /**
   * Corner radius as a fraction of each side, 0.1 when not given.
   */
  private final float ratio;

  public RoundRectShape(final float ratio) {
    this.ratio = ratio;
  }

  public RoundRectShape() {
    this(.1f);
  }

  @Override public final String describe() {
    // The ratio is part of the text, e.g. roundRect0.1 for the default, so different ratios
    // describe differently.
    return "roundRect" + ratio;
  }

  @Override
  public final void drawShape(
      final Canvas canvas,
      final Paint paint,
      final float width,
      final float height) {
    // E.g. a 200 by 100 area with ratio 0.1 gets corner radii 20 and 10.
    canvas.drawRoundRect(
        new RectF(0, 0, width, height),
        ratio * width,
        ratio * height,
        paint);
  }
}
