/*
 * Callback receiving the gender filter code: 0 for both, 1 for male only, 2 for female only.
 */
package com.dratanor.chatlist;

public interface GenderChangeListener {
    void onGenderChanged2(int gender);
}
