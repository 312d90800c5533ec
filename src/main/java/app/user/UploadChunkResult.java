/*
 * Carries one chunk request's response, end-of-data flag and running byte total back to
 * uploadFile.
 */
package app.user;

final class UploadChunkResult
{
   UploadChunkResult(FileUploadTask task)
   {
      this.task = task;
   }
   
   public UploadResponse response;
   public boolean lastChunk;
   public long bytesSent;
   final FileUploadTask task;
}
