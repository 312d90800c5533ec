/*
 * Holds one int constant, privacy_policy, with value 2131165184.
 */
package com.dratanor;

public final class RawResources {
    public static final int privacy_policy = 2131165184;
}
