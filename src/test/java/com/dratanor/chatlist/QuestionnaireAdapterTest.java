/*
 * Checks that the about-me answers a registered man picks survive a save and read back from the
 * profile at the same positions. Each pick writes an index into the adapter's values, saves the
 * built profile through await, and reads the stored index with ProfileStrings.
 */
package com.dratanor.chatlist;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import app.model.Gender;
import app.model.MessageStatus;

import com.dratanor.ScreenTestBase;
import com.dratanor.prefs.ProfileStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about-me answers a man picks are saved and shown again at the positions he picked. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireAdapterTest extends ScreenTestBase {

  @Test public void thePartnersEyesTheDislikeAndTheFreeTimeAnswersReadBackAsPicked() throws Exception {
    register("carl", Gender.MAN);
    final QuestionnaireAdapter answers = new QuestionnaireAdapter(RuntimeEnvironment.getApplication(),
        new ProfileStrings(RuntimeEnvironment.getApplication().getResources(), formats), me, null, new Handler(Looper.getMainLooper()));
    // Each pair is a question position and an answer index; position 24 is written twice, so the
    // second save must replace the first answer, 8, with 9.
    for (int[] pick : new int[][] {{21, 9}, {23, 5}, {24, 8}, {24, 9}}) {
      answers.values[pick[0]] = pick[1];
      // buildProfile is called anew for each pick, so each save carries every value set so far.
      assertEquals(MessageStatus.DELIVERED, await(answers.buildProfile()::save)[1]);
      assertEquals(pick[1], ProfileStrings.getProfileIndices(me)[pick[0]]);
    }
  }
}
