/*
 * Tests BaseJsonRequest.rotateAlphanumeric through UTF-8 round trips: letters and digits shift
 * within their own ranges, and a negative shift reverses a positive one.
 */
package app.net.json;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BaseJsonRequestTest {

  private static String rotate(final String text, final int shift) {
    return new String(BaseJsonRequest.rotateAlphanumeric(
        text.getBytes(StandardCharsets.UTF_8), shift), StandardCharsets.UTF_8);
  }

  @Test public void lettersAndDigitsWrapWithinTheirRangesOtherBytesStay() {
    // z wraps to a, Z to A and 9 to 0, while the bytes of ä stay.
    assertEquals("bca BCA 01 {\"-\":ä}", rotate("abz ABZ 90 {\"-\":ä}", 1));
    assertEquals("yz", rotate("ab", -2));
  }

  @Test public void theServersRotationUndoesTheClients() {
    final String body = "{\"login\":{\"userpass\":{\"username\":\"Zoe9@x.org\"}}}";
    final String sent = rotate(body, 60);
    assertEquals(body, rotate(sent, -60));
  }
}
