/*
 * Task that redraws a user row from the holder's current user, formatting name and age into the
 * string resource and then updating the avatar; with no user, only the avatar is reset.
 */
package com.dratanor.chatlist;

import com.dratanor.StringRes;

final class UserItemRefresher implements Runnable {
  final UserItemHolder owner;
  
  UserItemRefresher(UserItemHolder paramUserItemHolder) {
    this.owner = paramUserItemHolder;
  }
  
  public final void run() {
    if (this.owner.user != null) {
      String str = String.format(this.owner.context.getString(StringRes.name_and_age), new Object[] { this.owner.user.getName(), String.valueOf(this.owner.user.getAge()) });
      this.owner.nameAgeView.setText(str);
    } 
    this.owner.updateAvatar();
  }
}
