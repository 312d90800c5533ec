/*
 * Click handler shared by the six distance options of a DistanceView. It moves the selection to
 * the tapped view and reports that option's number, 1 to 6, to the view's listener. Nothing
 * happens while that listener is null.
 */
package com.dratanor.chatlist;

import android.view.View;
import android.widget.TextView;

final class DistanceClickListener implements View.OnClickListener {
    
    final DistanceView distanceView;
    
    DistanceClickListener(DistanceView distanceView) {
        this.distanceView = distanceView;
    }

    public final void onClick(View v) {
        if (distanceView.distanceListener != null) {
            
            distanceView.selectedView.setPressed(false);
            distanceView.selectedView = (TextView) v;
            
            // The pressed state is applied again 250 ms later by DistanceResetRunnable rather than
            // here, because the touch release that produced this click can still clear it
            // afterwards.
            distanceView.handler.postDelayed(distanceView.resetPressRunnable, 250L);
            
            if (v == distanceView.distanceText1)
                distanceView.distanceListener.onDistanceChanged(1);
            else if (v == distanceView.distanceText2)
                distanceView.distanceListener.onDistanceChanged(2);
            else if (v == distanceView.distanceText3)
                distanceView.distanceListener.onDistanceChanged(3);
            else if (v == distanceView.distanceText4)
                distanceView.distanceListener.onDistanceChanged(4);
            else if (v == distanceView.distanceText5)
                distanceView.distanceListener.onDistanceChanged(5);
            else if (v == distanceView.distanceText6)
                distanceView.distanceListener.onDistanceChanged(6);
        }
    }
}
