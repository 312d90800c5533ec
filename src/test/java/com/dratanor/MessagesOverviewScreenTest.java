/*
 * Tests the messages overview after one member has written to another. The incoming list shows the
 * message and the incoming count is checked. A row's icons open the chat or the sender's profile,
 * and blocking from a row's menu removes the conversation. annaWroteToBert prepares the shared
 * state: it stores an incoming count of one, shows the screen and waits for the incoming list to
 * fill. row lays a list out by hand so that its first child view exists.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.secondary_activities.notifications.MessagesActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The messages overview against the backend stand-in, where another member wrote to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrataNorApplication.class)
public class MessagesOverviewScreenTest extends ScreenTestBase {

  private MessagesActivity annaWroteToBert() throws Exception {
    annaWritesToBert();
    // the live update's count of incoming messages, stored as the background service stores it
    final com.dratanor.prefs.ChatSession counts = new com.dratanor.prefs.StatusChecker(me).counterSettings.getEditor();
    counts.editor.put(new app.storage.Event("S_CN_MSGS_I_CRNT", "1"));
    // The put runs with await's callback, so the screen opens only after the counter is stored.
    await(cb -> { counts.put(cb); return 0; });
    final MessagesActivity activity = show(MessagesActivity.class, null);
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    waitFor(() -> incoming.getAdapter().getCount() > 0);
    return activity;
  }

  private static View row(ListView list, int id) {
    // An exact 480 x 800 measure and layout make the list create its visible rows. Child 0 is item
    // 0 as long as the list has not scrolled.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.getChildAt(0).findViewById(id);
  }

  @Test public void aReceivedMessageIsListedCountedAsSeenAndOpensTheChat() throws Exception {
    final MessagesActivity activity = annaWroteToBert();
    // Opening the overview sets RESULT_OK as the activity's result.
    assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    waitFor(() -> new com.dratanor.prefs.StatusChecker(me).counterSettings.getMsgsInCount() == 1);
    assertEquals(1, new com.dratanor.prefs.StatusChecker(me).counterSettings.getMsgsInCount());
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    assertEquals("Hi Bert", ((Message) incoming.getAdapter().getItem(0)).getText());

    row(incoming, ViewIds.noli_imageViewChat).performClick();
    final Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    // The chat intent carries the sender's id in UBO_EXTRA, the extra ChatActivity is opened with
    // elsewhere in these tests.
    assertEquals(((app.model.TextMessage) incoming.getAdapter().getItem(0)).getSender().getCreatedTime(), chat.getLongExtra("UBO_EXTRA", 0));
  }

  @Test public void aSentMessagesRowOpensTheProfileFromItsAvatarAndTheChatFromItsIcon() throws Exception {
    annaWroteToBert();
    // After logging in as the sender, the same message shows in the outgoing list.
    login("anna");
    final MessagesActivity activity = show(MessagesActivity.class, null);
    final ListView outgoing = activity.findViewById(ViewIds.fragment_messages_listViewOutgoing);
    waitFor(() -> outgoing.getAdapter().getCount() > 0);

    row(outgoing, ViewIds.noli_imageViewAvatar).performClick();
    assertEquals(OthersProfileActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    row(outgoing, ViewIds.noli_imageViewChat).performClick();
    assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void aBlockedConversationLeavesTheList() throws Exception {
    final MessagesActivity activity = annaWroteToBert();
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    final app.model.UserEntity anna = ((app.model.TextMessage) incoming.getAdapter().getItem(0)).getSender();
    final MessagesOverviewFragment overview = (MessagesOverviewFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.as_notif_fragment);

    // Tapping More on the row selects its conversation. Menu item news_overview_more_3 then asks
    // for confirmation, and the positive button blocks the sender.
    row(incoming, ViewIds.noli_imageViewMore).performClick();
    overview.onContextItemSelected(new RoboMenuItem(ViewIds.news_overview_more_3));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> anna.isBlocked());
    // The only conversation was with the blocked member, so the list ends up empty.
    assertEquals(0, incoming.getAdapter().getCount());
    assertTrue(anna.isBlocked());
  }
}
