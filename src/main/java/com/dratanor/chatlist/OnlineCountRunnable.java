/*
 * Polls the online user count every 4 s on the controller's handler, reading it from
 * batch.getCapacity(). When the value differs from controller.onlineCount, it stores the new
 * value, saves it in the user session, reformats onlineText with onlineFormat and sends a local
 * broadcast so other screens can refresh.
 */
package com.dratanor.chatlist;

import android.content.Intent;

import com.dratanor.prefs.BroadcastActions;

final class OnlineCountRunnable implements Runnable {

    final RouletteController controller;

    OnlineCountRunnable(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {

        int updatedOnlineCount = controller.batch.getCapacity();
        // Example: with onlineCount 12 and a capacity of 15, all four updates run; if the capacity
        // is still 15 on the next tick, only the repost happens.
        if (controller.onlineCount != updatedOnlineCount) {
            controller.onlineCount = updatedOnlineCount;
            controller.userSession.setChatRouletteUsersCount(updatedOnlineCount);
            controller.onlineText.setText(String.format(controller.onlineFormat, String.valueOf(updatedOnlineCount)));
            controller.broadcastManager.sendBroadcast(new Intent(BroadcastActions.CHAT_ROULETTE_USER_COUNT_UPDATED_ACTION));
        }
        // The repost is unconditional; destroy removes onlineCountUpdater to stop the loop.
        controller.handler.postDelayed(controller.onlineCountUpdater, 4000);
    }
}
