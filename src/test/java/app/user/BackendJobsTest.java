package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.credential.LoginCredentials;
import app.filter.AndCondition;
import app.filter.criteria.DistanceFilter;
import app.filter.criteria.SexFilter;
import app.model.Account;
import app.model.ChatMessage;
import app.model.Gender;
import app.model.MessageQueue;
import app.model.MessageStatus;
import app.model.ProfileEditor;
import app.model.Repository;
import app.model.ResultCallback;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.upload.UploadListener;
import app.net.ApiError;

import android.graphics.Bitmap;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.BackendServer;

/** The SDK's jobs, called as the app calls them, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

  private AppFormats formats;
  private Account me;

  @Before public void connect() throws Exception {
    formats = AppFormats.initialize(RuntimeEnvironment.getApplication(), "7");
    AppFormats.setServerUrl("http://127.0.0.1:" + BackendServer.start(0) + "/");
    me = formats.getCurrentUser();
  }

  @After public void disconnect() throws Exception {
    BackendServer.stop();
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /** Runs the main looper until the call's final outcome: {result, status, error}. */
  private Object[] await(Function<ResultCallback, Integer> call) throws Exception {
    final Object[] outcome = new Object[3];
    call.apply((result, status, error, id) -> {
      synchronized (outcome) {
        if (outcome[1] == null && (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR)) {
          outcome[0] = result;
          outcome[1] = status;
          outcome[2] = error;
        }
      }
    });
    final long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      synchronized (outcome) {
        if (outcome[1] != null) return outcome;
      }
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(10);
    }
    throw new AssertionError("no answer from the server");
  }

  /** Uploads a 20x30 PNG the way the photo step does and returns what the upload hands back. */
  private ErrorDetails uploadPicture() throws Exception {
    final File png = File.createTempFile("pic", ".png");
    ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    final Object[] done = new Object[1];
    formats.uploadFile(png.getPath(), new UploadListener() {
      @Override public void onStart() {}
      @Override public void onProgress(long sent, long total) {}
      @Override public void onSuccess(Object result) { done[0] = result; }
      @Override public void onCancelled() {}
    });
    final long end = System.currentTimeMillis() + 15000;
    while (done[0] == null && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(10);
    }
    return (ErrorDetails) done[0];
  }

  private long register(String name, Gender sex, double lat, double lon) throws Exception {
    final ErrorDetails picture = uploadPicture();
    me.setLocation(lat, lon);
    final ProfileEditor editor = me.getEditor(true);
    editor.setName(name);
    editor.setJsonData(new LoginCredentials(name, "secret", lat, lon));
    editor.setFailure(picture);
    editor.setPrimaryPhoto(sex);
    assertEquals(MessageStatus.DELIVERED, await(editor::save)[1]);
    assertTrue(me.isLoggedIn());
    return me.getCreatedTime();
  }

  private void logout() throws Exception {
    await(me::syncAll);
    assertFalse(me.isLoggedIn());
  }

  private Object[] login(String name, String password) throws Exception {
    return await(cb -> me.sendRequest(new LoginCredentials(name, password, 0, 0), cb));
  }

  @Test public void registerThenLogIn() throws Exception {
    final long id = register("anna", Gender.WOMAN, 52.52, 13.40);
    logout();
    assertEquals(MessageStatus.DELIVERED, login("anna", "secret")[1]);
    assertTrue(me.isLoggedIn());
    assertEquals(id, me.getCreatedTime());
    assertEquals("anna", me.getName());
  }

  @Test public void aWrongPasswordReachesTheCaller() throws Exception {
    register("bert", Gender.MAN, 52.52, 13.40);
    logout();
    final Object[] outcome = login("bert", "guess");
    assertEquals(MessageStatus.ERROR, outcome[1]);
    assertEquals(1002, ((ApiError) outcome[2]).getCode());
    assertFalse(me.isLoggedIn());
  }

  @Test public void nearbyUsersAreListedThroughAFilter() throws Exception {
    register("near", Gender.WOMAN, 52.521, 13.401);
    logout();
    register("far", Gender.WOMAN, 48.14, 11.58);
    logout();
    register("guy", Gender.MAN, 52.52, 13.40);
    final AndCondition nearbyWomen = new AndCondition(new SexFilter(Gender.WOMAN),
        new DistanceFilter(5000, 52.52, 13.40));
    final Object[] outcome = await(cb -> formats.getUserCache().loadItems(nearbyWomen, null, 0, 10, cb));
    final List<String> names = new ArrayList<>();
    for (Object user : (List<?>) outcome[0]) names.add(((UserEntity) user).getName());
    assertEquals(List.of("near"), names);
  }

  @Test public void aChatMessageSentByOneUserIsReadByTheOther() throws Exception {
    final long anna = register("anna", Gender.WOMAN, 52.52, 13.40);
    logout();
    final long bert = register("bert", Gender.MAN, 52.52, 13.40);
    final MessageQueue toAnna = formats.getStatusManager()
        .createMessageQueue(formats.getUserCache().getUser(anna));
    assertEquals(MessageStatus.DELIVERED, await(cb -> toAnna.enqueueTextMessage("Hallo Anna", null, null, cb))[1]);
    logout();
    login("anna", "secret");
    final MessageQueue withBert = formats.getStatusManager()
        .createMessageQueue(formats.getUserCache().getUser(bert));
    final Object[] outcome = await(cb -> withBert.enqueueChatMessage(null, 0, 10, true, true, false, cb));
    final TextMessage message = (TextMessage) ((List<?>) outcome[0]).get(0);
    assertEquals("Hallo Anna", message.getText());
    assertEquals(bert, message.getSender().getCreatedTime());
  }

  private List<Long> postIds(Repository posts) throws Exception {
    final List<Long> ids = new ArrayList<>();
    for (Object post : (List<?>) await(cb -> posts.removeById(0, cb))[0]) ids.add(((ChatMessage) post).getID());
    return ids;
  }

  @Test public void aPostIsPublishedAndDeleted() throws Exception {
    register("anna", Gender.WOMAN, 52.52, 13.40);
    final Repository posts = formats.getDefaultPostsBO();
    assertEquals(MessageStatus.DELIVERED, await(cb -> posts.countByName("Sunny today", null, null, cb))[1]);
    final Object[] listed = await(cb -> posts.removeById(0, cb));
    final ChatMessage post = (ChatMessage) ((List<?>) listed[0]).get(0);
    assertEquals("Sunny today", post.getText());
    assertEquals(MessageStatus.DELIVERED, await(cb -> posts.remove(post, cb))[1]);
    assertFalse(postIds(posts).contains(post.getID()));
  }

  @Test public void anUploadedPictureLoadsBack() throws Exception {
    register("anna", Gender.WOMAN, 52.52, 13.40);
    final String avatar = me.getDescription();
    assertTrue(avatar, avatar.contains("getAvatarImage.php"));
    final Object[] loaded = new Object[2];
    formats.loadImage(avatar, 0, 0, (bitmap, error, url, w, h) -> {
      loaded[0] = bitmap;
      loaded[1] = error;
    });
    final long end = System.currentTimeMillis() + 15000;
    while (loaded[0] == null && loaded[1] == null && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(10);
    }
    assertNotNull(String.valueOf(loaded[1]), loaded[0]);
    final Bitmap picture = (Bitmap) loaded[0];
    assertEquals(30, picture.getHeight());
    assertEquals(20, picture.getWidth());
  }
}
