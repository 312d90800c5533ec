/*
 * Turns a JSON object into a condition by testing its keys in a fixed order and handing the object
 * to the constructor of the first matching type. Group types call back into parse for each element
 * of their array, so a nested JSON tree becomes a tree of conditions. containsCondition searches
 * such a tree, descending only through ConditionGroup children.
 */
package app.filter;

import app.filter.criteria.AgeFilter;
import app.filter.criteria.CountryFilter;
import app.filter.criteria.DistanceFilter;
import app.filter.criteria.LanguageFilter;
import app.filter.criteria.NotBlockedFilter;
import app.filter.criteria.NotReportedFilter;
import app.filter.criteria.RegDateFilter;
import app.filter.criteria.ReportedByCrtFilter;
import app.filter.criteria.SexFilter;
import app.filter.criteria.UserIdFilter;
import app.filter.rule.IncomingCondition;
import app.filter.rule.OutgoingCondition;
import app.filter.rule.QuickCondition;
import app.filter.rule.ReadDateCondition;
import app.filter.rule.SentDateCondition;
import app.filter.rule.UnreadDateCondition;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class ConditionFactory {

    // Returns a new condition on each call; a bad value under a recognized key surfaces as the
    // JSONException thrown by that type's constructor.
    public static Condition parse(JSONObject json) throws JSONException {
        // Stays null when no tested key is present, so callers and group children may receive
        // null.
        Condition result = null;
        // The first key found wins: an object holding both "age" and "and" yields an AgeFilter,
        // and the group keys are tested last.
        if (json.has("age")) {
            result = new AgeFilter(json);
        } else
            if (json.has("sex")) {
                result = new SexFilter(json);
            } else
                if (json.has("notBlocked")) {
                    result = new NotBlockedFilter(json);
                 } else
                     if (json.has("notReported")) {
                         result = new NotReportedFilter(json);
                      } else
                          if (json.has("reportedByCrt")) {
                              result = new ReportedByCrtFilter(json);
                          } else
                              if (json.has("userID")) {
                                  result = new UserIdFilter(json);
                              } else
                                  if (json.has("regDate")) {
                                      result = new RegDateFilter(json);
                                  } else
                                      if (json.has("distance")) {
                                          result = new DistanceFilter(json);
                                      } else
                                          if (json.has("country")) {
                                              result = new CountryFilter(json);
                                          } else
                                              if (json.has("language")) {
                                                  result = new LanguageFilter(json);
                                              } else
                                                  if (json.has(QuickCondition.ID)) {
                                                      // QuickCondition expects an array of numbers under
                                                      // its ID key; each number is narrowed to a byte.
                                                      result = new QuickCondition(json);
                                                  } else
                                                      if (json.has("readDate")) {
                                                          // The time-range conditions expect a two-number
                                                          // array of seconds under their key, which
                                                          // TimeRangeCondition reads.
                                                          result = new ReadDateCondition(json);
                                                      } else
                                                          if (json.has("sentDate")) {
                                                              result = new SentDateCondition(json);
                                                          } else
                                                              if (json.has("readDate")) {
                                                                  result = new UnreadDateCondition(
                                                                          json);
                                                              } else
                                                                  if (json.has(IncomingCondition.
                                                                          ID)) {
                                                                      // Only the key's presence is tested and its value is
                                                                      // not read, so {"incoming": false} still yields an
                                                                      // IncomingCondition.
                                                                      result = new
                                                                              IncomingCondition();
                                                                  } else
                                                                      if (json.has
                                                                              (OutgoingCondition.ID))
                                                                      {
                                                                          // As with incoming, the value under the outgoing key
                                                                          // is not read.
                                                                          result = new
                                                                                  OutgoingCondition
                                                                                  ();
                                                                      } else
                                                                          if (json.has("not"))
                                                                          {
                                                                              // The group constructors read the array under their
                                                                              // key and call parse for each element, so recursion
                                                                              // depth follows the JSON nesting.
                                                                              result = new
                                                                                      NotCondition
                                                                                      (json);
                                                                          } else
                                                                              if (json.has("and")) {
                                                                                  result = new
                                                                                          AndCondition
                                                                                          (json);
                                                                              } else
                                                                                  if (json.has("or")) {
                                                                                      result = new
                                                                                              OrCondition
                                                                                              (json);
                                                                                  }
        // Callers must handle a null result, which also comes from an empty object {}.
        return result;
    }

    /**
     *
     * @param condition
     *            tree of conditions to be checked
     * @param type
     *            class-key to searched condition
     * @return true, if the tree contains a condition of the given type
     */
    public static boolean containsCondition(Condition condition, Class type) {
        // Starts true for the case where the node itself is an instance of type; a null condition
        // is never an instance, so it gives false.
        boolean result = true;
        if (!type.isInstance(condition)) {
            result = false;
            // iterate tree
            if (condition instanceof ConditionGroup) {
                // Only ConditionGroup nodes are descended; other hybrid conditions such as
                // IncomingCondition count only as themselves.
                if (((ConditionGroup) condition).children != null) {
                    // A null child, which parse can leave in the array, is passed on and yields
                    // false.
                    for (Condition child : ((ConditionGroup) condition).children) {
                        // The depth-first search stops at the first match: for a NotCondition
                        // around a SentDateCondition, asking for TimeRangeCondition.class returns
                        // true at the child.
                        if (containsCondition(child, type)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

}
