/*
 * Drives the chat screen under Robolectric. Each test registers members, opens ChatActivity with a
 * partner id in the UBO_EXTRA extra, then types, taps and advances the main looper until the
 * message list or a view changes. openChatWith and lastText are the steps the tests share. The
 * inherited helpers register, await, waitFor and request reach the backend. Two tests bind
 * BackgroundService so that its polling delivers the partner's profile, replies and typing state.
 * The restart test clears the AppFormats singleton by reflection and runs the application's
 * onCreate again over the same stored data.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.credential.LoginCredentials;
import app.model.Gender;
import app.model.Message;
import app.user.AppFormats;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dratanor.secondary_activities.ChatActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The chat screen, opened as the main screen opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrataNorApplication.class)
public class ChatScreenTest extends ScreenTestBase {

  /**
   * The long passed in is the value register returns, so the screen opens the chat with that
   * member.
   */
  private ChatActivity openChatWith(long partner) throws Exception {
    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("UBO_EXTRA", partner);
    // setup() takes the activity through create, start and resume, so its views exist when the
    // test reads them.
    final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    // Advancing the paused main looper by 500 ms of shadow time lets the tasks posted during setup
    // run before the caller looks at views. Results that arrive later still need waitFor.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    return chat;
  }

  /**
   * Reads the item at the last adapter position. On an empty list getCount() - 1 is -1 and getItem
   * fails, so every caller first waits for a count above zero.
   */
  private static String lastText(ListView list) {
    return ((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getText();
  }

  @Test public void aTextIsSentAndShownDeliveredAndAnEmptyOneIsNot() throws Exception {
    // The partner registers first and the writing member last. The chat is therefore opened by the
    // member registered last, who greets the first.
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    final ChatActivity chat = openChatWith(anna);
    final ListView list = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    final EditText text = chat.findViewById(ViewIds.fragment_chat_editTextMessage);

    text.setText("Hallo Anna");
    chat.findViewById(ViewIds.fragment_chat_buttonSend).performClick();
    // The field is checked right after the tap, with no idling, so it must be cleared on the click
    // itself and not when an answer arrives.
    assertEquals("", text.getText().toString());
    waitFor(() -> list.getAdapter().getCount() > 0);
    assertEquals("Hallo Anna", lastText(list));

    // A tap with the now empty field must add nothing. Two seconds of looper time give any send
    // that did start the chance to appear before the count is checked to still be 1.
    chat.findViewById(ViewIds.fragment_chat_buttonSend).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(1, list.getAdapter().getCount());
  }

  @Test public void thePartnersMessagesAreLoadedWhenTheChatOpens() throws Exception {
    final long anna = annaWritesToBert();
    final ListView list = openChatWith(anna).findViewById(ViewIds.fragment_chat_chatsListView);
    waitFor(() -> list.getAdapter().getCount() > 0);
    assertEquals("Hi Bert", lastText(list));
  }

  @Test public void aFreeUserStartingASecondChatOnTheSameDayMeetsTheVipOffer() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    final long carla = register("carla", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    // The first chat of the day goes through; its message is waited for in the list.
    ChatActivity chat = openChatWith(anna);
    ((EditText) chat.findViewById(ViewIds.fragment_chat_editTextMessage)).setText("Hallo Anna");
    chat.findViewById(ViewIds.fragment_chat_buttonSend).performClick();
    final ListView first = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    waitFor(() -> first.getAdapter().getCount() > 0);

    // A second chat opened by the same free member on the same run.
    chat = openChatWith(carla);
    final EditText text = chat.findViewById(ViewIds.fragment_chat_editTextMessage);
    text.setText("Hallo Carla");
    chat.findViewById(ViewIds.fragment_chat_buttonSend).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // The text stays in the field, unlike in the first chat where it cleared. This shows the
    // second message was refused, and the VIP offer layout is shown in its place.
    assertEquals("Hallo Carla", text.getText().toString());
    assertEquals(View.VISIBLE, chat.findViewById(ViewIds.fragment_chat_buyVipSubscrLayout).getVisibility());
  }

  @Test public void aSnapPictureWithATextAndATimeIsSentFromTheSnapDialog() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    final ChatActivity chat = openChatWith(anna);
    // The snap button opens a dialog, and ShadowDialog.getLatestDialog returns the most recently
    // shown one.
    chat.findViewById(ViewIds.qbl_imageButtonSnapchat).performClick();
    final android.app.Dialog snap = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(snap.isShowing());

    // The dialog's onCreateContextMenu needs a real ContextMenu, so one is built by reflection
    // from the platform's ContextMenuBuilder and given the activity as its context. Choosing the
    // 5-second entry then sets the snap's display time.
    final android.view.ContextMenu times = (android.view.ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
        .getConstructor(android.content.Context.class).newInstance(chat);
    snap.onCreateContextMenu(times, snap.findViewById(ViewIds.snapchat_textViewSetTime), null);
    times.performIdentifierAction(ViewIds.sst_menu_5seconds, 0);
    // Hands the chat fragment the picture as the crop step returns it: request code 5, RESULT_OK
    // and the file path under output-path. The fragment then uploads the file.
    chat.getSupportFragmentManager().findFragmentById(ViewIds.as_chat_fragment)
        .onActivityResult(5, android.app.Activity.RESULT_OK, new Intent().putExtra("output-path", png().getPath()));
    ((EditText) snap.findViewById(ViewIds.snapchat_editTextMessage)).setText("Look");
    // the upload is confirmed with a toast
    waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    // Sending only after the upload toast makes sure the snap carries the uploaded picture.
    snap.findViewById(ViewIds.snapchat_buttonSend).performClick();
    final ListView list = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    waitFor(() -> list.getAdapter().getCount() > 0);
    // The snap's text becomes the newest chat message, and the dialog closes once the snap is
    // sent.
    assertEquals("Look", lastText(list));
    assertTrue(!snap.isShowing());
  }

  /** The service that polls for updates while a screen is bound to it, as the screens bind it. */
  private static void bindBackgroundService() {
    // The service is created directly, and its binder is registered with the shadow application
    // for this component. Any later bindService for BackgroundService is then connected to this
    // instance.
    final BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), BackgroundService.class), service.onBind(new Intent()));
  }

  @Test public void theMembersReplyAndTypingStateArriveInTheOpenChat() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    final long bert = register("bert", Gender.MAN);
    // Binding happens before the chat opens, so the screen's own bind reaches this service.
    bindBackgroundService();
    final ChatActivity chat = openChatWith(anna);
    // the chat shows the partner once the service's update has loaded her profile
    waitFor(() -> formats.getUserCache().getUser(anna).getName() != null);

    // Logs in as the partner with a raw JSON request to obtain her own session. The reply and the
    // typing status are then sent as her, not as the member the app is logged in as.
    final JSONObject loginData = new LoginCredentials("anna", "secret", 0, 0).toJson();
    final String sess = request(new JSONObject().put("login", new JSONObject().put("loginData", loginData))).getString("sess");
    final JSONObject room = new JSONObject().put("users", new org.json.JSONArray().put(bert));
    // One request carries both the message and the writing status. Both target a room whose only
    // listed user is the app's member.
    request(new JSONObject().put("sess", sess).put("sendChatMessage", new JSONObject().put("txt", "Hallo Bert").put("chatRoom", room))
        .put("setChatActionStatus", new JSONObject().put("chatRoom", room).put("textStatus", "writing")));

    final ListView list = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    final android.widget.TextView typing = chat.findViewById(ViewIds.fragment_chat_textViewNameIsTyping);
    // Waits until both the message and the typing line are there, because the test does not rely
    // on which one arrives first.
    waitFor(() -> list.getAdapter().getCount() > 0 && typing.getVisibility() == View.VISIBLE);
    assertEquals("Hallo Bert", lastText(list));
    assertEquals(View.VISIBLE, typing.getVisibility());
  }

  @Test public void aConversationShowsAgainInTheMessagesOverviewAfterARestart() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    bindBackgroundService();
    final ChatActivity chat = openChatWith(anna);
    waitFor(() -> formats.getUserCache().getUser(anna).getName() != null);
    ((EditText) chat.findViewById(ViewIds.fragment_chat_editTextMessage)).setText("Hallo Anna");
    chat.findViewById(ViewIds.fragment_chat_buttonSend).performClick();
    final ListView sent = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    waitFor(() -> sent.getAdapter().getCount() > 0);
    // An extra second of looper time lets the send's follow-up work finish before the singleton is
    // dropped.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // a restart: the application starts again, with a new AppFormats over the same preferences and database
    final Field instance = AppFormats.class.getDeclaredField("instance");
    // Setting the static field to null makes getInstance build a new AppFormats after onCreate
    // runs again. The overview can then only find the conversation in what was stored.
    instance.setAccessible(true);
    instance.set(null, null);
    RuntimeEnvironment.getApplication().onCreate();
    formats = AppFormats.getInstance();
    final com.dratanor.secondary_activities.notifications.MessagesActivity overview = show(com.dratanor.secondary_activities.notifications.MessagesActivity.class, null);
    final ListView outgoing = overview.findViewById(ViewIds.fragment_messages_listViewOutgoing);
    waitFor(() -> outgoing.getAdapter().getCount() > 0);
    // The first outgoing row is the conversation, and its members array holds the partner at index
    // 0.
    final app.model.GroupMessage conversation = (app.model.GroupMessage) outgoing.getAdapter().getItem(0);
    // the partner's profile comes from the offline store, filled on its own thread
    waitFor(() -> conversation.getMembers()[0].getName() != null);
    assertEquals("Hallo Anna", conversation.getText());
    assertEquals("anna", conversation.getMembers()[0].getName());
  }
}
