/*
 * Receives the message, the upload result and the snap time when the dialog sends.
 */
package com.dratanor.dialog;

import app.model.Failure;

// INTERFACES

public interface SubmitCallback {
    void onSubmit(String message, Failure video, long snapTime);
}
