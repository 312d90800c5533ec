/*
 * Uploads one file or stream to an HTTP endpoint as a series of multipart POST requests, each
 * carrying about 100 KiB, on an AsyncTask worker thread. uploadFile drives the loop and calls
 * uploadChunk once per chunk on a single shared input stream, so each request resumes where the
 * previous one stopped reading. It parses each JSON reply to decide whether to go on. The first
 * reply supplies a temporary name that later chunks send back so the server can join the pieces.
 * Listeners hear start, progress, success and cancellation through the AsyncTask callbacks, which
 * run on the UI thread.
 */
package app.user;

import app.model.upload.ListenableTask;
import app.model.upload.UploadListener;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FileUploadTask
extends AsyncTask<UploadRequest, Long, UploadResponse>
implements ListenableTask
{
   /**
    * Listeners are notified in the order they were added; one added after execution has begun
    * misses onStart, since onPreExecute has already run.
    */
   private List<UploadListener> listeners;
   
   
   @Override
   protected UploadResponse doInBackground(UploadRequest... params)
   {
      return uploadFile(params);
   }
   
   public FileUploadTask()
   {
      listeners = new ArrayList<UploadListener>();
   }
   
   @Override
   protected void onCancelled(UploadResponse result)
   {
      LrBackendLog.checkDebugOne();
      for (UploadListener listener : listeners) {
         listener.onCancelled();
      }
   }
   
   @Override
   protected void onPostExecute(UploadResponse res)
   {
      LrBackendLog.checkDebugOne();
      for (UploadListener listener : listeners) {
         listener.onSuccess(res);
      }
   }
   
   @Override
   protected void onProgressUpdate(Long... progress)
   {
      // progress[0] is the byte count reported as sent and progress[1] the total length;
      // uploadChunk always publishes both values.
      String msg = "FileUploadTask progress: " + progress[0] + "/" + progress[1];
      LrBackendLog.checkDebugOne();
      for (UploadListener listener : listeners) {
         listener.onProgress(progress[0], progress[1]);
      }
   }
   
   public void addListener(UploadListener listener)
   {
      listeners.add(listener);
   }
   
   @Override
   protected void onPreExecute()
   {
      for (UploadListener listener : listeners) {
         listener.onStart();
      }
   }
   
   /**
    * Returns one UploadResponse describing the last chunk request. Failures from any step,
    * including JSON parsing, end the loop and are stored in error with success false rather than
    * thrown. filePath must be non-null, since the file name is always taken from it even when a
    * stream is supplied.
    */
   private UploadResponse uploadFile(UploadRequest[] params)
   {
      long startTime = System.currentTimeMillis();
      LrBackendLog.checkDebugOne();
      
      UploadRequest param = params[0];
      
      UploadChunkResult res = null;
      // Created up front so the catch blocks below always have a response to mark as failed, even
      // if the first chunk throws.
      UploadResponse uploadRes = new UploadResponse(this);
      
      File f = new File(param.filePath);
      String fileName = f.getName();
      
      // A caller-supplied stream takes precedence, with its length taken from param.length;
      // otherwise the file at filePath is opened and its size used.
      InputStream inputStream = param.inputStream;
      String tempFileName = null;
      long contentLength = param.length;
      
      try {
         if (inputStream == null) {
            inputStream = new FileInputStream(f);
            contentLength = f.length();
         }
         
         // chunk counts accepted chunks and is sent as the chunk field; bytesSent carries the
         // running total across calls so progress covers the whole file.
         int chunk = 0;
         Boolean lastChunk = false;
         long bytesSent = 0;
         // chunk upload
         while (!lastChunk) {
            String msg1 = "FileUploadTask.doInBackground uploading chunk " + chunk + " " + tempFileName;
            LrBackendLog.checkDebugThree();
            
            // Every call reads from the same inputStream and continues from where the previous one
            // stopped.
            res = uploadChunk(param, fileName, tempFileName, inputStream, contentLength, chunk, bytesSent, startTime);
            
            uploadRes = res.response;
            lastChunk = res.lastChunk;
            bytesSent = res.bytesSent;
               
            // A cancelled chunk, or one whose status was not 200, ends the loop and its response
            // is returned as is.
            if (!uploadRes.cancelled && uploadRes.success) {
               String response = new String(uploadRes.responseBody.toByteArray(), getCharset(uploadRes.headers));
               String msg2 = "File upload Chunk " + chunk + " response: " + response;
               LrBackendLog.checkDebugOne();
               JSONObject json = new JSONObject(response);
               // An "error" key in the JSON reply stops the upload and turns its message into the
               // exception stored in error.
               if (json.has("error")) {
                  uploadRes.error = new Exception(json.getString("error"));
                  uploadRes.success = false; 
                  break;
               }
               else {
                  // Only the first reply of a multi-chunk upload is read for tempFile; if that key
                  // is missing, getString throws and the catch below records the failure.
                  if (chunk == 0 && !lastChunk) {
                     tempFileName = json.getString("tempFile");
                  }
                  chunk += 1;
               }
            }
            else {
               // break out of the loop
               break;
            }
         }
      }
      catch (MalformedURLException e) {
         uploadRes.success = false;
         uploadRes.error = e;
      }
      catch (IOException e) {
         uploadRes.success = false;
         uploadRes.error = e;
      }
      catch (Exception e) {
         uploadRes.success = false;
         uploadRes.error = e;
      }
      finally {
         // Closed only here, after all chunks, because every chunk shares this stream.
         if (inputStream != null) {
            try {
               inputStream.close();
            }
            catch (IOException e) {
            }
         }
      }
      // The caller's tag is copied onto whichever response is returned so listeners can match it
      // to its request.
      uploadRes.tag = param.tag;
      return uploadRes;
   }
   
   /**
    * Sends one multipart POST with the fields chunk, an optional tempFileName, the file part and
    * lastChunk. The returned bytesSent is the value passed in plus this chunk's bytes. On
    * cancellation it returns early with cancelled set and lastChunk false. IOException propagates
    * to uploadFile.
    */
   private UploadChunkResult uploadChunk(UploadRequest param, String fileName, String tempFileName,
         InputStream inputStream, long contentLength, int chunk, long bytesSent, long startTime)
   throws IOException
   {
      UploadResponse uploadRes = new UploadResponse(this);
      UploadChunkResult res = new UploadChunkResult(this);
      res.response = uploadRes;
      res.lastChunk = false;
      res.bytesSent = bytesSent;
      
      // Cancellation is checked before and between the slower steps so a cancel takes effect
      // without finishing the request.
      if (isCancelled()) {
         uploadRes.cancelled = true;
         return res;
      }
      
      long time1 = System.currentTimeMillis();
      String msg0 = "FileUploadTask.doInBackground created file streams +" + (time1 - startTime);
      LrBackendLog.checkDebugThree();
      
      HttpURLConnection httpConnection = null;
      OutputStream httpOutputStream = null;
      InputStream httpInputStream = null;
      if (isCancelled()) {
         uploadRes.cancelled = true;
         return res;
      }
      
      try {
         String msg1 = "Uploading file to " + param.url;
         LrBackendLog.checkDebugOne();
         
         // upload
         URL url = new URL(param.url);
         httpConnection = (HttpURLConnection) url.openConnection();
         httpConnection.setDoInput(true);
         httpConnection.setDoOutput(true);
         httpConnection.setRequestMethod("POST");
         if (param.userAgent != null) {
            httpConnection.setRequestProperty("User-Agent", param.userAgent);
         }
         httpConnection.setRequestProperty("Connection", "Keep-Alive");
         // The token in this header must match the delimiter lines written below, each of which is
         // two hyphens followed by the token.
         httpConnection.setRequestProperty(
            "Content-Type", "multipart/form-data; boundary=RQdzAAihJq7Xp1kjraqfZ");
         httpConnection.setUseCaches(false);
         httpOutputStream = httpConnection.getOutputStream();
         
         if (isCancelled()) {
            uploadRes.cancelled = true;
            return res;
         }
         
         long time2 = System.currentTimeMillis();
         String msg2 = "FileUploadTask.doInBackground created httpConnection +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
         
         // Holds CRLF, which ends each multipart line; an extra CRLF after a part's headers starts
         // that part's value.
         String boundary =  "\r\n";
         String twoHyphens = "--";
         
         // add chunk
         
         String param1 = twoHyphens + "RQdzAAihJq7Xp1kjraqfZ" + boundary;
         param1 += "Content-Disposition: form-data; name=\"" + "chunk" + "\"" + boundary;
         param1 += "Content-Type: text/plain; charset=US-ASCII" + boundary;
         param1 += "Content-Transfer-Encoding: 8bit" + boundary;
         param1 += boundary;
         param1 += chunk + boundary;
         httpOutputStream.write(param1.getBytes("UTF-8"));
         String msg3 = "File upload param chunk=" + chunk;
         LrBackendLog.checkDebugThree();
         
         // Null on the first chunk; afterwards it holds the tempFile name the server returned for
         // chunk 0.
         if (tempFileName != null) {
            // add param tempFileName
            String param2 = twoHyphens + "RQdzAAihJq7Xp1kjraqfZ" + boundary;
            param2 += "Content-Disposition: form-data; name=\"" + "tempFileName" + "\"" + boundary;
            param2 += "Content-Type: text/plain; charset=US-ASCII" + boundary;
            param2 += "Content-Transfer-Encoding: 8bit" + boundary;
            param2 += boundary;
            param2 += tempFileName + boundary;
            httpOutputStream.write(param2.getBytes("UTF-8"));
            String msg4 = "File upload param tempFileName=" + tempFileName;
            LrBackendLog.checkDebugThree();
         }
         
         // add file header
         String params = twoHyphens + "RQdzAAihJq7Xp1kjraqfZ" + boundary;
         params += "Content-Disposition: form-data; name=\"" + param.paramName + "\";filename=\"" + fileName + "\"" + boundary;
         params += "Content-Type: application/octet-stream" + boundary;
         params += "Content-Transfer-Encoding: binary" + boundary;
         // params already ends with one CRLF, and the extra one here closes the file part's header
         // block before the raw bytes follow.
         httpOutputStream.write((params + boundary).getBytes("UTF-8"));
         String msg5 = "File upload param name=" + param.paramName + "; filename=" + fileName;
         LrBackendLog.checkDebugThree();
         
         // Twenty full 5 KiB reads fill exactly 102400 bytes; short reads can push a chunk past
         // 100 KiB by less than one buffer, since the limit is tested only before each read.
         int maxBufferSize = 5 * 1024;
         byte[] buffer = new byte[maxBufferSize];
         int bytesRead = -1;
         long donebytes = 0;
         
         //split in chunk = 100k
         final long maxChunkSize = 100 * 1024;
         if (isCancelled()) {
            uploadRes.cancelled = true;
            return res;
         }
   
         time2 = System.currentTimeMillis();
         String msg6 = "FileUploadTask.doInBackground written http headers +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
      
         
         // The size test comes first, so once the chunk is full no read happens and bytesRead
         // keeps its last positive count.
         while (donebytes < maxChunkSize && (bytesRead = inputStream.read(buffer)) >= 0)
         {
            httpOutputStream.write(buffer, 0, bytesRead);
            donebytes += bytesRead;
            res.bytesSent += bytesRead;
            if (isCancelled()) {
               uploadRes.cancelled = true;
               return res;
            }
         }
   
         // lastChunk is set only when a read actually returned -1. For example, a file of exactly
         // 200 KiB fills chunks 0 and 1 without reaching EOF, so chunk 2 is sent with an empty
         // file part and lastChunk true.
         if (bytesRead == -1) {
            // EOF
            res.lastChunk = true;
         }
         /* whatever it is, let's create lastChunk param */
         httpOutputStream.write(boundary.getBytes("UTF-8"));
         // add param lastChunk
         String param3 = twoHyphens + "RQdzAAihJq7Xp1kjraqfZ" + boundary;
         param3 += "Content-Disposition: form-data; name=\"" + "lastChunk" + "\"" + boundary;
         param3 += "Content-Type: text/plain; charset=US-ASCII" + boundary;
         param3 += "Content-Transfer-Encoding: 8bit" + boundary;
         param3 += boundary;
         param3 += res.lastChunk + boundary;
         httpOutputStream.write(param3.getBytes("UTF-8"));
         String msg7 = "File upload param lastChunk=" + res.lastChunk;
         LrBackendLog.checkDebugThree(); 
   
         httpOutputStream.write((twoHyphens + "RQdzAAihJq7Xp1kjraqfZ" + twoHyphens + boundary).getBytes("UTF-8"));                     
         httpOutputStream.flush();
   
         time2 = System.currentTimeMillis();
         String msgUploaded = "FileUploadTask.doInBackground uploaded the actual file +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
         
         httpOutputStream.close();
         // Half of this chunk is reported before the server replies. For example, the second full
         // chunk reports 153600 here, then 204800 once the reply stream opens.
         publishProgress(res.bytesSent - donebytes/2, contentLength);
   
         time2 = System.currentTimeMillis();
         String msg8 = "FileUploadTask.doInBackground closed the file and httpOutput streams +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
         
         // Response code from the server
         int serverResponseCode = httpConnection.getResponseCode();
         uploadRes.responseCode = serverResponseCode;
         
         time2 = System.currentTimeMillis();
         String msg9 = "FileUploadTask.doInBackground got response code +" + (time2 - time1) + " " + serverResponseCode;
         LrBackendLog.checkDebugThree();
         time1 = time2;
         
         // For status 400 or higher, HttpURLConnection throws IOException here, which reaches the
         // catch in uploadFile.
         httpInputStream = httpConnection.getInputStream();
         publishProgress(res.bytesSent, contentLength);
   
         time2 = System.currentTimeMillis();
         String msg10 = "FileUploadTask.doInBackground opened httpInput connection +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
         
         ByteArrayOutputStream responseBody;
            
         uploadRes.headers = httpConnection.getHeaderFields();
         
         responseBody = new ByteArrayOutputStream();
         while ((bytesRead = httpInputStream.read(buffer)) >= 0) {
            if (isCancelled()) {
               uploadRes.cancelled = true;
               return res;
            }
            responseBody.write(buffer, 0, bytesRead);
         }
         responseBody.close();
         // Only status 200 counts as success; any other status that gets this far is stored with
         // success false.
         uploadRes.success = (uploadRes.responseCode == 200);
         uploadRes.responseBody = responseBody;
         
         time2 = System.currentTimeMillis();
         String msg11 = "FileUploadTask.doInBackground read response +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
         time1 = time2;
      } finally {
         // Runs on exceptions and early returns too; the shared file stream stays open for the
         // next chunk.
         if (httpConnection != null) {
            httpConnection.disconnect();
         }
         if (httpInputStream != null) {
            try {
               httpInputStream.close();
            }
            catch (IOException e) {
               e.printStackTrace();
            }
         }
         long time2 = System.currentTimeMillis();
         String msg12 = "FileUploadTask.doInBackground finally disconnected and closed all the streams +" + (time2 - time1);
         LrBackendLog.checkDebugThree();
      }    
      return res;
   }
   
   /**
    * Returns the value after the last "charset=" parameter found in any Content-Type header value,
    * or ISO-8859-1 when there is none; "application/json; charset=UTF-8" yields "UTF-8".
    */
   private static String getCharset(Map<String, List<String>> headers)
   {
      String charset = "ISO-8859-1";
      if (headers != null) {
         List<String> contentTypes = headers.get("Content-Type");
         if (contentTypes != null) {
            for (String contentType : contentTypes) {
               // the charset is one of the ';'-separated parameters of the header value
               for (String part : contentType.split(";")) {
                  if (part.trim().startsWith("charset=")) {
                     charset = part.trim().substring(8);
                  }
               }
            }
         }
      }
      return charset;
   }
}
