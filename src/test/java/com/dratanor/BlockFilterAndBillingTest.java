package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.model.Gender;
import app.model.MessageStatus;
import app.storage.Event;

import com.android.vending.billing.IInAppBillingService;
import com.dratanor.prefs.SearchDistance;
import com.dratanor.prefs.SearchSettingsEditor;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.secondary_activities.settings.MyBlockFilterActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/** The block filter as the server stand-in applies it, and a store purchase the server confirms later. */
@RunWith(RobolectricTestRunner.class)
public class BlockFilterAndBillingTest extends ScreenTestBase {

  /**
   * Sends "Hi" as the logged-in member to the member with id to. It returns element 1 of what
   * await collects from the send callback, which is read as the message status.
   */
  private MessageStatus writesTo(long to) throws Exception {
    return (MessageStatus) await(cb -> formats.getStatusManager()
        .createMessageQueue(formats.getUserCache().getUser(to)).enqueueTextMessage("Hi", null, null, cb))[1];
  }

  @Test public void theBlockFilterRefusesMembersItExcludes() throws Exception {
    final long anna = register("anna", Gender.WOMAN, 30, 52.52, 13.40);
    // her search filter: men aged 20 to 40, saved as the search filter screen saves it
    final SearchSettingsEditor search = new StatusChecker(me).accountSettings.getEditor();
    search.save(30, 20, 40, 1, 1, SearchDistance.WORLDWIDE, 0, 0);
    // Waits for the saved search to report DELIVERED, so the block filter below is sent only after
    // anna's search is stored.
    assertEquals(MessageStatus.DELIVERED, await(cb -> { search.setListener(cb); return 0; })[1]);
    // both boxes of the block filter screen are ticked; saving sends them
    final Activity filter = Robolectric.buildActivity(MyBlockFilterActivity.class).setup().get();
    filter.findViewById(ViewIds.fmbl_button1).performClick();
    // The cache entry S_BF_NCM appears once the block filter's save has gone through. Syncing
    // before that could leave the filter out.
    waitFor(() -> me.getCacheProvider().getCache("S_BF_NCM", Event.class) != null);
    await(me::syncAll);

    register("bob", Gender.MAN, 30, 52.52, 13.40);
    // bob is a man of 30 at anna's position, inside her search for men aged 20 to 40, so his
    // message is delivered.
    assertEquals(MessageStatus.DELIVERED, writesTo(anna));
    await(me::syncAll);
    register("carla", Gender.WOMAN, 30, 52.52, 13.40);
    // carla is a woman, outside the sex anna searches for, so with both block filter boxes ticked
    // her message is refused.
    assertEquals(MessageStatus.ERROR, writesTo(anna));
  }

  @Test public void aPurchaseTheServerConfirmsLaterMakesTheMemberVipOnTheNextStart() throws Exception {
    register("bert", Gender.MAN);
    DrataNorApplication.getInstance().getUserSession().setUsername("bert");
    DrataNorApplication.getInstance().getUserSession().setPassword("secret");
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.pager.setCurrentItem(1);
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    main.pagerAdapter.getListFragment().getView().findViewById(ViewIds.pfb_imageButtonGender).performClick();

    // The next purchase through the billing service reports as paid.
    IInAppBillingService.connect(main).setNextBuyPaid(true);
    main.pagerAdapter.getListFragment().getView().findViewById(ViewIds.fragment_posts_buyVipSubscrLayout)
        .findViewById(ViewIds.bvs_buttonConfirmVip).performClick();
    final ShadowActivity store = Shadows.shadowOf(main);
    final Intent answer = store.getNextStartedActivity();
    // Hands the store's answer back as the platform would, under the request code of the last
    // intent sender request.
    store.callOnActivityResult(store.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, answer);
    idle(2000);
    // The server has not confirmed the order yet, so no login id is recorded.
    assertNull(me.getLastLoginId());
    // opened again before the server confirms it (as when the store's screen closes): sent again, still refused
    Robolectric.buildActivity(MainActivity.class).setup();
    idle(2000);
    assertNull(me.getLastLoginId());
    // once the server has confirmed it, the app opened again sends the kept payment with its first update
    BackendServer.markPaid(new JSONObject(answer.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId"));
    // Cleared so the next started service is the one this start launches.
    Shadows.shadowOf(main.getApplication()).clearStartedServices();
    Robolectric.buildActivity(MainActivity.class).setup();
    idle(1000);
    final Intent service = Shadows.shadowOf(main.getApplication()).getNextStartedService();
    // the screen binds the service it started, as the main screen does
    Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get().onBind(service);
    waitFor(() -> me.getLastLoginId() != null);
    assertTrue(me.getLastLoginId() > DrataNorApplication.getInstance().getDispatcher().getServerTime());
  }
}
