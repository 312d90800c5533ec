/*
 * Unit tests for the filter conditions: three criteria filters, the And, Or and Not groups that
 * combine them, and the JSON form that ConditionFactory parses back into a condition tree. Every
 * case runs against users built by user(), which fixes age, language and a last-seen time and
 * leaves every other getter null, so each filter reads only what the test set.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import app.filter.criteria.AgeFilter;
import app.filter.criteria.LanguageFilter;
import app.filter.criteria.RegDateFilter;
import app.model.UserEntity;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {

  /** A user of the given age and language, registered at 1,700,000,000 s; every other call answers null. */
  static UserEntity user(final int age, final String language) {
    // The returned object is a dynamic proxy, so every call on the interface reaches the handler
    // below and is answered by method name alone.
    return (UserEntity) Proxy.newProxyInstance(UserEntity.class.getClassLoader(),
        new Class<?>[] {UserEntity.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            // The time is in milliseconds; registrationDatesAreComparedInTheRangesUnit picks its
            // range bounds in the same unit.
            case "getLastSeenTime": return 1_700_000_000_000L;
            // The age is narrowed to byte, so values above 127 would wrap; the tests stay between
            // 20 and 40.
            case "getAge": return (byte) age;
            case "getLanguage": return language;
            // A getter with a primitive return type would throw a NullPointerException on this
            // null, so filters under test may only read the three getters above.
            default: return null;
          }
        });
  }

  /**
   * Shared by several tests: a range of 20 to 29 that the first test shows to include both ends.
   */
  private final AgeFilter twenties = new AgeFilter(new Pair(20, 29));

  @Test public void ageBoundsAreInclusiveAndOtherObjectsNeverMatch() {
    assertTrue(twenties.matches(user(20, "de")));
    assertTrue(twenties.matches(user(29, "de")));
    assertFalse(twenties.matches(user(30, "de")));
    // A plain String is not a UserEntity, and the filter answers false rather than throwing.
    assertFalse(twenties.matches("not a user"));
  }

  /**
   * The filter built from "de_AT" rejects "de_DE", while the one read from JSON with skipRegion
   * false accepts "de_DE"; neither accepts "en_US", whose language part differs.
   */
  @Test public void languageComparesTheLanguagePartOnlyWhenRegionsAreNotSkipped() throws Exception {
    final LanguageFilter exact = new LanguageFilter("de_AT");
    final LanguageFilter loose = new LanguageFilter(
        new JSONObject("{\"language\":{\"lang\":\"de_AT\",\"skipRegion\":false}}"));
    assertFalse(exact.matches(user(25, "de_DE")));
    assertTrue(loose.matches(user(25, "de_DE")));
    assertFalse(loose.matches(user(25, "en_US")));
  }

  @Test public void registrationDatesAreComparedInTheRangesUnit() {
    final RegDateFilter around = new RegDateFilter();
    // The user's 1_700_000_000_000 lies between these bounds, so it matches; the second range
    // starts after it, so it fails.
    around.setRange(1_699_000_000_000L, 1_701_000_000_000L);
    assertTrue(around.matches(user(25, "de")));
    around.setRange(1_701_000_000_000L, 1_702_000_000_000L);
    assertFalse(around.matches(user(25, "de")));
  }

  @Test public void groupsCombineTheirChildren() {
    final Condition german = new LanguageFilter("de");
    final UserEntity youngGerman = user(22, "de");
    final UserEntity oldGerman = user(40, "de");
    final UserEntity youngBriton = user(22, "en");
    final Condition and = new AndCondition(twenties, german);
    assertTrue(and.matches(youngGerman));
    assertFalse(and.matches(oldGerman));
    final Condition or = new OrCondition(twenties, german);
    assertTrue(or.matches(oldGerman));
    assertFalse(or.matches(user(40, "en")));
    assertFalse(new NotCondition(twenties).matches(youngBriton));
    // An empty And matches any user and an empty Or matches none, as the two assertions require.
    assertTrue(new AndCondition().matches(youngBriton));
    assertFalse(new OrCondition().matches(youngBriton));
  }

  @Test public void jsonRoundTripRebuildsTheTree() throws Exception {
    final Condition tree = new AndCondition(twenties,
        new NotCondition(new OrCondition(new LanguageFilter("fr"), new LanguageFilter("it"))));
    // The tree goes to JSON, to text and back before parsing, so the equality below needs the
    // condition classes' equals to compare whole trees.
    final Condition parsed = ConditionFactory.parse(new JSONObject(tree.toJson().toString()));
    assertEquals(tree, parsed);
    // "de" at 25 is in the age range and is neither "fr" nor "it", so the Not passes; "it" is
    // caught by the inner Or and negated.
    assertTrue(parsed.matches(user(25, "de")));
    assertFalse(parsed.matches(user(25, "it")));
    // An object with no known key parses to null instead of throwing.
    assertNull(ConditionFactory.parse(new JSONObject("{\"unknown\":1}")));
  }
}
