/*
 * Launches the camera to take a photo into a new JPEG on external storage, named from the current
 * time to the second. The file's URI is kept on the dialog, which reads it when the result returns
 * under request code 849.
 */
package com.dratanor.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CaptureMenuListener implements MenuItem.OnMenuItemClickListener {
    final DialogFactory dialog;

    CaptureMenuListener(DialogFactory outer) {
        this.dialog = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The action and the "output" extra are the platform's image-capture action and output-URI
        // extra, so the camera writes to the given file.
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // CREATE NEW FILE
        String photoName = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        File photoFile = new File(Environment.getExternalStorageDirectory(), photoName + ".jpg");
        // Stored before launching so saveState can persist it if the dialog is recreated while the
        // camera is open.
        this.dialog.capturedUri = Uri.fromFile(photoFile);
        captureIntent.putExtra("output", this.dialog.capturedUri);
        this.dialog.host.startActivityForResult(captureIntent, 849);
        Log.e(DialogFactory.TAG, "1: " + String.valueOf(this.dialog.capturedUri));
        return true;
    }
}
