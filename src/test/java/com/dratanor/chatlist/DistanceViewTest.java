/*
 * Opens the main screen, moves its pager to the match game page and finds that fragment among the
 * support fragment manager's fragments, along with the distance popup by id. The tests tap popup
 * entries and call selectDistance, then read each entry's pressed state, the distance stored in
 * the fragment's filters and the value a DistanceView hands to its callback.
 */
package com.dratanor.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.MainActivity;
import com.dratanor.MatchGameFragment;
import com.dratanor.ScreenTestBase;
import com.dratanor.ViewIds;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The match game's distance popup: six entries for the search distance ids 1 to 6. */
@RunWith(RobolectricTestRunner.class)
public class DistanceViewTest extends ScreenTestBase {

  private MatchGameFragment game;
  private ViewGroup popup;

  @Before public void openTheMatchGame() throws Exception {
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ViewPager) main.findViewById(ViewIds.content_frame)).setCurrentItem(3);
    // Running the queued work after the page change lets the pager attach the match game fragment
    // before the loop below searches for it; if none is found, game stays null.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    // When several fragments match, the last one in the manager's list is kept.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments())
      if (fragment instanceof MatchGameFragment) game = (MatchGameFragment) fragment;
    // The popup is looked up in the whole activity, not within the fragment's view.
    popup = (ViewGroup) main.findViewById(ViewIds.fragment_match_game_popupDistance);
  }

  private TextView entry(int id) {
    return (TextView) popup.findViewById(id);
  }

  @Test public void aGuestsTapStoresTheEntrysDistanceAndKeepsItPressed() {
    // a guest's stored distance is 6 (worldwide); the fifth entry names the user's country
    assertTrue(entry(ViewIds.dp_textView6).isPressed());
    assertEquals("My country", entry(ViewIds.dp_textView5).getText().toString());

    entry(ViewIds.dp_textView2).performClick();
    // Advances the looper 300 ms so work the click posts with a delay has run before the stored
    // filter is read.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    // The tapped entry's id, 2, becomes the filter's distanceIndex.
    assertEquals(2, game.getLocationStore().getMgFilters().distanceIndex);
    assertTrue(entry(ViewIds.dp_textView2).isPressed());
    assertFalse(entry(ViewIds.dp_textView6).isPressed());
  }

  @Test public void distancesMapToTheirEntriesZeroToTheFirstAndOthersToNone() {
    final int[] reported = new int[1];
    // A second DistanceView over the same popup, created with distance 0, which presses the first
    // entry.
    final DistanceView view = new DistanceView(game, popup, 0, distance -> reported[0] = distance);
    assertTrue(entry(ViewIds.dp_textView1).isPressed());

    view.selectDistance(4);
    assertTrue(entry(ViewIds.dp_textView4).isPressed());
    assertFalse(entry(ViewIds.dp_textView1).isPressed());

    // 7 has no entry, so the entry pressed before is released and none is pressed.
    view.selectDistance(7);
    assertFalse(entry(ViewIds.dp_textView4).isPressed());

    // A tap on the fifth entry passes its distance, 5, to the callback given above.
    entry(ViewIds.dp_textView5).performClick();
    assertEquals(5, reported[0]);
  }
}
