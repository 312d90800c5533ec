// Stand-in for Google Play services' Google+ session description (obfuscated name
// com.google.android.gms.plus.internal.h, PlusSession): the account, scopes and options that a
// client (plus.internal.g) would sign in with.
package com.google.android.gms.plus.internal;

public class h {

    final String accountName;

    public h(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageNameForAuth, String callingPackageName, String applicationName, PlusCommonExtras extras) {
        // Keeps only accountName; the real session keeps every argument.
        this.accountName = accountName;
    }
}
