/*
 * Shape that draws a circle centred in the given area.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CircleShape extends BaseShape {

  @Override public final String describe() {
    return "circle";
  }

  @Override
  public final void drawShape(
      final Canvas canvas,
      final Paint paint,
      final float width,
      final float height) {
    // The radius is half the width, so a 100-wide area gets radius 50 whatever its height.
    canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
  }
}
