/*
 * Callback that PhotoStepFragment's More button fires once an upload result with a null cause
 * exists.
 */
package com.dratanor;

public abstract interface PhotoSubmitListener {
    public abstract void onSubmit();
}
