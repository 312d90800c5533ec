/*
 * Ticks a picture's on-screen countdown once per second, reposting itself until the count reaches
 * zero and then hiding the counter.
 */
package com.dratanor.dialog;

import android.view.View;

final class CountdownRunnable implements Runnable {
    final PictureItemHolder pictureItem;

    CountdownRunnable(PictureItemHolder pictureItem) {
        this.pictureItem = pictureItem;
    }

    @Override
    public final void run() {
        // Decrements before display, so a start of 5 shows 4, 3, 2, 1, then 0 and hides.
        --pictureItem.secondsLeft;
        pictureItem.snapchatCounterView.setText(String.valueOf(pictureItem.secondsLeft));
        if(pictureItem.secondsLeft == 0){
            pictureItem.snapchatCounterView.setVisibility(View.INVISIBLE);
        }else{
            // The handler is cleared once the holder is destroyed
            if(pictureItem.handler != null){
                pictureItem.handler.postDelayed(pictureItem.countdownRunnable, 1000);
            }
        }
    }
}
