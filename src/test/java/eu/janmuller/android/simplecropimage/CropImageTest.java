/*
 * Writes a blank 200 by 100 PNG to the app cache and starts CropImage with its path, an output
 * path and a 1:1 aspect. It then checks that the activity has set RESULT_OK, returned the same
 * output path, and left a 100 by 100 image there.
 */
package eu.janmuller.android.simplecropimage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;

/** Started as the photo screens start it (MainTabsFragment, PhotoStepFragment, DialogFactory). */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

  @Test public void aWideImageIsCutToTheRequestedSquareAndItsPathReturned() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    File source = new File(dir, "wide.png");
    File output = new File(dir, "crop.img");
    try (FileOutputStream out = new FileOutputStream(source)) {
      // PNG is lossless, so the quality value of 100 is ignored. The ARGB_8888 bitmap is left
      // fully transparent.
      Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
    intent.putExtra("image-path", source.getAbsolutePath());
    intent.putExtra("output-path", output.getAbsolutePath());
    // A 1:1 aspect asks for a square, and the source's shorter side, 100, is expected as its size.
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    // Only create() runs, with no start or resume, so the result must already be set during
    // onCreate.
    ShadowActivity crop = Shadows.shadowOf(Robolectric.buildActivity(CropImage.class, intent).create().get());

    assertEquals(Activity.RESULT_OK, crop.getResultCode());
    String path = crop.getResultIntent().getStringExtra("output-path");
    assertEquals(output.getAbsolutePath(), path);
    // decodeFile gives null for a missing or unreadable file, so such an output fails below with a
    // NullPointerException rather than an assertion.
    Bitmap cropped = BitmapFactory.decodeFile(path);
    assertEquals(100, cropped.getWidth());
    assertEquals(100, cropped.getHeight());
  }
}
