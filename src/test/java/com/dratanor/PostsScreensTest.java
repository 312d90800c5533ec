/*
 * Drives the posts tab, the livestream grid, the match game and the own posts list from
 * MainActivity under Robolectric. The members are registered through an override that gives every
 * one the same birth date and position. Helpers read lists back as texts or sender ids, pay a VIP
 * subscription, list live pictures through the data retriever and fake a drag for pull-to-refresh.
 * UI results are awaited with waitFor. SDK calls go through await, whose array holds the result at
 * index 0 and the status at index 1.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.model.Gender;
import app.model.MessageStatus;
import app.model.Notification2;
import app.model.UserEntity;
import app.payment.GooglePlayPayment;
import app.user.ErrorDetails;

import com.dratanor.dialog.DialogFactory;
import com.dratanor.prefs.ListItem;
import com.dratanor.secondary_activities.LivestreamActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The posts, livestream and match game screens, driven from the main screen as a logged-in member
 * would, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsScreensTest extends ScreenTestBase {

  /** A context menu as the platform hands it to onCreateContextMenu. */
  private static final class ContextMenuOf extends RoboMenu implements ContextMenu {
    /**
     * RoboMenu supplies the items and findItem. The header methods do nothing and return this,
     * since the tests only use the items.
     */
    ContextMenuOf(Context context) { super(context); }
    @Override public ContextMenu setHeaderTitle(int titleRes) { return this; }
    @Override public ContextMenu setHeaderTitle(CharSequence title) { return this; }
    @Override public ContextMenu setHeaderIcon(int iconRes) { return this; }
    @Override public ContextMenu setHeaderIcon(Drawable icon) { return this; }
    @Override public ContextMenu setHeaderView(View view) { return this; }
    @Override public void clearHeader() {}
  }

  @Override protected long register(String name, Gender sex) throws Exception {
    // Every member is born on 1 May 1990 and placed at the same coordinates.
    return register(name, sex, new GregorianCalendar(1990, Calendar.MAY, 1), 52.52, 13.40);
  }

  private static String postTexts(ListAdapter adapter) {
    // Appends each ListItem value's text with a trailing bar, so two posts A and B give "A|B|". A
    // contains check then matches any post.
    final StringBuilder texts = new StringBuilder();
    for (int i = 0; i < adapter.getCount(); i++) {
      texts.append(((ListItem) adapter.getItem(i)).value.getText()).append('|');
    }
    return texts.toString();
  }

  /** Pays a VIP subscription the way the store's purchase reaches the backend. */
  private void subscribe(String orderId) throws Exception {
    // The order is marked paid on the server first, so the purchase item added next is accepted
    // with status DELIVERED.
    BackendServer.markPaid(orderId);
    assertEquals(MessageStatus.DELIVERED, await(cb -> me.getItemList().addItem(new GooglePlayPayment("vip_subscription",
        "com.dratanor.test", "subs", orderId, System.currentTimeMillis(), 0, "", "token", "signature", true, false), cb))[1]);
  }

  /** Opens the livestream from the main screen's menu. */
  private LivestreamActivity openLivestream() throws Exception {
    final MainActivity main = start();
    // openLivestream only records an intent, and the livestream screen is built from it by hand.
    main.openLivestream();
    final Intent next = Shadows.shadowOf(main).getNextStartedActivity();
    return Robolectric.buildActivity(LivestreamActivity.class, next).setup().get();
  }

  private MainActivity start() throws Exception {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // One second of looper time runs the work the main screen posted at start.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return activity;
  }

  @Test public void thePostsTabListsThePostsAroundAndANewPostIsWrittenWithAPicture() throws Exception {
    // The first member writes a post before the second registers and becomes the viewer.
    register("anna", Gender.WOMAN);
    post("Hello from Anna");
    await(me::syncAll);
    final long bert = register("bert", Gender.MAN);
    final MainActivity activity = start();
    final PostsFragment posts = activity.pagerAdapter.getListFragment();
    final ListAdapter around = ((PullToRefreshListView) posts.postsTabLayout.findViewById(ViewIds.tabListLayout_listView1))
        .getRefreshableView().getAdapter();
    waitFor("anna's post", () -> postTexts(around).contains("Hello from Anna"));

    final View post = posts.getView().findViewById(ViewIds.pfb_imageButtonPost);
    // As a free member the tap shows the VIP offer and no dialog. After subscribe the same tap
    // opens the post dialog.
    post.performClick();
    assertEquals("a free member is offered VIP instead", View.VISIBLE,
        posts.getView().findViewById(ViewIds.fragment_posts_buyVipSubscrLayout).getVisibility());
    subscribe("GPA.posts-1");
    post.performClick();
    final DialogFactory dialog = (DialogFactory) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(ViewIds.snapchat_editTextMessage)).setText("Bert was here");
    // the picture comes back from the gallery and crop screens; the display time from the menu
    posts.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("output-path", png().getPath()));
    // The dialog fills the menu it is given, and clicking the 5-second item sets the display time.
    final ContextMenuOf menu = new ContextMenuOf(activity);
    dialog.onCreateContextMenu(menu, dialog.findViewById(ViewIds.snapchat_textViewSetTime), null);
    ((RoboMenuItem) menu.findItem(ViewIds.sst_menu_5seconds)).click();
    // The post is sent only after the upload toast, so it carries the picture.
    waitFor("the picture uploaded",
        () -> activity.getString(StringRes.photo_upload_success).equals(ShadowToast.getTextOfLatestToast()));
    dialog.findViewById(ViewIds.snapchat_buttonSend).performClick();
    waitFor("bert's post in the list", () -> postTexts(around).contains("Bert was here"));
    int bertsPictures = 0;
    // Counts the live pictures whose sender id is the second member's.
    for (Notification2 picture : livePictures()) if (picture.getSender().getCreatedTime() == bert) bertsPictures++;
    assertEquals("the profile picture and the post's", 2, bertsPictures);
  }

  private static void drag(View view, float fromY, float toY) {
    // Down, two moves and up, 10 ms apart at x = 100. The first move goes to the midpoint, so 100
    // to 400 passes 250 on the way.
    final long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
  }

  /** The ids of the users whose pictures the grid shows, in order. */
  private static List<Long> senders(GridView grid) {
    // The ids come from each picture sender's getCreatedTime, the value register returned for that
    // member.
    final List<Long> ids = new ArrayList<>();
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      ids.add(((Notification2) grid.getAdapter().getItem(i)).getSender().getCreatedTime());
    }
    return ids;
  }

  @Test public void theLivestreamShowsPicturesNewestOrBestFirstAndAPullLoadsNewOnes() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    final long bert = register("bert", Gender.MAN);
    await(me::syncAll);
    final long carl = register("carl", Gender.MAN);
    // Marking her picture as read is the like that livePictureLiked checks. It is what lifts her
    // picture to the top of the best order.
    final Notification2 annasPicture = livePicture(anna);
    assertEquals(MessageStatus.DELIVERED, await(annasPicture::markAsRead)[1]);
    final LivestreamActivity activity = openLivestream();
    final PullToRefreshGridView pull = activity.findViewById(ViewIds.ls_gridView1);
    final GridView grid = pull.getRefreshableView();
    waitFor("three pictures", () -> grid.getAdapter().getCount() == 3);
    // Newest first: the last member registered leads.
    assertEquals(List.of(carl, bert, anna), senders(grid));

    activity.findViewById(ViewIds.lsfb_imageButtonBest).performClick();
    // Best puts the liked picture first; the other two keep their newest-first order.
    assertEquals(List.of(anna, carl, bert), senders(grid));
    activity.findViewById(ViewIds.lsfb_imageButtonLatest).performClick();
    assertEquals(List.of(carl, bert, anna), senders(grid));

    // A picture is uploaded and posted with the text Look, and the call must come back DELIVERED
    // before the grid is pulled.
    final ErrorDetails picture = (ErrorDetails) uploadPicture();
    assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getDefaultPostsBO().countByName("Look", picture, 5000L, cb))[1]);
    // The pull view must be laid out before touch events can reach its grid.
    pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    pull.layout(0, 0, 480, 800);
    drag(pull, 100, 400);
    // After the drag the grid reloads and holds four pictures, with the new picture's sender
    // first.
    waitFor("carl's new picture on top", () -> senders(grid).size() == 4 && senders(grid).get(0) == carl);
  }

  /** The newest live picture of the user, as the SDK lists them. */
  private Notification2 livePicture(long user) throws Exception {
    // Returns the first match in the list; if the member has none, the test fails with the
    // member's id.
    for (Notification2 picture : livePictures()) {
      if (picture.getSender().getCreatedTime() == user) return picture;
    }
    throw new AssertionError("no picture of user " + user);
  }

  private List<Notification2> livePictures() throws Exception {
    formats.getDataRetriever().addSyncItem(null);
    // The status at index 1 must be DELIVERED, and index 0 then holds the pictures.
    final Object[] list = await(cb -> formats.getDataRetriever().syncRange(Long.MAX_VALUE, Long.MIN_VALUE, cb));
    assertEquals(MessageStatus.DELIVERED, list[1]);
    final List<Notification2> pictures = new ArrayList<>();
    for (Object picture : (List<?>) list[0]) pictures.add((Notification2) picture);
    return pictures;
  }

  @Test public void aPictureOfTheLivestreamIsLikedAndItsAuthorFollowed() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    final LivestreamActivity activity = openLivestream();
    final GridView grid = ((PullToRefreshGridView) activity.findViewById(ViewIds.ls_gridView1)).getRefreshableView();
    waitFor("two pictures", () -> grid.getAdapter().getCount() == 2);
    grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 480, 800);
    // Child 1 is the older picture, the first member's, since the grid lists newest first.
    grid.getChildAt(1).findViewById(ViewIds.lgi_imageViewLargeIcon).performClick();
    final Dialog pictures = ShadowDialog.getLatestDialog();
    // The dialog's decor view is laid out by hand so that its inner views exist. Idling runs the
    // work it posted before the clicks.
    final View window = pictures.getWindow().getDecorView();
    window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    window.layout(0, 0, 480, 800);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    pictures.findViewById(ViewIds.dialog_pv_i_textViewLike).performClick();
    pictures.findViewById(ViewIds.dialog_pv_i_textViewFollow).performClick();
    // The follow button greys out on the click itself, so the follow's answer is awaited on anna.
    waitFor("like and follow delivered", () -> !pictures.findViewById(ViewIds.dialog_pv_i_textViewFollow).isEnabled()
        && livePictureLiked(anna) && formats.getUserCache().getUser(anna).isFollowed());
    assertTrue(formats.getUserCache().getUser(anna).isFollowed());
  }

  private boolean livePictureLiked(long user) {
    try {
      // Exceptions are turned into AssertionError so the call fits inside a waitFor condition.
      return livePicture(user).isRead();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test public void theMatchGameShowsAMemberSendsAYesToTheServerAndANoMovesOn() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    // The game asks only for members who signed up before the second preceding the request, so
    // anna's sign-up must lie two whole seconds back (on a warm run it otherwise falls inside).
    Thread.sleep(2000);
    await(me::syncAll);
    register("bert", Gender.MAN);
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Page 3 shows the match game, which the adapter returns from getSideFragment.
    activity.pager.setCurrentItem(3);
    final MatchGameFragment game = activity.pagerAdapter.getSideFragment();
    waitFor("a member on the card", () -> game.usersAdapter.getCount() > 0 && game.usersAdapter.getItem(0) != null);
    assertEquals(anna, ((UserEntity) game.usersAdapter.getItem(0)).getCreatedTime());
    // The card is built straight from the adapter, since only its buttons are clicked.
    final View card = game.usersAdapter.getView(0, null, game.gallery);
    card.findViewById(ViewIds.matchGame_qbbbl_toggleButtonLike).performClick();
    // The member's isOnline flag turning true in the user cache is what the test waits on.
    waitFor("the yes reached the server", () -> formats.getUserCache().getUser(anna).isOnline());

    // Next moves past the only candidate, so the no-more-users alert follows.
    card.findViewById(ViewIds.matchGame_qbbbl_imageViewNext).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(StringRes.matchGame_noMoreUsersMsg),
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test public void anOwnPostIsDeletedFromTheProfilePage() throws Exception {
    register("bert", Gender.MAN);
    post("Soon gone");
    final MainActivity activity = start();
    final ListView own = activity.findViewById(ViewIds.tab1_listView);
    waitFor("the own post listed", () -> own.getAdapter() != null && own.getAdapter().getCount() > 1);
    // getView builds row 0 straight from the adapter, without any layout.
    final View row = own.getAdapter().getView(0, null, own);
    row.findViewById(ViewIds.textViewDelete).performClick();
    // The positive button of the confirmation dialog performs the delete.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor("the delete confirmed",
        () -> activity.getString(StringRes.profile_delete_post_success).equals(ShadowToast.getTextOfLatestToast()));
    // The removeById(0) call is made after the delete and is expected to answer DELIVERED with an
    // empty list.
    final Object[] listed = await(cb -> formats.getDefaultPostsBO().removeById(0, cb));
    assertEquals(MessageStatus.DELIVERED, listed[1]);
    assertTrue(((List<?>) listed[0]).isEmpty());
  }
}
