/*
 * Drives the radar, the meet-up page and another member's profile through the main screen under
 * Robolectric, with members registered on a live server at chosen coordinates. A typical test
 * registers other members and then the viewer, starts the main activity, swipes to the radar and
 * waits until its details card names the expected member. The profile is opened by tapping that
 * card, and its buttons or context menu send likes, favourites, blocks and reports that the test
 * then waits to see on the user object and the screen. Where a field is private, reflection reads
 * it, so renaming userPositions, screenX or getCurrentLocation2 breaks these tests.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Gender;
import app.model.UserEntity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.view.RadarView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The radar, the meet-up page and another member's profile, driven as a user does from the main
 * screen, against the backend stand-in holding other members.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersScreensTest extends ScreenTestBase {

  /**
   * Builds the main activity through all of its start-up steps; the tests then wait on screen
   * state rather than idling for a fixed time.
   */
  private MainActivity startMain() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Swipes to the radar page and waits until its details card names the selected member. */
  private static RadarFragment radarShowing(MainActivity main, String nameAndAge) throws Exception {
    // Page 2 of the pager is the radar, held by the fragment that getChatFragment returns.
    main.pager.setCurrentItem(2);
    final RadarFragment radar = main.pagerAdapter.getChatFragment();
    // The card text is polled, since members arrive from the server in the background and the
    // first one shown may not yet be the expected one.
    waitFor("the radar to show " + nameAndAge,
        () -> nameAndAge.equals(text(radar.getView(), ViewIds.textViewNameAndAge)));
    return radar;
  }

  /** Opens the profile of the member shown on the radar, by tapping the card's picture. */
  private OthersProfileFragment openProfileFromRadar(MainActivity main, RadarFragment radar) throws Exception {
    radar.getView().findViewById(ViewIds.imageViewUserIcon).performClick();
    // Robolectric records the profile's intent instead of launching it, so the activity is built
    // here with that same intent.
    final Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(OthersProfileActivity.class.getName(), intent.getComponent().getClassName());
    final OthersProfileActivity activity = Robolectric.buildActivity(OthersProfileActivity.class, intent).setup().get();
    final OthersProfileFragment profile = (OthersProfileFragment) activity.getSupportFragmentManager()
        .findFragmentById(ViewIds.as_othersprofile_fragment);
    // Both fields are filled once the profile's data has loaded; the tests read them right after
    // this returns.
    waitFor("the profile", () -> profile.user != null && profile.postsAdapter != null);
    return profile;
  }

  private static void confirm() {
    final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs the work that the positive button posted before the test checks
    // its effect.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void theRadarShowsTheNearestMemberAndOpensTheirProfile() throws Exception {
    // Anna is about 13 m from the viewer and Carl about 11 km, so the radar's card shows Anna.
    final long anna = register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    post("Hello from Anna");
    logout();
    register("carl", Gender.MAN, 35, 52.60, 13.50);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    final OthersProfileFragment profile = openProfileFromRadar(main, radarShowing(main, "anna, 30"));
    assertEquals(anna, profile.user.getCreatedTime());
    waitFor("anna's post", () -> profile.postsAdapter.getCount() == 1);
    // The news list counts Anna's post and her picture, so it settles at 2.
    waitFor("anna's news: her post and her picture", () -> profile.newsAdapter.getCount() == 2);
    assertFalse(text(profile.getView(), ViewIds.uil_textViewDistance).isEmpty());
    assertFalse(text(profile.getView(), ViewIds.uil_textViewStatus).isEmpty());
  }

  @Test public void twoMembersAtOneSpotAreBothPlacedOnTheRadar() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    logout();
    register("carl", Gender.MAN, 35, 52.5201, 13.4001);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    main.pager.setCurrentItem(2);
    final RadarView radar = main.pagerAdapter.getChatFragment().radarView;
    // userPositions is private, so it is read by reflection; the wait ends only when both members
    // have a position.
    final Field positions = RadarView.class.getDeclaredField("userPositions");
    positions.setAccessible(true);
    waitFor("both on the radar", () -> {
      try {
        return ((List<?>) positions.get(radar)).size() == 2;
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });
    for (Object position : (List<?>) positions.get(radar)) {
      final Field x = position.getClass().getDeclaredField("screenX");
      x.setAccessible(true);
      // The two members share one spot, and each must still get a real screen x instead of NaN.
      assertFalse(Float.isNaN(x.getFloat(position)));
    }
  }

  @Test public void likeFavouriteUnfavouriteAndReportReachTheServerAndTheScreen() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    final OthersProfileFragment profile = openProfileFromRadar(main, radarShowing(main, "anna, 30"));
    final UserEntity anna = profile.user;
    final View box = profile.getView();

    box.findViewById(ViewIds.qbl_imageButtonLike).performClick();
    // The like step waits on isOnline, the flag the user object shows once the like has reached
    // the server.
    waitFor("the like", anna::isOnline);
    assertFalse(box.findViewById(ViewIds.qbl_imageButtonLike).isEnabled());

    final CompoundButton favourite = (CompoundButton) box.findViewById(ViewIds.qbl_imageButtonFollow);
    favourite.performClick();
    waitFor("the favourite", anna::isFollowed);
    // The toggle is disabled while the request runs; waiting for it to be enabled again means the
    // answer is in.
    waitFor("the favourite toggle", favourite::isEnabled);
    assertTrue(favourite.isChecked());
    // Menu entry 1 is the one that removes the favourite after the dialog is confirmed.
    profile.onContextItemSelected(new RoboMenuItem(ViewIds.other_profile_qb_more_menu_1));
    confirm();
    waitFor("the favourite's removal", () -> !anna.isFollowed() && !favourite.isChecked());

    // Menu entry 3 leads, once confirmed, to isFlagged.
    profile.onContextItemSelected(new RoboMenuItem(ViewIds.other_profile_qb_more_menu_3));
    confirm();
    waitFor("the report", anna::isFlagged);
  }

  @Test public void aBlockedMemberLeavesTheRadar() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    logout();
    register("carl", Gender.MAN, 35, 52.60, 13.50);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    final RadarFragment radar = radarShowing(main, "anna, 30");
    final OthersProfileFragment profile = openProfileFromRadar(main, radar);

    // Menu entry 2 blocks the member: the profile activity finishes at once, and the block reaches
    // the user object later.
    profile.onContextItemSelected(new RoboMenuItem(ViewIds.other_profile_qb_more_menu_2));
    confirm();
    assertTrue(profile.getActivity().isFinishing());
    waitFor("the block", profile.user::isBlocked);

    // A new list is requested with no delay, so the radar drops Anna and shows the next nearest
    // member, Carl.
    radar.delayRequestNewUsersList2(0);
    radarShowing(main, "carl, 35");
  }

  @Test public void aFreeMemberMeetsTheVipOfferOnTheRadarFilters() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    final RadarFragment radar = radarShowing(main, "anna, 30");
    radar.getView().findViewById(ViewIds.rfb_imageButtonGender).performClick();
    // For a free member the gender button shows the VIP offer instead of the gender popup.
    assertEquals(View.GONE, radar.getView().findViewById(ViewIds.fragment_radar_popGender).getVisibility());
    assertEquals(View.VISIBLE, radar.getView().findViewById(ViewIds.fragment_radar_buyVipSubscrLayout).getVisibility());
  }

  @Test public void theGenderFilterKeepsOnlyWomenOnTheRadar() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.60, 13.50);
    logout();
    register("carl", Gender.MAN, 35, 52.5201, 13.4001);
    logout();
    final MainActivity main = startMain();
    // Carl is about 13 m from the centre the viewer sees and Anna about 11 km, so Carl shows
    // first.
    final RadarFragment radar = radarShowing(main, "carl, 35");
    radar.getView().findViewById(ViewIds.rfb_imageButtonGender).performClick();
    ((CheckBox) radar.getView().findViewById(ViewIds.checkBoxGenderMale)).performClick();
    radarShowing(main, "anna, 30");
  }

  @Test public void aChosenCityCentresTheRadarThere() throws Exception {
    register("hanna", Gender.WOMAN, 30, 53.5511, 9.9937);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    final RadarFragment radar = radarShowing(screen.get(), "hanna, 30");
    // Hanna is about 255 km away from the viewer in Berlin, so her distance is shown in
    // kilometres.
    assertTrue(text(radar.getView(), ViewIds.uil_textViewDistance).endsWith(screen.get().getString(StringRes.km)));
    // the city picker (YourLocationActivity) answers Hamburg, and the main screen shows again
    screen.pause().stop();
    // The result is handed straight to the radar fragment with request code 8721 and the extras it
    // reads.
    radar.onActivityResult(8721, Activity.RESULT_OK, new Intent().putExtra("CITY_NAME_RESULT_EXTRA", "Hamburg")
        .putExtra("LATITUDE_RESULT_EXTRA", 53.5511).putExtra("LONGITUDE_RESULT_EXTRA", 9.9937));
    screen.restart().resume();
    // The chosen centre equals Hanna's coordinates, so after the screen resumes her distance reads
    // 0 metres.
    waitFor("hanna at her real distance", () -> text(radar.getView(), ViewIds.uil_textViewDistance)
        .equals("0 " + screen.get().getString(StringRes.m)));
    // the posts page reads the same chosen place
    final Method postsPlace = PostsFragment.class.getDeclaredMethod("getCurrentLocation2");
    postsPlace.setAccessible(true);
    assertEquals(53.5511, ((Location) postsPlace.invoke(screen.get().pagerAdapter.getListFragment())).getLatitude(), 1e-6);
  }

  @Test public void theMeetUpPageShowsMembersNearby() throws Exception {
    // Five women at the viewer's own spot, so the meet-up page has members to fill its boxes with.
    for (String name : new String[] {"anna", "berta", "clara", "dora", "emma"}) {
      register(name, Gender.WOMAN, 30, 52.52, 13.40);
      logout();
    }
    final MainActivity main = startMain();
    final MeetUpFragment meetUp = main.pagerAdapter.getGuestFragment();
    // The overlay of the first woman's box stays hidden until a member's photo is shown in it.
    final View overlay = meetUp.getView().findViewById(ViewIds.meetup_box_title_woman1_photoOverlay);
    waitFor("a member's photo", () -> overlay.getVisibility() == View.VISIBLE);
    assertTrue(text(overlay, ViewIds.user_photo_overlay_name).endsWith(", 30"));
  }

  @Test public void theProfilesPostsPageOnScrollingToTheEnd() throws Exception {
    register("anna", Gender.WOMAN, 30, 52.5201, 13.4001);
    // Two posts in one second, then nine a second later: the first page of ten ends inside the
    // older second, so the next page (older than the last one shown) brings the eleventh.
    post("Older post 1");
    post("Older post 2");
    // The pause of over a second puts the later nine posts into a newer second than the first two.
    Thread.sleep(1100);
    for (int i = 0; i < 9; i++) post("Post " + i);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = startMain();
    final OthersProfileFragment profile = openProfileFromRadar(main, radarShowing(main, "anna, 30"));
    waitFor("the first page", () -> profile.postsAdapter.getCount() == 10);

    final AbsListView list = (AbsListView) profile.getView().findViewById(ViewIds.tab1_listView);
    final AbsListView.OnScrollListener paging = new ProfileScrollListener(profile);
    // First visible item 5 plus 5 visible items reaches the total of 10, so the list counts as
    // scrolled to its end.
    paging.onScroll(list, 5, 5, 10);
    // Paging starts only when scrolling stops, so the idle state is reported after the scroll
    // position.
    paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    waitFor("the next page", () -> profile.postsAdapter.getCount() == 11);

    // A page of pictures that fails to load leaves the next scroll free to ask again.
    waitFor("the pictures page", () -> !profile.newsLoading);
    // With the server stopped, the next page of pictures fails; newsLoading must still end, or
    // further scrolls would never ask again.
    BackendServer.stop();
    paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    waitFor("the failed pictures page to end", () -> !profile.newsLoading);
  }
}
