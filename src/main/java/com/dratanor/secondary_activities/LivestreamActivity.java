/*
 * Hosts the livestream fragment under a title bar and connects it to a billing controller in the
 * same way as the chat screen. onCreate registers a purchase listener on the current account,
 * creates the controller and hands its checker, helper and action listener to the fragment. Every
 * later lifecycle, state-saving and activity-result callback is forwarded to the controller.
 * Located city names reach the fragment through setCity. Unlike the chat and profile screens, no
 * intent extra is required.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.LivestreamFragment;
import com.dratanor.DrataNorApplication;
import com.dratanor.StringRes;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;

public class LivestreamActivity extends BackgroundServiceActivity {

    LivestreamFragment livestreamFragment;
    BillingControler billingController;
    private TitleBar actionBar;
    Account account;
    private RefreshListener billingListener = new LivestreamRefreshListener(this);
    private AccountListener purchaseListener = new LivestreamPurchaseListener(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_secondary_livestream);

        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();

        /* init actionbar */
        ViewGroup viewById1 = (ViewGroup)findViewById(ViewIds.as_livestream_actionBar);
        this.actionBar = new TitleBar(this, viewById1);

        /* init fragment */
        this.livestreamFragment = ((LivestreamFragment)supportFragmentManager.findFragmentById(ViewIds.as_livestream_fragment));
        // A tapped entry in the fragment goes to the LivestreamProfileOpener built on this
        // activity.
        this.livestreamFragment.setDisplayListener(new LivestreamProfileOpener(this));
        
        this.account = dispatcher.getCurrentUser();
        // onDestroy removes this same listener instance.
        account.addAccountListener(purchaseListener);

        billingController =
          DrataNorApplication.getInstance().getBuildConfiguration()
          .createBillingControler(this, handler, dispatcher, tracker, billingListener);
        // The controller is created after the account is registered, and its onCreate runs before
        // the item list is set and before its members are passed to the fragment.
        billingController.onCreate();
        billingController.setPurchaseBizObject(account.getItemList());

        livestreamFragment.setBillingChecker(billingController.billingChecker);
        livestreamFragment.setBillingHelper(billingController.billingHelper);
        livestreamFragment.setBvsActionListener(billingController.bvsActionListener);
        this.actionBar.setTitle(getString(StringRes.left_menu_news), DrawableRes.lm_subi_news);
    }

    @Override
    public final void onCoordinatesChanged()
    {
    }

    @Override
    public final void onLocalityFound(String pendingName)
    {
        // Relies on onCreate having already set the fragment, because there is no null check here.
        livestreamFragment.setCity(pendingName);
    }

    public void onStart() {
      super.onStart();
      // Each forwarded controller callback runs after the activity's own super call.
      billingController.onStart();
  }

  public void onResume()
  {
      super.onResume();
      billingController.onResume();
  }

  public void onPause() {
      super.onPause();
      billingController.onPause();
  }

  public void onStop() {
      super.onStop();
      billingController.onStop();
  }

  public void onDestroy() {
      super.onDestroy();
      billingController.onDestroy();
      // Unregistering pairs with onCreate, so account changes stop reaching this destroyed screen.
      account.removeAccountListener(purchaseListener);
  }

  protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The guard skips the controller whenever the field is null.
      if (billingController != null)
        billingController.onSaveInstanceState(outState);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      if (billingController != null)
        billingController.onRestoreInstanceState(savedInstanceState);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The controller handles a result first. Only a result it returns false for goes to the
      // superclass.
      if (!this.billingController.onActivityResult(requestCode, resultCode, data)) {
        super.onActivityResult(requestCode, resultCode, data);
      }
  }
}
