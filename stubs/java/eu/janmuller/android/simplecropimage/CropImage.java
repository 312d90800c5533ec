// Small working replacement for simple-crop-image-lib's
// eu.janmuller.android.simplecropimage.CropImage (outside code that no registry serves): reads
// the image at "image-path", cuts the largest centred part of the "aspectX":"aspectY" ratio out
// of it, writes that to "output-path" (JPEG) and returns RESULT_OK with the "image-path" and
// "output-path" extras; an image it cannot read or write gives RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String imagePath = request.getStringExtra("image-path");
        String outputPath = request.getStringExtra("output-path");
        if (outputPath == null) {
            outputPath = imagePath;
        }
        int aspectX = request.getIntExtra("aspectX", 0);
        int aspectY = request.getIntExtra("aspectY", 0);

        Bitmap source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Without an aspect ratio the whole image is kept.
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        // The centred box is cut at once; the real CropImage shows it for the user to move and
        // resize first.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", imagePath);
        result.putExtra("output-path", outputPath);
        setResult(RESULT_OK, result);
        finish();
    }
}
