package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.credential.LoginCredentials;
import app.model.Account;
import app.model.Gender;
import app.model.Message;
import app.model.MessageQueue;
import app.model.MessageStatus;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import app.model.upload.UploadListener;
import app.user.AppFormats;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.secondary_activities.notifications.MessagesActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** The messages overview against the backend stand-in, where another member wrote to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrataNorApplication.class)
public class MessagesOverviewScreenTest {

  private AppFormats formats;
  private Account me;

  @Before public void connect() throws Exception {
    AppFormats.setServerUrl("http://127.0.0.1:" + BackendServer.start(0) + "/");
    formats = AppFormats.getInstance();
    me = formats.getCurrentUser();
  }

  @After public void disconnect() throws Exception {
    BackendServer.stop();
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  private static void waitFor(BooleanSupplier done) throws Exception {
    final long end = System.currentTimeMillis() + 15000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  private Object[] await(Function<ResultCallback, Integer> call) throws Exception {
    final Object[] outcome = new Object[2];
    call.apply((result, status, error, id) -> {
      if (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR) { outcome[0] = result; outcome[1] = status; }
    });
    waitFor(() -> outcome[1] != null);
    return outcome;
  }

  private Object uploadPicture() throws Exception {
    final File png = File.createTempFile("pic", ".png");
    ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    final Object[] done = new Object[1];
    formats.uploadFile(png.getPath(), new UploadListener() {
      @Override public void onStart() {}
      @Override public void onProgress(long sent, long total) {}
      @Override public void onSuccess(Object result) { done[0] = result; }
      @Override public void onCancelled() {}
    });
    waitFor(() -> done[0] != null);
    return done[0];
  }

  private long register(String name, Gender sex) throws Exception {
    final Object picture = uploadPicture();
    me.setLocation(52.52, 13.40);
    final ProfileEditor editor = me.getEditor(true);
    editor.setName(name);
    editor.setJsonData(new LoginCredentials(name, "secret", 52.52, 13.40));
    editor.setFailure((app.model.Failure) picture);
    editor.setPrimaryPhoto(sex);
    assertEquals(MessageStatus.DELIVERED, await(editor::save)[1]);
    return me.getCreatedTime();
  }

  private void login(String name) throws Exception {
    await(me::syncAll);
    assertEquals(MessageStatus.DELIVERED, await(cb -> me.sendRequest(new LoginCredentials(name, "secret", 0, 0), cb))[1]);
  }

  private MessagesActivity annaWroteToBert() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    final long bert = register("bert", Gender.MAN);
    login("anna");
    final MessageQueue toBert = formats.getStatusManager().createMessageQueue(formats.getUserCache().getUser(bert));
    await(cb -> toBert.enqueueTextMessage("Hi Bert", null, null, cb));
    login("bert");
    // the live update's count of incoming messages, stored as the background service stores it
    final com.dratanor.prefs.ChatSession counts = new com.dratanor.prefs.StatusChecker(me).counterSettings.getEditor();
    counts.editor.put(new app.storage.Event("S_CN_MSGS_I_CRNT", "1"));
    await(cb -> { counts.put(cb); return 0; });
    // The stand-in answers only once the screen is shown, as a network slower than the screen does.
    final Field current = BackendServer.class.getDeclaredField("current");
    current.setAccessible(true);
    final MessagesActivity activity;
    synchronized (current.get(null)) {
      activity = Robolectric.buildActivity(MessagesActivity.class).setup().get();
    }
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    waitFor(() -> incoming.getAdapter().getCount() > 0);
    return activity;
  }

  private static View row(ListView list, int id) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.getChildAt(0).findViewById(id);
  }

  @Test public void aReceivedMessageIsListedCountedAsSeenAndOpensTheChat() throws Exception {
    final MessagesActivity activity = annaWroteToBert();
    assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    waitFor(() -> new com.dratanor.prefs.StatusChecker(me).counterSettings.getMsgsInCount() == 1);
    assertEquals(1, new com.dratanor.prefs.StatusChecker(me).counterSettings.getMsgsInCount());
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    assertEquals("Hi Bert", ((Message) incoming.getAdapter().getItem(0)).getText());

    row(incoming, ViewIds.noli_imageViewChat).performClick();
    final Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals(((app.model.TextMessage) incoming.getAdapter().getItem(0)).getSender().getCreatedTime(), chat.getLongExtra("UBO_EXTRA", 0));
  }

  @Test public void aBlockedConversationLeavesTheList() throws Exception {
    final MessagesActivity activity = annaWroteToBert();
    final ListView incoming = activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
    final app.model.UserEntity anna = ((app.model.TextMessage) incoming.getAdapter().getItem(0)).getSender();
    final MessagesOverviewFragment overview = (MessagesOverviewFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.as_notif_fragment);

    row(incoming, ViewIds.noli_imageViewMore).performClick();
    overview.onContextItemSelected(new RoboMenuItem(ViewIds.news_overview_more_3));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> anna.isBlocked());
    assertEquals(0, incoming.getAdapter().getCount());
    assertTrue(anna.isBlocked());
  }
}
