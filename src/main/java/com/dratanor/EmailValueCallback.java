/*
 * Receives the value picked in the location search dialog opened for setting row 7 and writes it
 * into that row's displayed value; this method saves nothing.
 */
package com.dratanor;

import com.dratanor.dialog.CitySelectionListener;

final class EmailValueCallback
  implements CitySelectionListener
{
  final ProfileItemSelectedListener listener;

  EmailValueCallback(ProfileItemSelectedListener paramProfileItemSelectedListener)
  {
    this.listener = paramProfileItemSelectedListener;
  }

  @Override
  public final void onCitySelected(String paramString)
  {
    this.listener.fragment.settingRows[7].setValue(paramString);
  }
}
