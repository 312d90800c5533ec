/*
 * Builds an AgeRangeView by hand over a LinearLayout holding two labels and a RangeSeekBar under
 * the ids the view looks up, plus a listener that records the last reported pair. The tests check
 * that selecting ages sets the bar's bounds, selection and labels, that invalid pairs throw, and
 * that a bar change reaches both the listener and the labels.
 */
package com.dratanor.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.view.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgeRangeViewTest {

  private TextView minText;
  private TextView maxText;
  private RangeSeekBar bar;
  private AgeRangeView view;
  private int[] reported;

  @Before public void create() {
    Context context = RuntimeEnvironment.getApplication();
    LinearLayout panel = new LinearLayout(context);
    // Every child gets the id the view searches the panel for; a child without its id would not be
    // found.
    minText = add(panel, new TextView(context), ViewIds.textViewMinAge);
    maxText = add(panel, new TextView(context), ViewIds.textViewMaxAge);
    bar = add(panel, new RangeSeekBar(context), ViewIds.rangeSeekBarAge);
    // reported stays null until the view calls the listener, and each call replaces it with a new
    // two-element array.
    view = new AgeRangeView(panel, (min, max) -> reported = new int[] {min, max});
  }

  /**
   * The generic return type hands back the child as its own class, so the fields need no cast.
   */
  private static <T extends android.view.View> T add(LinearLayout panel, T child, int id) {
    child.setId(id);
    panel.addView(child);
    return child;
  }

  @Test public void selectedAgesMoveTheBarWithinSixteenToSixtyAndLabelTheEnds() {
    // 16 and 60 are the absolute bounds as well as the selection here, so the whole bar is
    // selected and each label reads "N years".
    view.setSelectedAges(16, 60);
    assertEquals(Integer.valueOf(16), bar.getAbsoluteMinValue());
    assertEquals(Integer.valueOf(60), bar.getAbsoluteMaxValue());
    assertEquals(Integer.valueOf(16), bar.getSelectedMinValue());
    assertEquals(Integer.valueOf(60), bar.getSelectedMaxValue());
    assertEquals("16 years", minText.getText().toString());
    assertEquals("60 years", maxText.getText().toString());
  }

  @Test public void agesOutsideTheRangeOrCrossedAreRefused() {
    // The three refused cases: a minimum of 15 below 16, a minimum of 40 above the maximum of 30,
    // and a maximum of 61 above 60.
    assertThrows(IllegalArgumentException.class, () -> view.setSelectedAges(15, 30));
    assertThrows(IllegalArgumentException.class, () -> view.setSelectedAges(40, 30));
    assertThrows(IllegalArgumentException.class, () -> view.setSelectedAges(20, 61));
  }

  @Test public void barChangesReachTheListenerAndTheLabels() {
    // Calling the bar's callback directly acts like a drag to 22..35; only the maximum label is
    // checked, reading "35 years".
    view.onRangeSeekBarValuesChanged(22, 35);
    assertEquals(22, reported[0]);
    assertEquals(35, reported[1]);
    assertEquals("35 years", maxText.getText().toString());
  }
}
