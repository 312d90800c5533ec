package app.model.upload;

/**
 * Hears the stages of a file upload.
 */
public interface UploadListener {
  void onStart();

  /**
   * bytesTransferred and totalBytes are both byte counts for the same upload.
   */
  void onProgress(long bytesTransferred, long totalBytes);

  /**
   * The result type is not fixed here, so listeners must cast it themselves.
   */
  void onSuccess(Object result);

  void onCancelled();
}
