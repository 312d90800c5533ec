/*
 * Downloads an image on a background thread into a .jpg in the app cache. Back on the UI thread, a
 * failed download ends the Facebook session. A successful one stores the file path in the
 * registration fragment's signUpInfo and starts an upload with the fragment's authCallback. The
 * progress dialog is dismissed both on completion and on cancel, and the cancel path also ends the
 * Facebook session.
 */
package com.dratanor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadTask extends AsyncTask {
    private final String TAG;
    final RegistrationFragment fragment;
    private final String outputPath;

    public ImageDownloadTask(RegistrationFragment regFrag, Context ctx) {
        super();
        this.TAG = ImageDownloadTask.class.getName();
        this.fragment = regFrag;
        File cacheDir = ctx.getCacheDir();
        // The path is fixed when the task is built and is named after the clock in milliseconds.
        // For example, a clock of 12345 gives "<cache dir>/12345.jpg", so two tasks built in the
        // same millisecond share one file.
        this.outputPath = new StringBuilder().append(cacheDir.getPath()).append("/")
                .append(System.currentTimeMillis()).append(".jpg").toString();
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The execute arguments must be a String array, and only its first entry is used as the
        // URL.
        return this.downloadFile(((String[])params)[0]);
    }

    private String downloadFile(String address) {
        String result = null;
        try {
            URL url = new URL(address);
            URLConnection connection = url.openConnection();
            // Connecting and reading each wait at most 3000 ms. A timeout throws, and the method
            // then returns null.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.connect();
            // The data is read through the same connection the timeouts were set on.
            InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
            OutputStream output = new FileOutputStream(this.outputPath);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream, writing
            // only the bytes read each time.
            byte[] buffer = new byte[1024];
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }

            output.flush();
            output.close();
            input.close();
            // On success the file path is returned. Any exception, from a malformed URL to a write
            // failure, is printed and leaves result null, which onPostExecute treats as failure.
            return this.outputPath;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onCancelled() {
        // Runs instead of onPostExecute after a cancel. It ends the Facebook session and dismisses
        // the dialog, and signUpInfo is never touched.
        String tag = this.TAG;
        StringBuilder message = new StringBuilder()
                .append("onCancelled() :: ").append(this.outputPath);
        RegistrationFragment.closeFacebookSession();
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onPostExecute(Object resultArg) {
        String tag = this.TAG;
        StringBuilder message = new StringBuilder()
                .append("onPostExecute() :: ").append(((String)resultArg));
        // The dialog is dismissed first in every case. A cancelled task then does nothing more,
        // because both branches check isCancelled.
        this.fragment.progressDialog.dismiss();
        if(!this.isCancelled() && resultArg == null) {
            // A failed download ends the Facebook session, matching the cancel path.
            RegistrationFragment.closeFacebookSession();
        } else if(!this.isCancelled()) {
            // The path is stored and sent only after a successful download.
            this.fragment.signUpInfo.occupation = ((String)resultArg);
            this.fragment.getDispatcher()
                    .uploadFile(((String)resultArg), this.fragment.authCallback);
        }

    }
}
