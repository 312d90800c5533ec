package com.dratanor;

import static org.junit.Assert.assertEquals;
import app.credential.LoginCredentials;
import app.model.Account;
import app.model.Gender;
import app.model.MessageStatus;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import app.model.upload.UploadListener;
import app.user.AppFormats;
import android.os.Looper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Function;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import server.BackendServer;

/** Shared set-up of the screen tests: the backend stand-in, sign-up and log-in through the app's own calls. */
public abstract class ScreenTestBase {

  protected AppFormats formats;
  protected Account me;
  protected int port;

  @Before public void connect() throws Exception {
    port = BackendServer.start(0);
    AppFormats.setServerUrl("http://127.0.0.1:" + port + "/");
    formats = AppFormats.getInstance();
    me = formats.getCurrentUser();
  }

  @After public void disconnect() throws Exception {
    BackendServer.stop();
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  protected static void idle(long ms) throws InterruptedException {
    final long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  protected static void waitFor(BooleanSupplier done) throws Exception {
    final long end = System.currentTimeMillis() + 15000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  protected Object[] await(Function<ResultCallback, Integer> call) throws Exception {
    final Object[] outcome = new Object[2];
    call.apply((result, status, error, id) -> {
      if (status == MessageStatus.DELIVERED || status == MessageStatus.ERROR) { outcome[0] = result; outcome[1] = status; }
    });
    waitFor(() -> outcome[1] != null);
    return outcome;
  }

  protected Object uploadPicture() throws Exception {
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

  protected long register(String name, Gender sex) throws Exception {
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

  protected void login(String name) throws Exception {
    await(me::syncAll);
    assertEquals(MessageStatus.DELIVERED, await(cb -> me.sendRequest(new LoginCredentials(name, "secret", 0, 0), cb))[1]);
  }

}
