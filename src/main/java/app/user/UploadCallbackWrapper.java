/*
 * Wraps an UploadListener and turns each finished upload into an ErrorDetails before passing it
 * on; start, progress and cancel events are forwarded unchanged. The delegate's onSuccess is
 * called for failed uploads too, so the delegate must check the error held in the ErrorDetails.
 */
package app.user;

import app.model.upload.UploadListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallbackWrapper implements UploadListener {
    final AppFormats client;
    private final UploadListener delegate;

    UploadCallbackWrapper(AppFormats client, UploadListener delegate) {
        this.client = client;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object response) {
        ErrorDetails details;
        UploadResponse uploadResponse = (UploadResponse)response;
        String message = "Upload file internal progress taskFinished " + uploadResponse.success + " " + uploadResponse.responseCode;
        LrBackendLog.checkDebugOne();
        
        if (uploadResponse.success) {
            // The body is decoded with the charset taken from the response headers; an unsupported
            // charset or invalid JSON leaves json null.
            String charset = AppFormats.parseCharset(uploadResponse.headers);
            JSONObject json = null;
            try {
                String responseText = new String(uploadResponse.responseBody.toByteArray(), charset);
                String responseLog = "Upload file response: " + responseText;
                LrBackendLog.checkDebugOne();
                json = new JSONObject(responseText);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (json != null) {
                // optString returns an empty string, not null, when a key is missing.
                String internalId = json.optString("internalID");
                String tempUrl = json.optString("tempUrl");
                try {
                    StringBuilder logMsg = new StringBuilder(new String(uploadResponse.responseBody.toByteArray(), charset));
                    logMsg.append("\nHTTP status code; ").append(uploadResponse.responseCode);
                    String statusLog = logMsg.toString();
                    LrBackendLog.checkDebugThree();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                details = new ErrorDetails(internalId, tempUrl, null);
            } else {
                // A successful upload whose body could not be read as JSON is reported with a
                // generic exception instead of ids.
                details = new ErrorDetails(null, null, new Exception("Cannot parse the server's response"));
            }
        } else {
            // A failed upload passes the upload's own error through.
            details = new ErrorDetails(null, null, uploadResponse.error);
        }
        this.delegate.onSuccess(details);
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
    }

    @Override
    public final void onProgress(long bytesTransferred, long totalBytes) {
        this.delegate.onProgress(bytesTransferred, totalBytes);
    }

    @Override
    public final void onCancelled() {
        this.delegate.onCancelled();
    }
}
