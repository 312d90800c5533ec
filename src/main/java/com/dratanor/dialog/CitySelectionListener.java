/*
 * Callback that receives the city text once a location search resolves.
 */
package com.dratanor.dialog;

public interface CitySelectionListener {
    void onCitySelected(final String city);
}
