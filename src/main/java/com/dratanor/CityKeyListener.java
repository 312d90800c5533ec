package com.dratanor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Only the delete key resets the ids of the picked suggestion.
 */
final class CityKeyListener implements View.OnKeyListener {
    final YourLocationFragment fragment;

    CityKeyListener(YourLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Other keys leave the picked suggestion's ids in place even when the text changes.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            fragment.stateName = null;
            fragment.countryName = null;
        }
        // Returning false lets the text view still apply the key.
        return false;
    }
}
