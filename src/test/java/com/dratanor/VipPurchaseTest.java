package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.Gender;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import java.time.Duration;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/**
 * The VIP offer of the posts page's gender filter, for a free member on the main screen: the
 * purchase goes from the offer's button through the main screen's billing controler to the store
 * stand-in and, when the store answers paid, to the backend stand-in's sendPayment.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends ScreenTestBase {

  private MainActivity main;
  private View posts;

  /**
   * A free man's session on the posts page with the filter tapped once, so every test starts with
   * the VIP offer showing.
   */
  @Before public void aFreeMemberOpensThePostsPage() throws Exception {
    register("bert", Gender.MAN);
    // kept as the login screen keeps them, so the main screen opens the member's session
    DrataNorApplication.getInstance().getUserSession().setUsername("bert");
    DrataNorApplication.getInstance().getUserSession().setPassword("secret");

    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.pager.setCurrentItem(1);
    // the main screen refreshes its pages a second after it shows, handing them the store
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    // Read only after the refresh, so this is the view the store was handed to.
    posts = main.pagerAdapter.getListFragment().getView();
    // For a free member this first tap shows the offer, not the filter popup.
    tapGenderFilter();
  }

  private void tapGenderFilter() {
    posts.findViewById(ViewIds.pfb_imageButtonGender).performClick();
    // Clicks post their work to the main looper; idling runs it before any visibility is read.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  private int genderPopup() {
    return posts.findViewById(ViewIds.fragment_posts_popupGender).getVisibility();
  }

  /** Taps the offer's first button; the store's buy screen answers with the returned intent. */
  private Intent buy() {
    posts.findViewById(ViewIds.fragment_posts_buyVipSubscrLayout)
        .findViewById(ViewIds.bvs_buttonConfirmVip).performClick();
    // The started intent also serves as the store's answer, since it carries INAPP_PURCHASE_DATA.
    return Shadows.shadowOf(main).getNextStartedActivity();
  }

  /**
   * The result goes back under the request code of the last intent sender the screen started, so
   * the billing controller takes it as its own purchase.
   */
  private void storeScreenCloses(int resultCode, Intent answer) {
    final ShadowActivity screen = Shadows.shadowOf(main);
    screen.callOnActivityResult(screen.getLastIntentSenderRequest().requestCode, resultCode, answer);
  }

  @Test public void theOfferShowsWithTheStoresButtonAndTheFilterStaysClosed() {
    assertEquals(View.VISIBLE, posts.findViewById(ViewIds.fragment_posts_buyVipSubscrLayout).getVisibility());
    final View button = posts.findViewById(ViewIds.fragment_posts_buyVipSubscrLayout)
        .findViewById(ViewIds.bvs_buttonConfirmVip);
    assertTrue(button.isShown() && button.isEnabled());
    assertEquals(View.GONE, genderPopup());
  }

  @Test public void aPaidPurchaseReachesSendPaymentAndOpensTheFilter() throws Exception {
    // Set before the tap; it applies to the next buy only.
    IInAppBillingService.connect(main).setNextBuyPaid(true);
    final Intent answer = buy();
    // The backend learns the order is paid before the store screen closes, so the payment sent on
    // RESULT_OK finds it.
    BackendServer.markPaid(new JSONObject(answer.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId"));
    storeScreenCloses(Activity.RESULT_OK, answer);
    waitFor(() -> me.getLastLoginId() != null);
    assertTrue(me.getLastLoginId() > DrataNorApplication.getInstance().getDispatcher().getServerTime());

    // Once paid, the same tap opens the filter instead of the offer.
    tapGenderFilter();
    assertEquals(View.VISIBLE, genderPopup());
  }

  @Test public void aCancelledPurchaseLeavesTheFilterShut() throws Exception {
    storeScreenCloses(Activity.RESULT_CANCELED, buy());
    // Two seconds leave room for any payment call to arrive; none may.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertNull(me.getLastLoginId());

    tapGenderFilter();
    assertEquals(View.GONE, genderPopup());
  }
}
