/*
 * Callback that receives the newly selected minimum and maximum ages together.
 */
package com.dratanor.chatlist;

public interface AgeChangeListener {
    void onAgeChanged2(int minAge, int maxAge);
}
