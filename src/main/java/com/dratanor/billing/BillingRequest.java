package com.dratanor.billing;

/**
 * One purchase as the store reported it.
 */
public abstract class BillingRequest {
}
