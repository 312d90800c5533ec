/*
 * Tests AppFormats in three ways: checkErrorCode maps errorCode values to exception classes;
 * prepareRequestBody adds session and client details until a server answer acknowledges them; and
 * a users list request goes to a local BackendServer and back. The singleton lives in the static
 * instance field, so every test starts and ends with it cleared.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.error.ConnectionException;
import app.error.NetworkFailureException;
import app.error.QuotaException;
import app.error.RateLimitException;
import app.error.ServerException;
import app.error.TimeoutException;
import app.model.MessageStatus;
import app.net.ApiError;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppFormatsTest {

  /**
   * Runs before and after every test: it stops the local server and clears the singleton by
   * reflection, so initialize builds a fresh instance and no state leaks between tests.
   */
  @Before @After public void dropInstance() throws Exception {
    BackendServer.stop();
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /**
   * Returns the ApiError that checkErrorCode throws for a response with this errorCode. fail
   * throws, so the final return null only satisfies the compiler.
   */
  private static ApiError errorFor(final int code) throws Exception {
    try {
      AppFormats.checkErrorCode(new JSONObject().put("errorCode", code).put("error", "e" + code));
    } catch (ApiError e) {
      return e;
    }
    fail("no exception for " + code);
    return null;
  }

  @Test public void eachErrorCodeRangeThrowsItsExceptionAndNoCodePasses() throws Exception {
    // There are two codes per exception class. assertSame on getClass demands that exact class,
    // and 1005 and 1807 must give the base ApiError, not a subclass.
    final Object[][] cases = {
        {998, ServerException.class}, {1004, ServerException.class},
        {1011, TimeoutException.class}, {1022, TimeoutException.class},
        {1100, RateLimitException.class}, {1122, RateLimitException.class},
        {1200, NetworkFailureException.class}, {1203, NetworkFailureException.class},
        {1300, QuotaException.class}, {1302, QuotaException.class},
        {1400, ConnectionException.class}, {1401, ConnectionException.class},
        {1005, ApiError.class}, {1807, ApiError.class}};
    for (Object[] c : cases) {
      final ApiError e = errorFor((Integer) c[0]);
      assertSame("code " + c[0], c[1], e.getClass());
      assertEquals((int) (Integer) c[0], e.getCode());
    }
    // A response without errorCode must pass without throwing.
    AppFormats.checkErrorCode(new JSONObject().put("users", 1));
  }

  @Test public void requestsCarryTheSessionAndClientDetailsUntilAcknowledged() throws Exception {
    final AppFormats formats = AppFormats.initialize(RuntimeEnvironment.getApplication(), "7");
    final JSONObject first = new JSONObject().put("getUsersList", new JSONObject());
    // The first body gains setClientDetails with the platform and the version given to initialize,
    // an empty sess, and getServerSettings with v 0.
    AppFormats.prepareRequestBody(formats, first);
    final JSONObject details = first.getJSONObject("setClientDetails");
    assertEquals("android", details.getString("platform"));
    assertEquals("7", details.getString("subver"));
    assertEquals("", first.getString("sess"));
    assertEquals(0, first.getJSONObject("getServerSettings").getInt("v"));

    // The server's answer carries a session and acknowledges the details.
    formats.parseServerResponse(new JSONObject().put("sess", "s1")
        .put("setClientDetails", new JSONObject().put("state", true)));
    final JSONObject next = new JSONObject().put("getUsersList", new JSONObject());
    AppFormats.prepareRequestBody(formats, next);
    assertEquals("s1", next.getString("sess"));
    assertFalse(next.has("setClientDetails"));
    assertTrue(AppFormats.getRequestUrl(formats).endsWith("request.php?sd7sess=s1"));
  }

  @Test public void aUsersListRequestTravelsToTheServerAndBack() throws Exception {
    final AppFormats formats = AppFormats.initialize(RuntimeEnvironment.getApplication(), "7");
    // The port returned by start(0) goes into the server URL.
    AppFormats.setServerUrl("http://127.0.0.1:" + BackendServer.start(0) + "/");
    // Statuses may be added from another thread while the test reads them, so the list is
    // copy-on-write.
    final List<MessageStatus> statuses = new CopyOnWriteArrayList<>();
    formats.getUserCache().loadItems(null, null, 0, 10,
        (result, status, error, id) -> statuses.add(status));
    // The loop idles Robolectric's paused main looper in 50 ms steps, so tasks posted to it run.
    // It also sleeps so other threads can progress, and it stops when DELIVERED arrives or ten
    // seconds pass.
    final long end = System.currentTimeMillis() + 10000;
    while (!statuses.contains(MessageStatus.DELIVERED) && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      Thread.sleep(20);
    }
    // PENDING must come first and DELIVERED last. The session and clientDetailsSent show that the
    // server's answer was applied.
    assertEquals(MessageStatus.PENDING, statuses.get(0));
    assertEquals(MessageStatus.DELIVERED, statuses.get(statuses.size() - 1));
    assertFalse(formats.getSessionId().isEmpty());
    assertTrue(formats.clientDetailsSent);
  }
}
