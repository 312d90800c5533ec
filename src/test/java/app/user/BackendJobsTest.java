/*
 * Exercises the SDK's jobs end to end, the way the app calls them, against a backend on loopback:
 * login, listing nearby users through a filter, chat delivery between two accounts, posting and
 * deleting a post, and loading an uploaded picture. Each test builds its users with register and
 * logout from ScreenTestBase, then runs a job through await, which blocks until the callback fires
 * and hands back its arguments; the tests read index 0 as the result, 1 as the MessageStatus and 2
 * as the error. The shared objects me and formats carry the session between those calls.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.credential.LoginCredentials;
import app.filter.AndCondition;
import app.filter.criteria.DistanceFilter;
import app.filter.criteria.SexFilter;
import app.model.ChatMessage;
import app.model.Gender;
import app.model.Listener;
import app.model.MessageQueue;
import app.model.MessageStatus;
import app.model.Repository;
import app.model.TextMessage;
import app.model.UserEntity;
import app.net.ApiError;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dratanor.ScreenTestBase;

/** The SDK's jobs, called as the app calls them, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest extends ScreenTestBase {

  /**
   * Each logout also checks that the session really ended, so later logins start from a logged-out
   * state.
   */
  @Override protected void logout() throws Exception {
    super.logout();
    assertFalse(me.isLoggedIn());
  }

  private Object[] login(String name, String password) throws Exception {
    // The last two constructor arguments are fixed at 0 for every login in these tests.
    return await(cb -> me.sendRequest(new LoginCredentials(name, password, 0, 0), cb));
  }

  @Test public void registerThenLogIn() throws Exception {
    final long id = register("anna", Gender.WOMAN);
    logout();
    assertEquals(MessageStatus.DELIVERED, login("anna", "secret")[1]);
    assertTrue(me.isLoggedIn());
    // The id that register returned is compared with getCreatedTime, so after logging in again the
    // session must belong to the same account.
    assertEquals(id, me.getCreatedTime());
    assertEquals("anna", me.getName());
  }

  @Test public void aWrongPasswordReachesTheCaller() throws Exception {
    register("bert", Gender.MAN);
    logout();
    final Object[] outcome = login("bert", "guess");
    assertEquals(MessageStatus.ERROR, outcome[1]);
    // The error travels to the caller as an ApiError at index 2; the test pins the code the server
    // sends for this case.
    assertEquals(1002, ((ApiError) outcome[2]).getCode());
    assertFalse(me.isLoggedIn());
  }

  @Test public void nearbyUsersAreListedThroughAFilter() throws Exception {
    // "near" lies about 130 m from the filter's centre, "far" several hundred kilometres away, and
    // "guy" is a man, so the Sex and Distance filters together leave only "near".
    register("near", Gender.WOMAN, 52.521, 13.401);
    logout();
    register("far", Gender.WOMAN, 48.14, 11.58);
    logout();
    register("guy", Gender.MAN);
    final AndCondition nearbyWomen = new AndCondition(new SexFilter(Gender.WOMAN),
        new DistanceFilter(5000, 52.52, 13.40));
    // A screen that has stopped listening hears of the listed users no more; one still listening does.
    final int[] heard = new int[2];
    final Listener stopped = () -> heard[0]++, listening = () -> heard[1]++;
    formats.getUserCache().addStoreListener(stopped);
    formats.getUserCache().addStoreListener(listening);
    // The removal happens before the load starts, so heard[0] must stay 0 while heard[1] counts
    // the notifications the load sends.
    formats.getUserCache().removeStoreListener(stopped);
    final Object[] outcome = await(cb -> formats.getUserCache().loadItems(nearbyWomen, null, 0, 10, cb));
    final List<String> names = new ArrayList<>();
    for (Object user : (List<?>) outcome[0]) names.add(((UserEntity) user).getName());
    assertEquals(List.of("near"), names);
    assertEquals(0, heard[0]);
    assertTrue(heard[1] > 0);
    // The remaining listener is removed so it does not outlive the test.
    formats.getUserCache().removeStoreListener(listening);
  }

  @Test public void aChatMessageSentByOneUserIsReadByTheOther() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    logout();
    final long bert = register("bert", Gender.MAN);
    final MessageQueue toAnna = formats.getStatusManager()
        .createMessageQueue(formats.getUserCache().getUser(anna));
    // Bert sends while logged in; the message has to be DELIVERED before Bert logs out for Anna to
    // read it from the server.
    assertEquals(MessageStatus.DELIVERED, await(cb -> toAnna.enqueueTextMessage("Hallo Anna", null, null, cb))[1]);
    logout();
    login("anna", "secret");
    final MessageQueue withBert = formats.getStatusManager()
        .createMessageQueue(formats.getUserCache().getUser(bert));
    // The list at index 0 holds the conversation, and its first entry must be Bert's text with
    // Bert as sender.
    final Object[] outcome = await(cb -> withBert.enqueueChatMessage(null, 0, 10, true, true, false, cb));
    final TextMessage message = (TextMessage) ((List<?>) outcome[0]).get(0);
    assertEquals("Hallo Anna", message.getText());
    assertEquals(bert, message.getSender().getCreatedTime());
  }

  private List<Long> postIds(Repository posts) throws Exception {
    final List<Long> ids = new ArrayList<>();
    // Calling removeById with 0 answers the current post list at index 0; the helper reduces it to
    // ids.
    for (Object post : (List<?>) await(cb -> posts.removeById(0, cb))[0]) ids.add(((ChatMessage) post).getID());
    return ids;
  }

  @Test public void aPostIsPublishedAndDeleted() throws Exception {
    register("anna", Gender.WOMAN);
    final Repository posts = formats.getDefaultPostsBO();
    // Calling countByName with the post text is the step after which the listing below includes a
    // post with that text.
    assertEquals(MessageStatus.DELIVERED, await(cb -> posts.countByName("Sunny today", null, null, cb))[1]);
    final Object[] listed = await(cb -> posts.removeById(0, cb));
    final ChatMessage post = (ChatMessage) ((List<?>) listed[0]).get(0);
    assertEquals("Sunny today", post.getText());
    assertEquals(MessageStatus.DELIVERED, await(cb -> posts.remove(post, cb))[1]);
    // The id is checked against a fresh listing, not the earlier one, so the deletion must have
    // reached the server.
    assertFalse(postIds(posts).contains(post.getID()));
  }

  @Test public void anUploadedPictureLoadsBack() throws Exception {
    register("anna", Gender.WOMAN);
    final String avatar = me.getDescription();
    // The avatar address is kept in the description field; the message argument prints it if the
    // check fails.
    assertTrue(avatar, avatar.contains("getAvatarImage.php"));
    final Object[] loaded = new Object[2];
    formats.loadImage(avatar, 0, 0, (bitmap, error, url, w, h) -> {
      loaded[0] = bitmap;
      loaded[1] = error;
    });
    // Either field ends the wait: a bitmap on success, an error otherwise, so a failed load stops
    // the wait instead of running until a timeout.
    waitFor(() -> loaded[0] != null || loaded[1] != null);
    // The error text serves as the failure message, so a failed load shows why.
    assertNotNull(String.valueOf(loaded[1]), loaded[0]);
    final Bitmap picture = (Bitmap) loaded[0];
    assertEquals(30, picture.getHeight());
    assertEquals(20, picture.getWidth());
  }
}
