/*
 * Tests place search, suggestions and reverse geocoding of the location screens against a places
 * server started on loopback for each test. start points the maps address of AppFormats at that
 * server before any test runs and stop shuts it down afterwards, so every request in a test goes
 * to it. Results come back on callbacks, and the tests wait on a flag or a count before asserting.
 */
package com.dratanor.places;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.model.MessageStatus;
import app.user.AppFormats;

import com.dratanor.ScreenTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlacesServer;

/** The place search and reverse geocoding of the location screens, against the places stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PlacesServiceTest extends ScreenTestBase {

    private PlacesServer places;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back with getPort for the address below.
        places = PlacesServer.start(0);
        AppFormats.setMapsUrl("http://127.0.0.1:" + places.getPort() + "/maps/api/");
    }

    @After
    public void stop() throws Exception {
        places.stop();
    }

    /** Runs a PlaceLocationTask for the typed text and returns what its callback got. */
    private Double[][] resolve(String typed) throws Exception {
        // One-element arrays let the callback lambda write its result, since locals it captures
        // must be effectively final.
        Double[][] got = new Double[1][];
        // The separate flag tells a callback that delivered null apart from one that has not run
        // yet.
        boolean[] called = new boolean[1];
        new PlaceLocationTask(formats, "key", typed, null, null, coordinates -> {
            got[0] = coordinates;
            called[0] = true;
        }, true).execute();
        waitFor(() -> called[0]);
        return got;
    }

    @Test
    public void placeSearchResolvesTheFirstMatchAndStoresIt() throws Exception {
        assertArrayEquals(new Double[] {48.1351, 11.5820}, resolve("muni")[0]);
        // A successful search also stores the found coordinates on the current user.
        assertEquals(48.1351, formats.getCurrentUser().getLatitude(), 1e-9);
        assertEquals(11.5820, formats.getCurrentUser().getLongitude(), 1e-9);

        // A name with no match gives the callback null instead of coordinates.
        assertNull(resolve("Atlantis")[0]);
    }

    @Test
    public void suggestionsListEveryMatchingPlace() throws Exception {
        PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, "key");
        // The worker thread's fetch leaves the shown list alone; it changes when the results are published.
        ((SuggestionFilter) adapter.getFilter()).performFiltering("new");
        assertEquals(0, adapter.getCount());
        // filter runs the fetch off the main thread and then publishes, which is when the count
        // reaches 2.
        adapter.getFilter().filter("new");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("New York, United States", adapter.getItem(0));
        assertEquals("Newcastle, United Kingdom", adapter.getItem(1));
        // Each suggestion keeps the place id of its result, read back by position.
        assertEquals("place9", adapter.getPlaceId(0));
    }

    @Test
    public void reverseGeocodingNamesTheNearestPlace() throws Exception {
        JSONObject[] answer = new JSONObject[1];
        formats.geocodeLocation(53.4, 10.2, (result, status, error, id) -> {
            // Only a DELIVERED answer is kept; any other status leaves the wait running.
            if (status == MessageStatus.DELIVERED) answer[0] = (JSONObject) result;
        });
        waitFor(() -> answer[0] != null);
        JSONObject place = answer[0].getJSONArray("results").getJSONObject(0);
        // The first address component of the first result carries the city's short name and the
        // second the country code.
        assertEquals("Hamburg", place.getJSONArray("address_components").getJSONObject(0).getString("short_name"));
        assertEquals("DE", place.getJSONArray("address_components").getJSONObject(1).getString("short_name"));
    }
}
