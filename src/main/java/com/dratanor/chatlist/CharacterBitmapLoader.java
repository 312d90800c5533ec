/*
 * Decodes the fourteen roulette avatar drawables off the main thread and hands them to
 * RouletteController when done. doInBackground fills a fixed array, seven male images then seven
 * female, and checks for cancellation before each decode so a cancelled task stops early and
 * leaves the rest null. onPostExecute runs on the main thread and copies the slots into
 * maleAvatar1..7 and femaleAvatar1..7, which AvatarCycleRunnable then reads.
 * StartBitmapLoadRunnable creates and starts the task, and RouletteController.destroy cancels it
 * if it has not finished.
 */
package com.dratanor.chatlist;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dratanor.DrawableRes;
import com.dratanor.prefs.BitmapUtils;

final class CharacterBitmapLoader extends AsyncTask {

    /**
     * Source of the drawables, passed in from the fragment by StartBitmapLoadRunnable.
     */
    private Resources resources;
    final RouletteController controller;

    @Override
    public final Object doInBackground(Object... pParams) {
        // Slot layout: 0..6 hold cr_man_1..7 and 7..13 hold cr_woman_1..7; onPostExecute depends
        // on this exact order.
        Bitmap[] result = new Bitmap[14];
        // Each nested check lets a cancel between decodes skip everything after it; for example, a
        // cancel after slot 2 is decoded leaves slots 3..13 null.
        if (!isCancelled()) {
            result[0] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_1);
            if (!isCancelled()) {
                result[1] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_2);
                if (!isCancelled()) {
                    result[2] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_3);
                    if (!isCancelled()) {
                        result[3] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_4);
                        if (!isCancelled()) {
                            result[4] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_5);
                            if (!isCancelled()) {
                                result[5] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_6);
                                if (!isCancelled()) {
                                    result[6] = BitmapUtils.decodeResource(resources, DrawableRes.cr_man_7);
                                    if (!isCancelled()) {
                                        result[7] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_1);
                                        if (!isCancelled()) {
                                            result[8] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_2);
                                            if (!isCancelled()) {
                                                result[9] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_3);
                                                if (!isCancelled()) {
                                                    result[10] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_4);
                                                    if (!isCancelled()) {
                                                        result[11] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_5);
                                                        if (!isCancelled()) {
                                                            result[12] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_6);
                                                            if (!isCancelled()) {
                                                                result[13] = BitmapUtils.decodeResource(resources, DrawableRes.cr_woman_7);
                                                                isCancelled();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The array is returned even when partly filled; for a cancelled task AsyncTask delivers
        // it to onCancelled instead of onPostExecute.
        return result;
    }

    /**
     * The partial array is dropped, so the controller's avatar fields keep whatever they held
     * before.
     */
    @Override
    public final void onCancelled(Object result) {
    }

    /**
     * Called on the UI thread only for a task that was not cancelled, so every slot was set from
     * decodeResource.
     */
    @Override
    public final void onPostExecute(Object result) {
        // The cast matches the Bitmap[] that doInBackground always returns.
        Bitmap[] bitmaps = (Bitmap[]) result;
        controller.maleAvatar1 = bitmaps[0];
        controller.maleAvatar2 = bitmaps[1];
        controller.maleAvatar3 = bitmaps[2];
        controller.maleAvatar4 = bitmaps[3];
        controller.maleAvatar5 = bitmaps[4];
        controller.maleAvatar6 = bitmaps[5];
        controller.maleAvatar7 = bitmaps[6];
        controller.femaleAvatar1 = bitmaps[7];
        controller.femaleAvatar2 = bitmaps[8];
        controller.femaleAvatar3 = bitmaps[9];
        controller.femaleAvatar4 = bitmaps[10];
        controller.femaleAvatar5 = bitmaps[11];
        controller.femaleAvatar6 = bitmaps[12];
        controller.femaleAvatar7 = bitmaps[13];
    }

    /**
     * Both references live as long as the task; the controller's avatar fields are written from
     * onPostExecute.
     */
    public CharacterBitmapLoader(RouletteController controller, Resources resources) {
        super();
        this.controller = controller;
        this.resources = resources;
    }
}
