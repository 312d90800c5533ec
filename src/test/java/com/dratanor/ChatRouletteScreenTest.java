/*
 * Plays one chat roulette round as a third member against two members left waiting in the
 * roulette, checking the pairing, a sent message, the skip to the next partner and the follow,
 * flag and block menu actions. Accounts are created and switched through the base class's register
 * and login, which change the shared account; waitInRoulette sends the notifier's batch and then
 * syncs. Each step is followed by waitFor, because partner changes and server answers arrive
 * asynchronously on roulette.partner and on the user entity.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Gender;
import app.model.Message;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dratanor.secondary_activities.ChatRouletteActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The chat roulette screen against the backend stand-in, where other members wait in the roulette. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrataNorApplication.class)
public class ChatRouletteScreenTest extends ScreenTestBase {

  /** Puts the logged-in member into the roulette and logs out (the stand-in keeps her waiting there). */
  private void waitInRoulette() throws Exception {
    // The batch is sent before the sync, so its content goes out while this member is still the
    // current account.
    await(formats.getNotifier()::sendBatch);
    await(me::syncAll);
  }

  @Test public void aMemberIsPairedChattedWithSkippedFavouritedBlockedAndReported() throws Exception {
    final long carla = register("carla", Gender.WOMAN);
    await(me::syncAll);
    register("anna", Gender.WOMAN);
    // anna has blocked carla, so the two waiting members are not paired with each other
    await(cb -> formats.getUserCache().getUser(carla).syncWith(cb, true));
    // anna enters the roulette first, then carla after logging in again; both must be waiting
    // before bert opens the screen.
    waitInRoulette();
    login("carla");
    waitInRoulette();
    // bert, a man, opens the roulette and is paired with one of the two waiting women.
    register("bert", Gender.MAN);
    final ChatRouletteActivity activity = Robolectric.buildActivity(ChatRouletteActivity.class).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    final ChatRouletteFragment roulette = (ChatRouletteFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.as_chatRoulette_fragment);

    activity.findViewById(ViewIds.crfb_textViewEnterChat).performClick();
    waitFor(() -> roulette.partner != null && roulette.partner.getName() != null);
    final app.model.UserEntity first = roulette.partner;
    // Either waiting member may be offered first, so both names are accepted.
    assertTrue(first.getName(), "anna".equals(first.getName()) || "carla".equals(first.getName()));
    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.fcr_relativeLayoutCrc).getVisibility());

    final ListView list = activity.findViewById(ViewIds.fcr_chatsListView);
    ((EditText) activity.findViewById(ViewIds.fcr_editTextMessage)).setText("Hallo");
    activity.findViewById(ViewIds.fcr_buttonSend).performClick();
    waitFor(() -> list.getAdapter().getCount() > 0);
    // The first list item is the message just sent, so the send reached the chat list.
    assertEquals("Hallo", ((Message) list.getAdapter().getItem(0)).getText());

    activity.findViewById(ViewIds.crfb_textViewNextUser).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // A new object alone is not enough, so the next assertion compares creation times to show a
    // different member.
    waitFor(() -> roulette.partner != null && roulette.partner != first);
    assertTrue(roulette.partner != null && roulette.partner.getCreatedTime() != first.getCreatedTime());
    final app.model.UserEntity partner = roulette.partner;

    // Menu items are chosen by calling onContextItemSelected with fake items; item 1 follows the
    // partner at once, while items 5 and 4 first need their dialog confirmed.
    roulette.onContextItemSelected(new RoboMenuItem(ViewIds.chat_qb_more_menu_1));
    waitFor(() -> partner.isFollowed());
    assertTrue(partner.isFollowed());

    roulette.onContextItemSelected(new RoboMenuItem(ViewIds.chat_qb_more_menu_5));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The flag is set asynchronously after the dialog is confirmed, so the test polls for it.
    waitFor(() -> partner.isFlagged());
    assertTrue(partner.isFlagged());

    roulette.onContextItemSelected(new RoboMenuItem(ViewIds.chat_qb_more_menu_4));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> partner.isBlocked());
    assertTrue(partner.isBlocked());
  }
}
