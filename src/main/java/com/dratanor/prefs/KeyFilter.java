/*
 * Pair of predicates that decide separately whether a key name and a value string are accepted.
 */
package com.dratanor.prefs;

/**
 * Key/value filter.
 */
public interface KeyFilter {
    boolean acceptsValue(String curVal);

    boolean acceptsKey(String name);
}
