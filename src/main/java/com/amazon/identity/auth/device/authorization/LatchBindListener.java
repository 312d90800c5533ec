/*
 * Turns an asynchronous bind callback into a result a waiting thread can read. On connection it
 * fills the shared ServiceBinding with the service, component and intent. On failure it clears
 * those three fields and logs the error. In both cases it counts down the latch, so the thread
 * awaiting it resumes only after the outcome has been written.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Intent;
import android.os.IInterface;

import com.amazon.identity.auth.device.utils.DeviceLogger;

import java.util.concurrent.CountDownLatch;

final class LatchBindListener implements BindListener
{
  final CountDownLatch latch;
  final ThirdPartyAuthorizationServiceInterface component;
  final ServiceBinding binding;
  final AuthServiceBinder binder;
  final Intent intent;
  
  LatchBindListener(final AuthServiceBinder binder, final ServiceBinding binding, final ThirdPartyAuthorizationServiceInterface component, final Intent intent, final CountDownLatch latch) {
    this.binder = binder;
    this.binding = binding;
    this.component = component;
    this.intent = intent;
    this.latch = latch;
  }
  
  @Override
  public final void onConnected(final IInterface service) {
    this.binding.service = service;
    this.binding.component = this.component;
    this.binding.intent = this.intent;
    // The count-down comes after the writes, so the thread released by await sees the filled
    // binding.
    this.latch.countDown();
  }
  
  @Override
  public final void onFailed() {
    this.binding.service = null;
    this.binding.component = null;
    this.binding.intent = null;
    DeviceLogger.i(AuthServiceBinder.LOG_TAG, "Bind - error");
    this.latch.countDown();
  }
}
