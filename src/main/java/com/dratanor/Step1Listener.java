/*
 * Lets step 1 hand control onward once its request is accepted.
 */
package com.dratanor;

public interface Step1Listener {
    void onNext();
}
