/*
 * Check a cache applies to a value before handing it back.
 */
package app.cache;

interface EntryValidator {
  boolean isValid(Object value);
}
