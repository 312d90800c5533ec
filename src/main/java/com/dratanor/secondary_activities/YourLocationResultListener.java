/*
 * Turns a chosen city into RESULT_OK data and finishes the activity. The city name is always
 * added. Latitude and longitude are added only when the array holds exactly two values: {1.5, 2.5}
 * adds both, while null or a one-element array adds just the name.
 */
package com.dratanor.secondary_activities;

import android.content.Intent;

import com.dratanor.LocationResultListener;

final class YourLocationResultListener
  implements LocationResultListener
{
  final YourLocationActivity activity;

  YourLocationResultListener(YourLocationActivity paramYourLocationActivity)
  {
    this.activity = paramYourLocationActivity;
  }

  @Override
  public final void onCityChosen(String cityName, Double[] latlon) {
    Intent result = new Intent();
    result.putExtra("CITY_NAME_RESULT_EXTRA", cityName);
    if ((latlon != null) && (latlon.length == 2)) {
      result.putExtra("LATITUDE_RESULT_EXTRA", latlon[0]);
      result.putExtra("LONGITUDE_RESULT_EXTRA", latlon[1]);
    }
    this.activity.setResult(-1, result);
    this.activity.finish();
  }
}
