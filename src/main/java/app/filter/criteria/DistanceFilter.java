package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * <h1>Filters on UserEntity's distance from a given position</h1>
 * Determines the distance between two positions and compares that
 * to the maximum distance allowed.
 */
public final class DistanceFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["distance"] for instance) */
    private static final String NAME = "distance";

    /** Maximum distance (in meters) */
    private double distance;

    /** The position to compare user distances from */
    private double originLat;
    private double originLong;

    /**
     * The name is the outer json key for both parsing and toJson.
     */
    @Override
    public final String getName() {
        return NAME;
    }

    /**
     * The origin is left at 0, 0 here, so distances are measured from that point until it is set.
     */
    public DistanceFilter(double distance2) {
        distance = distance2;
    }
    
    /**
    * <h1>Constructor for DistanceFilter</h1>
    * Parses json in the format of <br>
    * {"distance": {"distance":num, "origLat": num, "origLong": num}} <br>
    * to set up parameters.
    * 
    * @param json JSONObject to parse
    * @throws JSONException if the "distance" object is missing
    */
    @SuppressWarnings("all")
    public DistanceFilter(final JSONObject json) throws JSONException {
        // Obtain JSON inner object holding distance parameters
        final JSONObject distance = json.getJSONObject(NAME);

        // Instantiate the parameters for use during filtering
        this.distance = distance.optInt("distance");
        // optDouble yields NaN when the key is missing, and every distance from a NaN origin fails
        // the comparison in matches.
        this.originLat = distance.optDouble("origLat");
        this.originLong = distance.optDouble("origLong");
    }

    /**
    * <h1>Constructor for DistanceFilter</h1>
    * Matches users that are at most the given distance away from the
    * origin position.
    * 
    * @param distance Maximum distance in meters
    * @param origLat Origin latitude
    * @param origLong Origin longitude
    */
    public DistanceFilter(double distance, double origLat, double origLong) {
        // Instantiate the filter's parameters
        this.distance = distance;
        this.originLat = origLat;
        this.originLong = origLong;
    }

    /**
    * <h1>To Json abstract method</h1>
    * Simply returns a json representation of a set of parameters.
    * Is produced in the format of:<br>
    * {"distance": {"distance":num, "origLat": num, "origLong": num}}
    */
    @Override
    public final JSONObject toJson() throws JSONException {
        // Create holding object to place all json values in
        final JSONObject info = new JSONObject();
        final JSONObject output = new JSONObject();

        // Add mappings to holder
        info.put("distance", distance);
        info.put("origLat", originLat);
        info.put("origLong", originLong);
        // and add that to output ++ map it to "distance"
        output.put(NAME, info);

        return output;
    }

    /**
    * <h1>Match method</h1>
    * Takes the first member of a GroupMessage, the sender of a TextMessage
    * or the object itself, and returns true if it is a UserEntity that is
    * at most the maximum distance away from the origin.
    * 
    * @param obj Object to compare filters against
    * @return Whether the object passes the filter
    */
    @Override
    public final boolean matches(Object obj) {
        final Object current;
        
        // If GroupMessage, take first member
        if (obj instanceof GroupMessage) {
            // Only the first member is tested, and an empty members array throws.
            current = ((GroupMessage) obj).getMembers()[0];
        } else if (obj instanceof TextMessage) {
            // If single message, take sender
            current = ((TextMessage) obj).getSender();
        } else {
            // Otherwise check the object itself
            current = obj;
        }
        // Only user entities can match
        if (current instanceof UserEntity) {
            // Compare distance of this user from filter's origin to the filter
            final double userLat = ((UserEntity)current).getLatitude();
            final double userLong = ((UserEntity)current).getLongitude();

            // Find the distance (using android func) ++ place into results array
            final float results[] = new float[1];
            // The result is in meters, matching the unit of distance, and only results[0] is read
            // because the array has length one.
            Location.distanceBetween(originLat, originLong, userLat, userLong, results);

            // Compare result with own distance ++ return
            return results[0] <= distance;

        }

        // Null and objects other than users or messages never match.
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            // Same instance
            return true;
        } else {
            if (obj == null || !(getClass().equals(obj.getClass()))) {
                return false;
            }

            // The origin is compared through a json round trip. With NaN coordinates, == is false,
            // so two such filters are never equal.
            final DistanceFilter other = (DistanceFilter)obj;
            // Compare distances
            if (distance != other.distance) {
                return false;
            } else {
                // Distances are the same. Compare longitudes ++ latitudes
                try {
                    // Inner objects holding the values
                    final JSONObject objI = (this.toJson()).getJSONObject(NAME);
                    final JSONObject objE = (other.toJson()).getJSONObject(NAME);

                    // Compare ++ return if longitudes + latitudes are identical
                    return (objI.optDouble("origLat") == objE.optDouble("origLat") &&
                    objI.optDouble("origLong") == objE.optDouble("origLong"));


                } catch (JSONException e) {
                    // A JSON failure here falls through to the false below.
                    e.printStackTrace();
                }
            }

            // Reached when the distances differ or when serialisation failed.
            return false;
        }
    }
}
