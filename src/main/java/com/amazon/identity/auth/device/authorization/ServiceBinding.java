/*
 * Holds the state of one bind to an authorization service. The resolve entry, binder, version and
 * verified flag are fixed at construction. The service, component and intent fields stay writable
 * so a bind listener can fill or clear them.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IInterface;

import com.amazon.identity.auth.device.utils.MAPVersion;

final class ServiceBinding
{
  IInterface service;
  final ResolveInfo resolveInfo;
  ThirdPartyAuthorizationServiceInterface component;
  final AuthServiceBinder binder;
  Intent intent;
  final boolean verified;
  final MAPVersion version;
  
  public ServiceBinding(final AuthServiceBinder binder, final MAPVersion version, final ThirdPartyAuthorizationServiceInterface component, final boolean verified, final ResolveInfo resolveInfo, final Intent intent) {
    this.binder = binder;
    this.version = version;
    // Starts null until a connection callback supplies it.
    this.service = null;
    this.component = component;
    this.verified = verified;
    this.resolveInfo = resolveInfo;
    this.intent = intent;
  }
}
