// Stand-in for Login with Amazon's result bundle keys (obfuscated name
// com.amazon.identity.auth.device.authorization.tasks.j); ik is the key.
package com.amazon.identity.auth.device.authorization.tasks;

public enum j {
    TOKEN("token"),
    PROFILE("profile");

    public final String ik;

    j(String key) {
        this.ik = key;
    }
}
