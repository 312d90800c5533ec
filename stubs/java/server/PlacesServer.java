// Stands in for the geocoding and places web service that app.user.AppFormats.geocodeLocation and
// com.dratanor.places (PlaceAutocompleteAdapter, PlaceLocationTask) call: geocode/json?latlng=
// (reverse geocoding: the nearest place of its table), place/autocomplete/json?input= (the places
// whose name or "name, country" starts with the input, or holds it as a word) and
// place/details/json?placeid= or ?reference= (a place's coordinates). It answers from the small
// table of places below, on 127.0.0.1 (com.sun.net.httpserver). Start it with PlacesServer.start(port)
// (0 picks a free port) and point the app at it with
// AppFormats.setMapsUrl("http://127.0.0.1:" + port + "/maps/api/").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the fixed PLACES table as JSON from a loopback HttpServer: start binds the port and
 * registers one handler for /maps/api/, and handle routes by path to reverse geocoding,
 * autocomplete or details. Unknown paths get 404 with NOT_FOUND, and a missing or unparsable
 * parameter (a RuntimeException) or a JSONException gets 400 with INVALID_REQUEST. A place id is
 * the row index prefixed with "place", and a reference puts "ref" in front of that id, so details
 * resolves either one back to the same row.
 */
public final class PlacesServer {

    /** name, country name, country code, latitude, longitude */
    static final Object[][] PLACES = {
        {"Berlin", "Germany", "DE", 52.5200, 13.4050},
        {"Hamburg", "Germany", "DE", 53.5511, 9.9937},
        {"Munich", "Germany", "DE", 48.1351, 11.5820},
        {"Vienna", "Austria", "AT", 48.2082, 16.3738},
        {"Zurich", "Switzerland", "CH", 47.3769, 8.5417},
        {"Paris", "France", "FR", 48.8566, 2.3522},
        {"London", "United Kingdom", "GB", 51.5074, -0.1278},
        {"Madrid", "Spain", "ES", 40.4168, -3.7038},
        {"Rome", "Italy", "IT", 41.9028, 12.4964},
        {"New York", "United States", "US", 40.7128, -74.0060},
        {"Newcastle", "United Kingdom", "GB", 54.9783, -1.6178},
        {"San Francisco", "United States", "US", 37.7749, -122.4194},
        {"Sydney", "Australia", "AU", -33.8688, 151.2093},
        {"Tokyo", "Japan", "JP", 35.6762, 139.6503},
    };

    private final HttpServer http;

    private PlacesServer(HttpServer http) {
        this.http = http;
    }

    public static PlacesServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PlacesServer server = new PlacesServer(http);
        http.createContext("/maps/api/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/maps/api/".length());
        // Only latlng, input, placeid and reference are read, and no API key is asked for or
        // checked, unlike the real service, which requires a key on each request.
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int code = 200;
        JSONObject out;
        try {
            if (path.equals("geocode/json")) {
                out = reverseGeocode(q.get("latlng"));
            } else if (path.equals("place/autocomplete/json")) {
                out = autocomplete(q.get("input"));
            } else if (path.equals("place/details/json")) {
                String id = q.containsKey("placeid") ? q.get("placeid") : q.get("reference");
                out = details(id);
            } else {
                code = 404;
                out = new JSONObject().put("status", "NOT_FOUND");
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            out = new JSONObject();
            try {
                out.put("status", "INVALID_REQUEST").put("error_message", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
                // a plain string always fits
            }
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The place of the table nearest to "lat,lng" (great-circle distance). */
    private JSONObject reverseGeocode(String latlng) throws JSONException {
        if (latlng == null) return status("INVALID_REQUEST");
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        int best = -1;
        double bestKm = Double.MAX_VALUE;
        for (int i = 0; i < PLACES.length; i++) {
            double km = distanceKm(lat, lng, (Double) PLACES[i][3], (Double) PLACES[i][4]);
            if (km < bestKm) {
                bestKm = km;
                best = i;
            }
        }
        // A valid latlng always yields exactly one result, the nearest row, however far away it
        // is. For example, "0,0" still returns a city from the table. The real service can answer
        // with several results, or with ZERO_RESULTS.
        Object[] p = PLACES[best];
        JSONArray components = new JSONArray()
                .put(component((String) p[0], (String) p[0], "locality"))
                .put(component((String) p[1], (String) p[2], "country"));
        JSONObject result = new JSONObject()
                .put("address_components", components)
                .put("formatted_address", p[0] + ", " + p[1])
                .put("geometry", geometry(p))
                .put("place_id", placeId(best));
        return status("OK").put("results", new JSONArray().put(result));
    }

    /** The places whose name or "name, country" starts with the input, or holds it as a word. */
    private JSONObject autocomplete(String input) throws JSONException {
        if (input == null) return status("INVALID_REQUEST");
        String in = input.trim().toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (int i = 0; i < PLACES.length && !in.isEmpty(); i++) {
            String description = PLACES[i][0] + ", " + PLACES[i][1];
            String d = description.toLowerCase(Locale.ROOT);
            if (d.startsWith(in) || d.contains(" " + in)) {
                predictions.put(new JSONObject().put("description", description)
                        .put("place_id", placeId(i)).put("reference", "ref" + placeId(i)));
            }
        }
        return status(predictions.length() > 0 ? "OK" : "ZERO_RESULTS").put("predictions", predictions);
    }

    /** A place of the table by its place id or reference. */
    private JSONObject details(String id) throws JSONException {
        if (id == null) return status("INVALID_REQUEST");
        String key = id.startsWith("ref") ? id.substring(3) : id;
        for (int i = 0; i < PLACES.length; i++) {
            if (placeId(i).equals(key)) {
                return status("OK").put("result", new JSONObject()
                        .put("name", PLACES[i][0])
                        .put("formatted_address", PLACES[i][0] + ", " + PLACES[i][1])
                        .put("geometry", geometry(PLACES[i])));
            }
        }
        return status("NOT_FOUND");
    }

    private static String placeId(int index) {
        return "place" + index;
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject component(String longName, String shortName, String type) throws JSONException {
        return new JSONObject().put("long_name", longName).put("short_name", shortName)
                .put("types", new JSONArray().put(type).put("political"));
    }

    private static JSONObject geometry(Object[] p) throws JSONException {
        return new JSONObject().put("location", new JSONObject().put("lat", p[3]).put("lng", p[4]));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
