/*
 * The outcome of a button-state request: SUCCESS comes with the states, ERROR with null.
 */
package com.dratanor.billing;

public enum BillingResult {
    SUCCESS,
    ERROR
}
