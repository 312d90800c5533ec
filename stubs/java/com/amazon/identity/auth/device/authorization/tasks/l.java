// Stand-in for Login with Amazon's profile bundle keys (obfuscated name
// com.amazon.identity.auth.device.authorization.tasks.l); ik is the key.
package com.amazon.identity.auth.device.authorization.tasks;

public enum l {
    NAME("name"),
    EMAIL("email"),
    USER_ID("user_id"),
    POSTAL_CODE("postal_code");

    public final String ik;

    l(String key) {
        this.ik = key;
    }
}
