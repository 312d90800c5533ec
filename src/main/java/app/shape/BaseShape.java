/*
 * Crops a bitmap to a subclass's outline and returns a new bitmap of the same size. Pixels outside
 * the outline stay transparent, since a new ARGB_8888 bitmap starts cleared.
 */
package app.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** A shape that crops a bitmap to its outline. */
public abstract class BaseShape implements Shape {

  /**
   * Subclasses fill the outline with the given paint; its shader samples the source at matching
   * positions, and width and height are the source's size.
   */
  public abstract void drawShape(Canvas canvas, Paint paint, float width, float height);

  @Override public final Bitmap transform(final Bitmap source) {
    final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
        Bitmap.Config.ARGB_8888);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    drawShape(new Canvas(output), paint, source.getWidth(), source.getHeight());
    return output;
  }
}
