package com.dratanor.login_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Nobody is signed in with Amazon here: each action ends in its login error code. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithAmazonHelperActivityTest {

  @Test public void notSignedInEndsInTheLoginErrorCodes() {
    // relogin (the sign-up screen's action) must authorize anew, which is refused: 4
    assertEquals(4, errorAfter("relogin"));
    // checkState only reports whether a session is still there: 6
    assertEquals(6, errorAfter("checkState"));
  }

  /**
   * The activity finishes during setup and always reports RESULT_OK; the outcome is the "error"
   * extra, -1 when it is missing.
   */
  private static int errorAfter(String action) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithAmazonHelperActivity.class)
        .putExtra("action", action);
    // Each action gets its own activity, closed before the next one starts.
    try (ActivityController<LoginWithAmazonHelperActivity> controller =
        Robolectric.buildActivity(LoginWithAmazonHelperActivity.class, intent).setup()) {
      ShadowActivity activity = shadowOf(controller.get());
      assertTrue(controller.get().isFinishing());
      assertEquals(Activity.RESULT_OK, activity.getResultCode());
      return activity.getResultIntent().getIntExtra("error", -1);
    }
  }
}
