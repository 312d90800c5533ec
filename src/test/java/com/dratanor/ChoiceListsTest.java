/*
 * Checks that spinner choices change what the app does. A search filter set through the main menu
 * narrows the radar page to members of that sex and age, and the support form enables sending only
 * once a real reason is chosen. Screens are reached by clicking a menu item, checking the intent
 * it started and showing the screen from it. choose picks a spinner entry by its shown text and
 * idles the looper so the selection takes effect.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Gender;
import app.model.UserEntity;

import com.dratanor.secondary_activities.settings.CommunitySettingsActivity;
import com.dratanor.secondary_activities.settings.SearchFilterActivity;
import com.dratanor.secondary_activities.settings.SupportFormActivity;
import com.dratanor.view.RadarView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The choice lists say what the app does with the choice: the search filter's sex and age, and the support reasons. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListsTest extends ScreenTestBase {

  /** Taps a left menu item of the main screen and shows the screen it opens. */
  private static <T extends Activity> T open(Activity from, int item, Class<T> screen) throws Exception {
    // The click only records an intent with the shadow. Nothing starts until show builds the
    // screen from that intent.
    from.findViewById(item).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedActivity removes the intent it returns, so each call sees only the screen
    // started by its own click.
    final Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), next.getComponent().getClassName());
    return show(screen, next);
  }

  /** Picks the entry with the given text, as a user does. */
  private static void choose(Spinner spinner, String entry) {
    // Entries are compared by toString, so the text must match exactly. If no entry matches, the
    // test fails and names the missing text.
    final Adapter items = spinner.getAdapter();
    for (int i = 0; i < items.getCount(); i++) {
      if (entry.equals(items.getItem(i).toString())) {
        spinner.setSelection(i);
        // Idling runs the selection callback posted to the looper before choose returns.
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no entry " + entry);
  }

  /** Sets the search filter from the main screen's menu: community settings, then search filter. */
  private static void searchFor(MainActivity main, String sex, String age) throws Exception {
    // Item 9 of the left menu opens community settings, and its search filter row opens the filter
    // screen.
    final Activity settings = open(main, ViewIds.fragment_menuLeft_Item9TextView, CommunitySettingsActivity.class);
    final SearchFilterActivity filter = open(settings, ViewIds.fcs_textViewSearchFilter, SearchFilterActivity.class);
    final ListView rows = (ListView) filter.findViewById(ViewIds.fsf_listView1);
    // Measuring and laying out the list by hand creates its row views. The 2000 px height leaves
    // room for the five spinner rows and the row after them.
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 2000);
    // The row order is fixed: sex, age, distance, height, figure. Only the first two vary between
    // calls; the rest stay at 50 km and any.
    final String[] choices = {sex, age, "50 km", "any height", "any figure"};
    for (int row = 0; row < choices.length; row++) {
      choose((Spinner) rows.getChildAt(row).findViewById(ViewIds.tasli_spinnerValue), choices[row]);
    }
    // The row after the last spinner saves the filter, and the filter screen finishing marks the
    // save.
    rows.getChildAt(choices.length).performClick();
    waitFor("the filter saved", filter::isFinishing);
  }

  /** The radar page asks again with the filter; waits until it shows just these members. */
  private static void radarShows(MainActivity main, Set<String> expected) throws Exception {
    // Page 2 of the pager shows the radar fragment, which the adapter returns from
    // getChatFragment. onDataLoaded makes it ask again with the saved filter.
    main.pager.setCurrentItem(2);
    final RadarFragment radar = main.pagerAdapter.getChatFragment();
    radar.onDataLoaded();
    // RadarView's private users list is read by reflection. The names are compared as a sorted
    // set, so order and duplicates do not matter.
    final Field users = RadarView.class.getDeclaredField("users");
    users.setAccessible(true);
    waitFor("the radar showing " + expected, () -> {
      final Set<String> names = new TreeSet<>();
      try {
        for (Object user : (List<?>) users.get(radar.radarView)) names.add(((UserEntity) user).getName());
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      return names.equals(expected);
    });
  }

  @Test public void theSearchFilterKeepsTheChosenSexAndAgeOnTheRadar() throws Exception {
    // Three members near the same point, then the searcher aged 33: a woman of 24, a woman of 44
    // and a man of 27. A woman aged 20 – 30 leaves only the first. A man of any age leaves only
    // the man, so the searcher does not show on his own radar.
    register("anna", Gender.WOMAN, 24, 52.5201, 13.4001);
    logout();
    register("berta", Gender.WOMAN, 44, 52.5202, 13.4002);
    logout();
    register("carl", Gender.MAN, 27, 52.5203, 13.4003);
    logout();
    register("me", Gender.MAN, 33, 52.52, 13.40);
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(1000);

    searchFor(main, "a woman", "20 – 30");
    radarShows(main, Set.of("anna"));
    // The radar's name line joins name and age with a comma, as in "anna, 24".
    assertEquals("anna, 24", ((TextView) main.pagerAdapter.getChatFragment().getView()
        .findViewById(ViewIds.textViewNameAndAge)).getText().toString());

    searchFor(main, "a man", "any age");
    radarShows(main, Set.of("carl"));
  }

  @Test public void aRealSupportReasonCanBeSent() throws Exception {
    register("hans", Gender.MAN, 30, 52.52, 13.40);
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(1000);
    final SupportFormActivity form = open(main, ViewIds.fragment_menuLeft_Item13TextView, SupportFormActivity.class);
    final Spinner reason = (Spinner) form.findViewById(ViewIds.fsf_spinnerReason);
    ((EditText) form.findViewById(ViewIds.fsf_editTextEmail)).setText("hans@example.org");
    ((EditText) form.findViewById(ViewIds.fsf_editTextDescription)).setText("How do I change my city?");
    final TextView send = (TextView) form.findViewById(ViewIds.fsf_buttonSend);
    // The form opens on the placeholder reason with send disabled, although email and description
    // are already filled. Choosing a real reason is what enables it.
    assertEquals("Choose a reason", reason.getSelectedItem().toString());
    assertFalse(send.isEnabled());
    choose(reason, "General question");
    assertTrue(send.isEnabled());
    send.performClick();
    waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
    // Success is shown as the message-sent string in a toast.
    assertEquals(form.getString(StringRes.fragment_support_form_message_sent), ShadowToast.getTextOfLatestToast());
  }
}
