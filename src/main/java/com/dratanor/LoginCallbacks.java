/*
 * Callbacks through which the login screen reports an error with the entered credentials, a
 * success with a user id, or completion data.
 */
package com.dratanor;

import android.os.Bundle;

public interface LoginCallbacks {

    void showError(String username, String password);

    void showMessage(String userId);

    void onComplete(Bundle data);
}
