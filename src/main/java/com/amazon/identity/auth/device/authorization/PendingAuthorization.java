package com.amazon.identity.auth.device.authorization;

import com.amazon.identity.auth.device.authorization.tasks.AuthorizeListener;
import com.amazon.identity.auth.device.utils.DeviceLogger;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Represents a pending authorization request, keyed by its request id.
//
// Holds the scopes of the request and the callback that is invoked once the
// response arrives.
//
class PendingAuthorization {

    private static final String LOG_TAG = PendingAuthorization.class.getName();
    private static final Object lock = new Object();

    /**
     * Maps request id to PendingAuthorization; every access outside the constructor holds lock,
     * and a reused id replaces the earlier entry.
     */
    private static final Map pendingRequests = new HashMap();
    private static final int maxPendingRequest = 10; // Beyond this the oldest request is dropped

    public final Date createdAt;
    public final String requestId;
    public final AuthorizeListener callback;
    public final String scopeString;
    public final String[] scopes;

    PendingAuthorization(Date nowish, String requestId, String serializedScopeString, String[] scopes,
                         AuthorizeListener callback) {
        this.createdAt = nowish;
        this.requestId = requestId;
        this.scopeString = serializedScopeString;
        this.scopes = scopes;
        this.callback = callback;

        // This put runs without lock, so constructing an instance on another thread races with
        // register and takeRequest.
        pendingRequests.put(requestId, this);
    }

    //
    // Check and save a pending request. Remove the old ones if there
    // are too many.
    //
    static void register(PendingAuthorization registrationRequest) {
        synchronized (lock) {
            // Pruning starts only once more than 10 entries are held, so the map can reach 12
            // before any removal: 11 present, one pruned, one added.
            if (pendingRequests.size() > maxPendingRequest) {
                PendingAuthorization oldestPendingRequest = null;
                long oldestCreation = Long.MAX_VALUE;
                for (Iterator it = pendingRequests.entrySet().iterator(); it.hasNext(); ) {
                    final Map.Entry entry = (Map.Entry) it.next();
                    // Entries with no creation date are dropped during the scan, through the
                    // iterator so the loop is not broken.
                    if (((PendingAuthorization) entry.getValue()).createdAt != null) {
                        final long creationTime = ((PendingAuthorization) entry.getValue()).createdAt.getTime();
                        // Strict comparison keeps the first entry seen among equal timestamps;
                        // with a HashMap that choice follows hash order.
                        if (creationTime < oldestCreation) {
                            oldestPendingRequest = (PendingAuthorization) entry.getValue();
                            oldestCreation = creationTime;
                        }
                    } else {
                        // The date when it was created was not set, consider it already
                        // stale.
                        it.remove();
                    }
                }

                // Stays null when every entry lacked a date, in which case only those entries were
                // removed.
                if (oldestPendingRequest != null) {
                    DeviceLogger.i(LOG_TAG, "Removing oldest request id=" + oldestPendingRequest.requestId);
                    pendingRequests.remove(oldestPendingRequest.requestId);
                }
            }

            pendingRequests.put(registrationRequest.requestId, registrationRequest);
        }
    }

    //
    // Look up a pending request and remove it from the pending set.
    //
    static PendingAuthorization takeRequest(String requestId) {
        synchronized (lock) {
            // A null or unknown id returns null and leaves the map unchanged.
            PendingAuthorization toReturn = (PendingAuthorization) pendingRequests.get(requestId);

            if (toReturn != null) {
                pendingRequests.remove(toReturn.requestId);
            }

            return toReturn;
        }
    }
}
