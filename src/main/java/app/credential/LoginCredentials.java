/*
 * Username and password login payload in which passwords pass through hashPassword before being
 * stored. The constructor and setNewPassword hash plain text. toJson nests the hashes under
 * "userpass" with an optional position. fromJson restores the username and the current hash.
 */
package app.credential;

import app.model.JsonSerializable;
import app.user.LrBackendLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCredentials implements JsonSerializable {

  private String username;
  /**
   * Public and mutable; newPasswordHash stays null unless setNewPassword was given a password, and
   * only then does toJson include it.
   */
  public String passwordHash, newPasswordHash;
  private final double latitude, longitude;

  public LoginCredentials(final String username, final String password,
      final double latitude, final double longitude) {
    this.username = username;
    this.passwordHash = hashPassword(password);
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public final void setNewPassword(final String password) {
    // Null clears an earlier new password, so toJson leaves it out again.
    if (password == null) {
      newPasswordHash = null;
      return;
    }
    newPasswordHash = hashPassword(password);
  }

  @Override public final JSONObject toJson() {
    JSONObject obj = null;
    // A thrown JSONException is swallowed; the result is null if it happens before obj exists,
    // otherwise whatever was built so far.
    try {
      JSONObject tmp = new JSONObject();
      tmp.put("username", username);
      tmp.put("passwordHash", passwordHash);
      if (newPasswordHash != null) {
        tmp.put("newPasswordHash", newPasswordHash);
      }
      obj = new JSONObject();
      obj.put("userpass", tmp);
      // Both coordinates must be non-zero for the position to be sent.
      if (latitude != 0.0 && longitude != 0.0) {
        obj.put("lat", latitude);
        obj.put("long", longitude);
      }
    } catch (JSONException e) {
    }
    return obj;
  }

  @Override public final void fromJson(final JSONObject obj)
      throws JSONException {
    // Only the username and current hash are read back; newPasswordHash and the coordinates keep
    // their values.
    if (obj.has("userpass")) {
      final JSONObject up = obj.getJSONObject("userpass");
      username = up.getString("username");
      passwordHash = up.getString("passwordHash");
    }
  }

  /**
   * Hashes the password wrapped in a fixed prefix and suffix.
   */
  private static String hashPassword(final String pass) {
    return md5("lr" + pass + "hash");
  }

  /**
   * MD5 hex digest of the UTF-8 bytes; the input is returned unchanged on
   * failure.
   */
  private static String md5(final String str) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
      digest.update(str.getBytes("UTF-8"));
      byte messageDigest[] = digest.digest();
      StringBuffer MD5Hash = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
        // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes ff. The loop pads
        // single digits, so 10 becomes 0a. Each of the 16 digest bytes thus adds two characters,
        // 32 in all.
        String h = Integer.toHexString(0xFF & messageDigest[i]);
        while (h.length() < 2)
          h = "0" + h;
        MD5Hash.append(h);
      }
      return MD5Hash.toString();
    } catch (NoSuchAlgorithmException e) {
      LrBackendLog.logError("md5() - md5 algorithm not found", e);
    } catch (UnsupportedEncodingException e) {
      LrBackendLog.logError("md5() - UTF-8 encoding not found", e);
    }
    // Reached only after one of the logged failures above.
    return str;
  }
}
