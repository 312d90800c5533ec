/*
 * Declares an empty final class with no fields or methods.
 */
package com.amazon.identity.auth.device.authorization.tasks;

public final class AuthorizationHelper {
}
