/*
 * Holds an outgoing group message: the base message fields plus a sender marker, the recipient
 * users and an array of pairs, with the stored arrays returned as they are by the GroupMessage
 * getters.
 */
package app.user;

import app.model.GroupMessage;
import app.model.Marker;
import app.model.MessageQueue;
import app.model.UserEntity;

import android.util.Pair;

import java.util.Date;

public final class OutgoingChatMessageImpl extends ChatMessageBase implements GroupMessage
{
   private final Marker sender;
   public final UserEntity[] recipients;
   private Pair[] ranges;

   public OutgoingChatMessageImpl(MessageQueue queue, long messageId, String text, String subtitle, long time, Marker sender, UserEntity[] recipients, Pair[] ranges, byte flags, Long fromUserId, Long toUserId)
   {
      super(queue, messageId, text, subtitle, time, flags, fromUserId, toUserId);
      this.sender = sender;
      this.recipients = recipients;
      this.ranges = ranges;
   }

   public final UserEntity[] getMembers()
   {
      return this.recipients;
   }

   public final Pair[] getMemberPairs()
   {
      return this.ranges;
   }

   /**
    * Reads recipients[0], so toString needs at least one recipient, and it formats time with the
    * shared AppFormats.DATE_FORMAT.
    */
   public final String toString()
   {
      return "OutgoingChatMessageImpl(" + this.messageId + ", " + this.text + ", " + this.subtitle + ", " + AppFormats.DATE_FORMAT.format(new Date(this.time)) + ", " + this.recipients[0].getCreatedTime() + ", " + this.fromUserId + ", d=" + this.toUserId + " )";
   }
}
