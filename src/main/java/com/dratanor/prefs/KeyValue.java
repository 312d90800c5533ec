/*
 * Mutable name/value pair; the no-argument constructor leaves both fields null.
 */
package com.dratanor.prefs;

/**
 * Simple name/value pair.
 */
public final class KeyValue {
    public String name;
    public String value;

    public KeyValue() {
    }

    public KeyValue(String n, String v) {
        name = n;
        value = v;
    }
}
