/*
 * Feeds server JSON to AppFormats and checks the parsed state: a users list fills the user cache,
 * a message list is routed into open chats, and ChatCountImpl.insertSorted keeps one entry per
 * repeated message. Each test gets a fresh instance from initialize, and the singleton is cleared
 * afterwards.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.model.Gender;
import app.model.Listener;
import app.model.Message;
import app.model.MessageQueue;
import app.model.OnlineStatus;
import app.model.Store;
import app.model.UserEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

  private AppFormats formats;
  /**
   * Server dates are seconds since the epoch, while the parsed read date is compared in
   * milliseconds.
   */
  private final long now = System.currentTimeMillis() / 1000;

  @Before public void start() {
    formats = AppFormats.initialize(RuntimeEnvironment.getApplication(), "7");
  }

  /**
   * Clears the static singleton by reflection after each test, so none carries over to the next.
   */
  @After public void dropInstance() throws Exception {
    final Field instance = AppFormats.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /**
   * Builds one message with sender and receiver ids; both dates are in seconds.
   */
  private static JSONObject message(long id, long from, long to, String text, long date, long readDate)
      throws Exception {
    return new JSONObject().put("id", id).put("from", from).put("to", to).put("txt", text)
        .put("date", date).put("readDate", readDate);
  }

  @Test public void aUsersListFillsTheUserCacheAndTellsItsListeners() throws Exception {
    final Store store = formats.getUserCache();
    final int[] changes = {0};
    final Listener listener = () -> changes[0]++;
    store.addStoreListener(listener);

    // Ann has every field, while Ben lacks sex, image and online status, which checks the defaults
    // MAN and OFFLINE.
    AppFormats.parseServerResponseSync(formats, new JSONObject().put("getUsersList",
        new JSONObject().put("users", new JSONArray()
            .put(new JSONObject().put("id", 2).put("name", "Ann").put("sex", "Frau").put("img", "a.png")
                .put("onlineStatus", "online_mobile").put("onlineStatusTimestamp", now))
            .put(new JSONObject().put("id", 3).put("name", "Ben")))));

    final UserEntity ann = store.getUser(2);
    assertEquals("Ann", ann.getName());
    assertEquals(Gender.WOMAN, ann.getGender());
    assertEquals("a.png", ann.getDescription());
    assertEquals(OnlineStatus.ONLINE_MOBILE, ann.getSettings());
    assertEquals(Gender.MAN, store.getUser(3).getGender());
    assertEquals(OnlineStatus.OFFLINE, store.getUser(3).getSettings());
    // The listener fires once for the whole list, not once per user.
    assertEquals(1, changes[0]);
  }

  @Test public void aChatMessageListGoesToTheOpenChatOfEachPartnerNewestFirst() throws Exception {
    // Logs in as user 1, so messages between users 1 and 2 belong to the chat with Ann.
    formats.currentUser.handleLoginResponse(new JSONObject().put("state", true), new JSONObject()
        .put("id", 1).put("name", "Me").put("img", "m.png").put("lat", 0).put("long", 0).put("regtime", 1));
    final UserEntity ann = formats.getUserCache().getUser(2);
    final MessageQueue chat = formats.getStatusManager().createMessageQueue(ann);

    final ArrayList parsed = ((ChatApi) formats.getStatusManager()).parseMessages(
        new JSONObject().put("messages", new JSONArray()
            .put(message(10, 2, 1, "hi", now - 120, 0))
            .put(message(11, 1, 2, "hello", now - 60, now - 30))
            .put(message(12, 3, 1, "elsewhere", now, 0))), null, false);

    // All three messages are parsed, but the one between users 3 and 1 stays out of Ann's chat.
    // The rest sit newest first, so id 11 (now - 60) comes before id 10 (now - 120).
    assertEquals(3, parsed.size());
    final ArrayList messages = chat.getMessages();
    assertEquals(2, messages.size());
    final OutgoingChatMessageImpl sent = (OutgoingChatMessageImpl) messages.get(0);
    assertEquals(11, sent.getID());
    // Its read date of now - 30 seconds comes back in milliseconds.
    assertEquals((now - 30) * 1000, sent.getMemberPairs()[0].second);
    final IncomingChatMessage received = (IncomingChatMessage) messages.get(1);
    assertEquals("hi", received.getText());
    assertSame(ann, received.getSender());
    // The incoming message was sent with readDate 0, and getSentTime gives 0.
    assertEquals(0, received.getSentTime());

    // The reply, confirmed by the server with id 20, goes to the head of the chat.
    final Object reply = ((ChatController) chat).handleSendResponse(
        new JSONObject().put("id", 20).put("date", now), "yo", new UserEntity[] {ann}, null);
    assertSame(reply, chat.getMessages().get(0));
  }

  @Test public void aCounterListKeepsAMessageDeliveredAgainOnce() throws Exception {
    formats.currentUser.handleLoginResponse(new JSONObject().put("state", true), new JSONObject()
        .put("id", 1).put("name", "Me").put("img", "m.png").put("lat", 0).put("long", 0).put("regtime", 1));
    final ChatApi api = (ChatApi) formats.getStatusManager();
    // Message 10 is parsed twice, first unread, then with a read date of now.
    final Object first = api.parseMessages(new JSONObject().put("messages", new JSONArray()
        .put(message(10, 2, 1, "hi", now - 120, 0))), null, false).get(0);
    final Object read = api.parseMessages(new JSONObject().put("messages", new JSONArray()
        .put(message(10, 2, 1, "hi", now - 120, now))), null, false).get(0);

    final LinkedList counter = new LinkedList();
    ChatCountImpl.insertSorted((Message) first, counter);
    ChatCountImpl.insertSorted((Message) read, counter);
    // insertSorted keeps one entry per message, and the later copy with the read date is the one
    // kept.
    assertEquals(1, counter.size());
    assertSame(read, counter.getFirst());
  }
}
