/*
 * Describes one upload: target URL, form field name, file path or stream with its length, optional
 * User-Agent, and a tag.
 */
package app.user;

import java.io.InputStream;

public final class UploadRequest
{
   public String paramName;
   public String filePath;
   public InputStream inputStream;
   public String userAgent;
   public String url;
   public Object tag;
   public long length;
   final FileUploadTask task;
   
   public UploadRequest(FileUploadTask task)
   {
      this.task = task;
   }
}
