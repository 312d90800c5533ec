package app.offline.db;

import app.model.Account;
import app.user.LrBackendLog;
import app.util.GeoCorners;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterSqlBuilder {
  /**
   * Creates the SQL condition to be applied for database SELECT queries based
   * on the filter.
   *
   * @param jsonFilter the filter to turn into SQL
   * @param crtUser the user whose position is used when the distance filter
   * has no origin
   * @return the SQL condition, or an empty string
   */
  public static String toSqlCondition(final JSONObject jsonFilter,
      final Account crtUser) {
    String sqlCondition = "";
    // Each level handles only one key; a null or empty filter yields no condition.
    if (jsonFilter == null || jsonFilter.length() == 0) {
      return sqlCondition; //no other filters, no sql condition
    }

    try {
      // Only the first key from keys() is used, and any other keys are ignored.
      final String firstKey = jsonFilter.keys().next().toString();
      if (firstKey.equalsIgnoreCase("or") ||
          firstKey.equalsIgnoreCase("and")) {
        final JSONArray jsonArray = jsonFilter.getJSONArray(firstKey);
        if (jsonArray == null || jsonArray.length() == 0) {
          LrBackendLog.logMessage("DButils.jsonFilterToSQLCondition " +
              "operators for " + firstKey + " filter are empty!");
          return sqlCondition; //no other filters, no sql condition
        }
        // Children are joined by the upper-cased operator, e.g.
        // {"and":[{"sex":"man"},{"notReported":1}]} gives "((user_sex = 1)AND(user_reportedCount =
        // 0))".
        sqlCondition += "(";
        sqlCondition += toSqlCondition(jsonArray.getJSONObject(0), crtUser);
        for (int i = 1; i < jsonArray.length(); i++) {
          sqlCondition +=
              firstKey.toUpperCase(Locale.US) +
                  toSqlCondition(jsonArray.getJSONObject(i), crtUser);
        }
        sqlCondition += ")";
      } else if (firstKey.equalsIgnoreCase("not")) {
        final JSONArray jsonArray = jsonFilter.getJSONArray(firstKey);
        // "not" takes exactly one operand; any other count yields no condition.
        if ((jsonArray == null) || (jsonArray.length() != 1)) {
          LrBackendLog.logMessage("DButils.jsonFilterToSQLCondition " +
              "operators for " + firstKey + " filter must have 1 operator!");
          return sqlCondition;
        } else {
          sqlCondition +=
              " NOT " + toSqlCondition(jsonArray.getJSONObject(0), crtUser);
        }
      } else {
        JSONObject filterData;
        // first, check all possible numeric comparing filters that behave
        // similarly
        if (firstKey.equalsIgnoreCase("age")) {
          filterData = jsonFilter.getJSONObject(firstKey);
          // Both bounds are inclusive.
          sqlCondition += "(user_age >= " + filterData.getInt("min") +
              " AND user_age" +
              " <= " + filterData.getInt("max") + ")";
        } else if (firstKey.equalsIgnoreCase("sex")) {
          final String sex = jsonFilter.getString(firstKey);
          // Any value other than "man", including "woman", maps to code 2.
          final int sexCode =
              sex.equalsIgnoreCase("man") ? 1 : 2;
          sqlCondition += "(user_sex = " + sexCode + ")";
        } else if (firstKey.equalsIgnoreCase("userID")) {
          final long userId = jsonFilter.getLong(firstKey);
          sqlCondition += "(user_id = " + userId + ")";
        } else if (firstKey.equalsIgnoreCase(
            "distance")) {
          filterData = jsonFilter.getJSONObject(firstKey);
          final double distance = filterData.getDouble("distance");
          final double origLat = filterData.getDouble("origLat");
          final double origLong = filterData.getDouble("origLong");

          // bounding box around the origin at the given distance
          // Earth radius in meters
          final double R = 6.371E6;
          // d / R is the angular distance in radians; 1000 m gives about 1.57e-4 rad, roughly
          // 0.009 degrees of latitude each way.
          final double d = distance;

          // origin latitude, the current user's when no origin is given
          final double lat =
              ((origLat == 0.0) && (origLong == 0.0))
                  ? crtUser.getLatitude()
                  : origLat;
          // origin longitude, the current user's when no origin is given
          final double lng =
              ((origLat == 0.0) && (origLong == 0.0))
                  ? crtUser.getLongitude()
                  : origLong;
          // convert degrees to radians for trigonometric functions
          final double LATrad = Math.toRadians(lat);
          final double LNGrad = Math.toRadians(lng);
          final double Rrad = Math.toRadians(0);

          // latitude 1, at bearing 0 (north)
          final double lat1 = Math.asin(Math
              .sin(LATrad) * Math.cos(d / R) +
              Math.cos(LATrad) * Math.sin(d / R) * Math.cos(Rrad));
          // bearing 180 (south)
          final double Rb = Math.toRadians(180);

          // latitude 2
          final double lat2 = Math.asin(Math
              .sin(LATrad) * Math.cos(d / R) +
              Math.cos(LATrad) * Math.sin(d / R) * Math.cos
              (Rb));
          // calculate longitude at bearing 270 from latitude 1
          final double R1 = Math.toRadians(270);
          // The bearing 270 and 90 offsets give the west and east edges of the box.
          final double long1 = LNGrad + Math.atan2(Math.sin(R1) * Math.sin(d / R)
              * Math
              .cos(LATrad), Math.cos(d / R) - Math.sin(LATrad) *
              Math
                  .sin(lat1));

          // calculate longitude at bearing 90, also from latitude 1
          final double R2 = Math.toRadians(90);
          final double long2 = LNGrad + Math.atan2(Math.sin(R2) * Math.sin(d / R)
              * Math
              .cos(LATrad), Math.cos(d / R) - Math.sin(LATrad) *
              Math
                  .sin(lat1));

          final GeoCorners geoData = new GeoCorners();

          // set object's latitudes
          geoData.lat1 = Math.toDegrees(lat1);
          geoData.lat2 = Math.toDegrees(lat2);

          // set object's longitudes
          geoData.long1 = Math.toDegrees(long1);
          geoData.long2 = Math.toDegrees(long2);

          // long3 gets the larger latitude, lat3 the smaller one
          if (geoData.lat1 > geoData.lat2) {
            geoData.long3 = geoData.lat1;
            geoData.lat3 = geoData.lat2;
          } else {
            geoData.long3 = geoData.lat2;
            geoData.lat3 = geoData.lat1;
          }

          // long4 gets the larger longitude, lat4 the smaller one
          if (geoData.long1 > geoData.long2) {
            geoData.long4 = geoData.long1;
            geoData.lat4 = geoData.long2;
          } else {
            geoData.long4 = geoData.long2;
            geoData.lat4 = geoData.long1;
          }


          sqlCondition += "((user_pos_lat BETWEEN "
              + geoData.lat3
              + " AND "
              + geoData.long3
              + ")"
              + " AND "
              + "(user_pos_long BETWEEN "
              + geoData.lat4
              + " AND "
              + geoData.long4
              + "))";
        } else if (firstKey.equalsIgnoreCase("regDate")) {
          filterData = jsonFilter
              .getJSONObject(firstKey);
          sqlCondition += "(user_register >= " +
              filterData.getInt("min") +
              " AND user_register" +
              " <= " + filterData.getInt("max") +
              ")";
          //then check the textual data
        } else if (firstKey.equalsIgnoreCase("country")) {
          sqlCondition +=
              "(user_countryCode = '" +
                  escapeSql(jsonFilter.optString(firstKey)) +
                  "')";
        } else if (firstKey.equalsIgnoreCase("language")) {
          filterData = jsonFilter
              .getJSONObject(firstKey);
          String sqlField = "user_languageCode";
          String languageCode = filterData.getString("lang");
          // Compares only the first two letters in upper case, so "en_US" matches any field
          // starting with "EN".
          if (filterData.getBoolean("skipRegion")) {
            if (languageCode != null && languageCode.length() > 2)
              languageCode = languageCode.substring(0, 2).toUpperCase();
            sqlCondition +=
                "(upper(substr(" + sqlField + ", 1, 2)) = '" +
                    escapeSql(languageCode) + "')";
          } else {
            sqlCondition +=
                "(upper(" + sqlField + ") = upper('" + escapeSql(languageCode)
                    + "') )";
          }
        } else if (firstKey.equalsIgnoreCase("notReported")) {
          sqlCondition += "(user_reportedCount = 0)";
        } else if (firstKey.equalsIgnoreCase("notBlocked")) {
          sqlCondition += "(usercu_blocked = 0)";
        } else if (firstKey.equalsIgnoreCase("reportedByCrt")) {
          sqlCondition += "(usercu_reported != 0)";
        } else {
          // Unknown keys add an always-true term, so they never restrict the result.
          sqlCondition += " (0 = 0)";
        }
      }
    } catch (JSONException e) {
      // A malformed filter at this level drops its whole condition, not just the bad part.
      LrBackendLog.logError("DBUtils.jsonFilterToSQLCondition", e);
      sqlCondition = "";
    }

    return sqlCondition;
  }

  /** Doubles single quotes so the value stays inside an SQL string literal. */
  private static String escapeSql(final String value) {
    // Example: "O'Brien" becomes "O''Brien".
    return (value == null) ? null : value.replace("'", "''");
  }
}
