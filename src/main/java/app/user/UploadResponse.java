/*
 * Holds an upload's outcome: the cancel and success flags, any error, the HTTP status, headers and
 * body of the last chunk request, and the request's tag.
 */
package app.user;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public final class UploadResponse
{
   public boolean cancelled;
   public boolean success;
   public Throwable error;
   public Map<String, List<String>> headers;
   public int responseCode;
   public ByteArrayOutputStream responseBody;
   public Object tag;
   final FileUploadTask task;
   
   public UploadResponse(FileUploadTask task)
   {
      this.task = task;
      cancelled = false;
   }
}
