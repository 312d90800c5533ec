/*
 * Opens another user's profile when a user is clicked in the chat, and does nothing for hidden
 * users. The profile screen receives the user's created time under UBO_EXTRA, the extra that
 * OthersProfileActivity requires in onStart and throws without.
 */
package com.dratanor.secondary_activities;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.view.BlockHandler;

final class ChatProfileOpenListener
  implements BlockHandler
{
  final ChatActivity activity;

  ChatProfileOpenListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  @Override
  public final void onUserClicked(UserEntity user)
  {
    if (!user.isHidden()) {
      Intent intent = new Intent(this.activity, OthersProfileActivity.class);
      // An existing profile screen is brought forward instead of stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("UBO_EXTRA", user.getCreatedTime());
      this.activity.startActivity(intent);
    }
  }
}
