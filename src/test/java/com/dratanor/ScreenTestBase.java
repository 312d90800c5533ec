package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import app.credential.LoginCredentials;
import app.model.Account;
import app.model.Gender;
import app.model.MessageQueue;
import app.model.MessageStatus;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import app.model.upload.UploadListener;
import app.net.json.BaseJsonRequest;
import app.user.AppFormats;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.Function;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;

/** Shared set-up of the screen tests: the backend stand-in, sign-up and log-in through the app's own calls. */
public abstract class ScreenTestBase {

  protected AppFormats formats;
  protected Account me;
  protected int port;

  @Before public void connect() throws Exception {
    port = BackendServer.start(0);
    // Set before getInstance so the instance talks to this test's port.
    AppFormats.setServerUrl("http://127.0.0.1:" + port + "/");
    formats = AppFormats.getInstance();
    me = formats.getCurrentUser();
  }

  @After public void disconnect() throws Exception {
    BackendServer.stop();
    // Clearing the singleton makes the next test's getInstance build a fresh one for its new port.
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /** Runs the main looper for the given time, both on the wall clock and on the looper's own clock, however slow the machine. */
  protected static void idle(long ms) throws InterruptedException {
    final long end = System.currentTimeMillis() + ms;
    // Ends only when both clocks have passed ms. Each round adds 50 ms of looper time and sleeps
    // 10 ms, so on a fast machine idle(500) runs about 50 rounds and moves the looper about 2500
    // ms.
    for (long ran = 0; ran < ms || System.currentTimeMillis() < end; ran += 50) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  protected static void waitFor(BooleanSupplier done) throws InterruptedException {
    waitFor("", done);
  }

  /** Runs the main looper until the condition holds (server answers arrive on other threads). */
  protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
    // Fails after 15 s, naming the latest toast, which often holds the app's error text.
    final long end = System.currentTimeMillis() + 15000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  /** Runs the main looper until the call's final outcome: {result, status, error}. */
  protected Object[] await(Function<ResultCallback, Integer> call) throws Exception {
    final Object[] outcome = new Object[3];
    call.apply((result, status, error, id) -> {
      // The callback can run on another thread, so both sides lock the array.
      synchronized (outcome) {
        // Intermediate statuses are ignored; only DELIVERED or ERROR end the wait.
        if (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR) { outcome[0] = result; outcome[1] = status; outcome[2] = error; }
      }
    });
    // The wait is on the status, so a call that ends with a null result still returns.
    waitFor(() -> { synchronized (outcome) { return outcome[1] != null; } });
    return outcome;
  }

  /** Shows the screen before the stand-in answers, as a network slower than the screen does. */
  protected static <T extends Activity> T show(Class<T> screen, Intent intent) throws Exception {
    final Field current = BackendServer.class.getDeclaredField("current");
    current.setAccessible(true);
    synchronized (current.get(null)) {
      return Robolectric.buildActivity(screen, intent).setup().get();
    }
  }

  protected static File png() throws Exception {
    final File png = File.createTempFile("pic", ".png");
    ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    return png;
  }

  protected Object uploadPicture() throws Exception {
    final Object[] done = new Object[1];
    formats.uploadFile(png().getPath(), new UploadListener() {
      @Override public void onStart() {}
      @Override public void onProgress(long sent, long total) {}
      @Override public void onSuccess(Object result) { done[0] = result; }
      @Override public void onCancelled() {}
    });
    // Only onSuccess ends this wait; a cancelled upload times out after 15 s.
    waitFor(() -> done[0] != null);
    return done[0];
  }

  /** Registers as the sign-up screen does and keeps the login as the app does. */
  protected long register(String name) throws Exception {
    final long id = register(name, Gender.WOMAN);
    // Every member made here has the password "secret".
    DrataNorApplication.getInstance().getUserSession().setUsername(name);
    DrataNorApplication.getInstance().getUserSession().setPassword("secret");
    return id;
  }

  protected long register(String name, Gender sex) throws Exception {
    return register(name, sex, 52.52, 13.40);
  }

  protected long register(String name, Gender sex, double lat, double lon) throws Exception {
    return register(name, sex, null, lat, lon);
  }

  /** Signs up a member of the given age. */
  protected long register(String name, Gender sex, int age, double lat, double lon) throws Exception {
    final Calendar birthday = Calendar.getInstance();
    // One extra day back makes the member already age years old rather than turning it that day:
    // age 30 means born 30 years and 1 day ago.
    birthday.add(Calendar.YEAR, -age);
    birthday.add(Calendar.DAY_OF_YEAR, -1);
    return register(name, sex, birthday, lat, lon);
  }

  /** Signs up a user with a profile picture (and a birthday, where given), as the registration screens do; the user stays logged in. */
  protected long register(String name, Gender sex, Calendar birthday, double lat, double lon) throws Exception {
    // The upload comes first; its result goes into the profile that is saved below.
    final Object picture = uploadPicture();
    me.setLocation(lat, lon);
    final ProfileEditor editor = me.getEditor(true);
    editor.setName(name);
    editor.setJsonData(new LoginCredentials(name, "secret", lat, lon));
    editor.setFailure((app.model.Failure) picture);
    editor.setPrimaryPhoto(sex);
    if (birthday != null) editor.setBirthday(birthday);
    assertEquals(MessageStatus.DELIVERED, await(editor::save)[1]);
    assertTrue(me.isLoggedIn());
    // Callers use this value as the member's id.
    return me.getCreatedTime();
  }

  protected void logout() throws Exception {
    // login() runs the same call first, so each login starts from this state.
    await(me::syncAll);
  }

  protected void login(String name) throws Exception {
    await(me::syncAll);
    assertEquals(MessageStatus.DELIVERED, await(cb -> me.sendRequest(new LoginCredentials(name, "secret", 0, 0), cb))[1]);
  }

  /** Publishes a post through the SDK as the logged-in user. */
  protected void post(String text) throws Exception {
    assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getDefaultPostsBO().countByName(text, null, null, cb))[1]);
  }

  /** Another member's own client: one request to the stand-in, encoded as the app's protocol encodes it. */
  protected JSONObject request(JSONObject body) throws Exception {
    // The app's private encoder is used so the bytes match what the app itself sends.
    final Method rotate = BaseJsonRequest.class.getDeclaredMethod("rotateAlphanumeric", byte[].class, int.class);
    rotate.setAccessible(true);
    final HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/request.php").openConnection();
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write((byte[]) rotate.invoke(null, body.toString().getBytes(StandardCharsets.UTF_8), 60));
    }
    try (InputStream in = http.getInputStream()) {
      // The answer is read back with -60, undoing the 60 used on the request.
      return new JSONObject(new String((byte[]) rotate.invoke(null, in.readAllBytes(), -60), StandardCharsets.UTF_8));
    }
  }

  /** Anna writes "Hi Bert" to Bert, who is logged in afterwards. Returns Anna's id. */
  protected long annaWritesToBert() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    // Ends anna's session before bert signs up.
    await(me::syncAll);
    final long bert = register("bert", Gender.MAN);
    login("anna");
    // The queue is created while anna is logged in, so the message is from her.
    final MessageQueue toBert = formats.getStatusManager().createMessageQueue(formats.getUserCache().getUser(bert));
    await(cb -> toBert.enqueueTextMessage("Hi Bert", null, null, cb));
    login("bert");
    return anna;
  }
}
