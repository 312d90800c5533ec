/*
 * Receives taps on the footer's distance, gender and post buttons.
 */
package com.dratanor.chatlist;

public interface FooterActionListener {
    void onDistanceClick();

    void onGenderClick();

    void onPostClick();
}
