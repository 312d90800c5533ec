/*
 * Defines three constants, SUCCESS, ERROR and CANCEL, in that declaration order.
 */
package com.amazon.identity.auth.device.authorization.tasks;

public enum AuthorizationResult {
    SUCCESS,
    ERROR,
    CANCEL;

}
