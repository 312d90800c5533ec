/*
 * Login methods. The ordinal is what gets stored, so the order of the constants matters.
 */
package com.dratanor.prefs;

public enum LoginType {
    USER_NAME_PASSWORD, AMAZON
}
