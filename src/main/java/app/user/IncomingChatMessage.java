/*
 * Represents a received chat message that may carry a picture, which send marks as viewed. The
 * constructor passes most fields to ChatMessageBase and keeps the sender, id, version and picture
 * id, which back getSender, getSentTime, getRetryCount and send.
 */
package app.user;

import app.model.TextMessage;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.Date;

public final class IncomingChatMessage
extends ChatMessageBase
implements TextMessage
{
   Integer pictureIndex;
   final Long pictureId;
   private final UserEntity from;
   public long sequence;
   
   
   public IncomingChatMessage(long timeStamp, String from, String to, long sequence,
         UserEntity sender, long id, byte statusCode, Long inReplyTo,
         Integer version, Long pictureId, Long pictureThumbnailId)
   {
      super(null, timeStamp, from, to, sequence, statusCode, inReplyTo, pictureThumbnailId);
      this.from = sender;
      // The sequence field stores id; the sequence argument goes only to the base constructor, and
      // getSentTime returns this field.
      this.sequence = id;
      this.pictureIndex = version;
      this.pictureId = pictureId;
   }
   
   @Override
   public UserEntity getSender()
   {
      return from;
   }
   
   @Override
   public long getSentTime()
   {
      return sequence;
   }
   
   @Override
   public String toString()
   {
      // The sender must be non-null here, since its name is read.
      return "IncomingChatMessage(" + messageId + ", " + text + ", " + subtitle + ", " + AppFormats.DATE_FORMAT.format(new Date(time))
             + ", " + from.getName() + ", " + sequence + ", " + fromUserId + ", d=" + toUserId + " )";
   }

   @Override
   public Integer getRetryCount()
   {
      return pictureIndex;
   }

   @Override
   public int send(ResultCallback callback)
   {
      // Only messages with a picture id can be sent; the chat field must be a ChatController for
      // the cast below.
      if (pictureId == null) {
         throw new IllegalArgumentException("There is no picture to mark as viewed");
      }
      return ((ChatController) chat).viewPictureMessage(this, callback);
   }

}
