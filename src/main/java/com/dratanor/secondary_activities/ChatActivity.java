/*
 * Hosts a chat fragment for one user and connects it to a billing controller. onCreate finds the
 * fragment and gives it a profile-open listener. It registers a purchase listener on the current
 * account, builds the controller, and hands the controller's checker, helper and action listener
 * to the fragment. Each later lifecycle, state and activity-result callback is forwarded to the
 * controller. onStart reads the user's created time from UBO_EXTRA, looks that user up in the user
 * cache and opens the chat.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;
import app.model.UserEntity;

import android.content.Intent;
import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.ChatFragment;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.DrataNorApplication;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;

public class ChatActivity
extends BackgroundServiceActivity
{
  Account account;
  ChatFragment chatFragment;

  BillingControler billingController;
  private RefreshListener billingListener = new ChatRefreshListener(this);
  private AccountListener purchaseListener = new ChatPurchaseListener(this);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_secondary_chat);

    this.chatFragment = ((ChatFragment)getSupportFragmentManager().findFragmentById(ViewIds.as_chat_fragment));
    this.chatFragment.setOverlayListener(new ChatProfileOpenListener(this));

    // onDestroy removes this listener, so both calls must use this same purchaseListener instance.
    this.account = dispatcher.getCurrentUser();
    account.addAccountListener(purchaseListener);

    billingController =
      DrataNorApplication.getInstance().getBuildConfiguration()
      .createBillingControler(this, handler, dispatcher, tracker, billingListener);
    // The controller's onCreate runs before its item list is set and before its checker, helper
    // and action listener are read for the fragment.
    billingController.onCreate();
    billingController.setPurchaseBizObject(account.getItemList());

    chatFragment.setBillingChecker(billingController.billingChecker);
    chatFragment.setBillingHelper(billingController.billingHelper);
    chatFragment.setBvsActionListener(billingController.bvsActionListener);
  }

  public void onStart() {
    super.onStart();
    billingController.onStart();
    Intent intent = getIntent();
    // The extra is required. A start without it throws instead of opening a chat with the -1
    // fallback id.
    if (!intent.hasExtra("UBO_EXTRA")) {
      throw new RuntimeException("UBO_EXTRA not supplied to the intent that started the activity.");
    }

    long userCreatedTime = intent.getLongExtra("UBO_EXTRA", -1L);
    // The cache is keyed by the user's created time, the same value profile launchers put under
    // UBO_EXTRA.
    UserEntity user = this.dispatcher.getUserCache().getUser(userCreatedTime);

    // Runs on every start, so returning to the screen opens the chat again for the user named in
    // the current intent.
    chatFragment.openChat2(user);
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
    // Unregistering here pairs with the registration in onCreate, so later account changes no
    // longer reach this destroyed screen.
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
    // The billing controller sees each result first. Only a result it returns false for reaches
    // the superclass.
    if (!this.billingController.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onBackPressed()
  {
    // A back press first closes an open emoticon panel. Only when no panel was visible does the
    // activity go back.
    if (!this.chatFragment.closeEmoticonsIfVisible())
      super.onBackPressed();
  }

  /**
   * The location callbacks from the base type do nothing on this screen.
   */
  @Override
  public final void onCoordinatesChanged()
  {
  }

  @Override
  public final void onLocalityFound(String city)
  {
  }
}
