/*
 * Checks the outgoing tab of the likes screen. A member the current user blocked is listed as the
 * first member of a row, keyed by her id. Choosing block from that row's menu and confirming
 * leaves her blocked and removes the row, so the list is empty. The row, the fragment's
 * selectedItem and the menu action are tied together by the More tap.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Gender;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dratanor.secondary_activities.notifications.LikesActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The news overview (the likes screen's outgoing tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrataNorApplication.class)
public class NewsOverviewScreenTest extends ScreenTestBase {

  @Test public void aLikedMemberIsListedAndBlockingHerRemovesTheRow() throws Exception {
    final long anna = register("anna", Gender.WOMAN);
    await(me::syncAll);
    register("bert", Gender.MAN);
    final app.model.UserEntity liked = formats.getUserCache().getUser(anna);
    // The block is done through the SDK and awaited before the screen opens, so the first load
    // already lists her.
    await(liked::block);

    final LikesActivity activity = Robolectric.buildActivity(LikesActivity.class).setup().get();
    final ListView outgoing = activity.findViewById(ViewIds.fpn_nto_listView);
    // The adapter is only set once the data arrives, hence the null check before the count.
    waitFor(() -> outgoing.getAdapter() != null && outgoing.getAdapter().getCount() > 0);
    final app.model.GroupMessage item = (app.model.GroupMessage) outgoing.getAdapter().getItem(0);
    assertEquals(anna, item.getMembers()[0].getCreatedTime());

    // The second toggle switches the screen's tab. Idling runs the fragment transaction before the
    // fragments are searched.
    activity.findViewById(ViewIds.nstl_toggleButton2).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    NewsOverviewFragment news = null;
    // The fragment is found by its type among the manager's fragments; if several match, the last
    // one wins.
    for (Object f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof NewsOverviewFragment) news = (NewsOverviewFragment) f;
    }
    outgoing.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    outgoing.layout(0, 0, 480, 800);
    // Tapping More on the first row records that row's item as selectedItem, which the menu action
    // then uses.
    outgoing.getChildAt(0).findViewById(ViewIds.noli_imageViewMore).performClick();
    assertEquals(item, news.selectedItem);
    news.onContextItemSelected(new RoboMenuItem(ViewIds.news_overview_more_3));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> liked.isBlocked());
    assertTrue(liked.isBlocked());
    assertEquals(0, outgoing.getAdapter().getCount());
  }
}
