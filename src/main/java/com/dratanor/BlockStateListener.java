/*
 * Receiver of two member events, each passed the affected UserEntity.
 */
package com.dratanor;

import app.model.UserEntity;

public interface BlockStateListener {
    void onMemberBlocked(UserEntity userEntity);

    void onMemberUnblocked(UserEntity userEntity);
}
