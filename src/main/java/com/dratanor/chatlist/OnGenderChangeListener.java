/*
 * Receives the gender code from GenderSelector: 0 for both, 1 for male only, 2 for female only.
 */
package com.dratanor.chatlist;

public interface OnGenderChangeListener {

    void onGenderChanged(int newGender);
}
