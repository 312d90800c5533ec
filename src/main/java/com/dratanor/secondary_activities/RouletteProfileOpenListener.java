/*
 * Opens another user's profile when a user is tapped in the roulette fragment, and ignores hidden
 * users. The user's created time goes under UBO_EXTRA, which OthersProfileActivity requires and
 * throws without on start.
 */
package com.dratanor.secondary_activities;

import app.model.UserEntity;

import android.content.Intent;

import com.dratanor.view.BlockHandler;

final class RouletteProfileOpenListener
  implements BlockHandler
{
  final ChatRouletteActivity activity;

  RouletteProfileOpenListener(ChatRouletteActivity paramChatRouletteActivity)
  {
    this.activity = paramChatRouletteActivity;
  }

  @Override
  public final void onUserClicked(UserEntity user) {
    if (!user.isHidden()) {
      Intent intent = new Intent(this.activity, OthersProfileActivity.class);
      // An existing profile screen is reused rather than stacked.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("UBO_EXTRA", user.getCreatedTime());
      this.activity.startActivity(intent);
    }
  }
}
