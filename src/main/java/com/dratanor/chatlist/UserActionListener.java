/*
 * Receives avatar, view-profile and unblock clicks for a user row, along with the user bound to
 * it.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;

public interface UserActionListener {
  void onAvatarClick(UserEntity paramUserEntity);
  
  void onViewProfileClick(UserEntity paramUserEntity);
  
  void onUnblockClick(UserEntity paramUserEntity);
}
