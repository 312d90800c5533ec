/*
 * Builds a cancelable alert telling the user that the selected city changed, with the city name
 * filled into both the title and the message. The dialog is returned unshown, so the caller must
 * call show on it.
 */
package com.dratanor.prefs;

import android.app.AlertDialog;
import android.content.Context;

import com.dratanor.StringRes;

public final class CityChangedDialogs {

	public static AlertDialog showCityChangedDialog(Context context, String newSelectedCity) {
		if (context == null) {
			throw new NullPointerException("Context can't be null.");
		}
		if (newSelectedCity == null) {
			throw new NullPointerException("City can't be null.");
		}
		{
			// Example: "Paris, France" becomes "Paris". A name with no ", " is used whole.
			int i = newSelectedCity.indexOf(", ");
			if (i != -1) {
				// keep only the part before the first ", "
				newSelectedCity = newSelectedCity.substring(0, i);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(StringRes.selectedCityChangedDialog_title, newSelectedCity));
		builder.setMessage(context.getString(StringRes.selectedCityChangedDialog_msg, newSelectedCity));
		builder.setCancelable(true);
		// The OK button has no listener, so pressing it only dismisses the dialog.
		builder.setNeutralButton(StringRes.ok, null);
		return builder.create();
	}

}
