/*
 * Request kinds with numeric codes; DbRequest sorts lower codes first, so reads (10, 11) precede
 * writes and cleanup (400, 410).
 */
package app.offline.db;

public enum DbRequestType {
  GET_USER(10),
  STORE_USER(100),
  USER_SET_LAST_ACCESS(200),

  GET_POSTS(11),
  STORE_POST(101),
  POST_SET_LAST_ACCESS(201),
  DELETE_POSTS(250),

  CLEAN_TABLES(400),
  WIPE_USER(410),
  ;

  public final int code;

  DbRequestType(final int code) {
    this.code = code;
  }
}
