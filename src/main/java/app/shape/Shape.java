/*
 * Contract for shapes: a text description and a bitmap-to-bitmap transform.
 */
package app.shape;

import android.graphics.Bitmap;

public interface Shape {
  String describe();

  Bitmap transform(Bitmap source);
}
