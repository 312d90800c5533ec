/*
 * Supplies the base service interface with the AuthorizationService class and a way to turn that
 * service's binder into its IPC interface.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.IBinder;
import android.os.IInterface;
import com.amazon.identity.auth.device.utils.DeviceLogger;

/**
 * Service interface for the third-party authorization service; wraps the service binder
 * into its IPC interface.
 */
public class ThirdPartyAuthorizationServiceInterface extends BaseServiceInterface {
    private final static String LOG_TAG = ThirdPartyAuthorizationServiceInterface.class.getName();

    /**
     * Constructor
     */
    public ThirdPartyAuthorizationServiceInterface() {
        DeviceLogger.i(LOG_TAG, "ThirdPartyAuthorizationServiceInterface created");
    }

    @Override
    public final Class getServiceClass() {
        return AuthorizationService.class;
    }

    @Override
    public final IInterface wrapBinder(final IBinder binder) {
        // The raw binder from the bound service is turned into the typed interface by the stub's
        // asInterface, so callers get an IInterface rather than an IBinder.
        return ServiceInterfaceStub.asInterface(binder);
    }
}
