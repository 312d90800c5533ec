/*
 * Holds a text view from the given layout, with an animation built for it. showToast sets the
 * text, records the duration and schedules a runnable built with this overlay 400 ms later. Both
 * constructor arguments must be non-null, or NullPointerException is thrown.
 */
package com.dratanor.chatlist;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.prefs.BitmapUtils;

public final class ToastOverlay
{
       public ToastOverlay(RelativeLayout layout, Handler handler)
       {
                 if (layout == null)
                 {
                           throw new NullPointerException(
                                     "RelativeLayout can't be null.");
                 }
                 if (handler == null)
                 {
                           throw new NullPointerException(
                                     "Handler can't be null.");
                 }
                 this.overlayLayout = layout;
                 this.handler = handler;
                 textView = (TextView) overlayLayout.findViewById(ViewIds.toast_overlay_textView1);
                 animation = BitmapUtils.createAnimation(textView);
       }

       private Runnable hideRunnable = new PositionAnimator(this);
       Animation                animation;
       TextView        textView;
       RelativeLayout     overlayLayout;
       int                duration;
       private Handler           handler;

       public final void showToast(String text,
                 int duration1)
       {
                 duration = duration1;
                 textView.setText(text);
                 // Removing the queued runnable first means rapid calls restart the 400 ms delay,
                 // so only the last call's schedule runs.
                 handler.removeCallbacks(hideRunnable);
                 handler.postDelayed(hideRunnable, 400L);
       }
}
