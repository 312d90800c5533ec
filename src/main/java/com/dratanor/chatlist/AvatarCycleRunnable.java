/*
 * Animates the partner placeholder by showing one of seven avatar bitmaps per tick on the
 * controller's otherUserImage, then reposting itself on the controller's handler. The gender comes
 * from controller.otherGender: 1 picks the male set, 2 the female set, and any other value picks a
 * set at random on each tick. One frame counter serves both sets, so a change of gender keeps the
 * position in the cycle.
 */
package com.dratanor.chatlist;

import java.util.Random;

final class AvatarCycleRunnable implements Runnable {

    /**
     * Consulted only when otherGender is neither 1 nor 2.
     */
    private Random random;
    /**
     * Next frame to show, kept in 1..7 by the wraparound after each tick.
     */
    private int frame;
    final RouletteController controller;

    AvatarCycleRunnable(RouletteController controller) {
        this.controller = controller;
        random = new Random();
        frame = 1;
    }

    @Override
    public final void run() {
        boolean male;
        if (controller.otherGender == 1) {
            male = true;
        } else if (controller.otherGender == 2) {
            male = false;
        } else {
            // A fresh coin flip each tick, so with an unset gender consecutive frames can come
            // from different sets.
            male = random.nextBoolean();
        }
        // The avatar fields stay null until CharacterBitmapLoader finishes, so early ticks pass
        // null to setImageBitmap.
        if (male) {
            if (frame == 1) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar1);
            } else if (frame == 2) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar2);
            } else if (frame == 3) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar3);
            } else if (frame == 4) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar4);
            } else if (frame == 5) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar5);
            } else if (frame == 6) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar6);
            } else if (frame == 7) {
                controller.otherUserImage.setImageBitmap(controller.maleAvatar7);
            }
        } else if (frame == 1) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar1);
        } else if (frame == 2) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar2);
        } else if (frame == 3) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar3);
        } else if (frame == 4) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar4);
        } else if (frame == 5) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar5);
        } else if (frame == 6) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar6);
        } else if (frame == 7) {
            controller.otherUserImage.setImageBitmap(controller.femaleAvatar7);
        }
        frame++;
        // Example: after frame 7 is shown the counter becomes 8 and wraps to 1.
        if (frame > 7) {
            frame = 1;
        }
        // avatarCycler is this same instance on the controller, so the loop reposts itself every
        // 330 ms during a search and every 1000 ms otherwise; it ends only when a caller removes
        // avatarCycler from the handler.
        if (controller.searching) {
            controller.handler.postDelayed(controller.avatarCycler, 330);
            return;
        } else {
            controller.handler.postDelayed(controller.avatarCycler, 1000);
            return;
        }
    }
}
