package com.dratanor.billing;

/**
 * Ends a reported purchase once the backend has taken it.
 */
public interface BillingCompletion {
    /**
     * After this call the same order is no longer reported on later starts.
     */
    void finish();
}
