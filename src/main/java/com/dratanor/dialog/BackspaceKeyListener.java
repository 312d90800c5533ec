/*
 * Forgets the chosen suggestion's values when the delete key reaches the city field.
 */
package com.dratanor.dialog;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceKeyListener implements View.OnKeyListener {
    final LocationSearchDialog dialog;

    BackspaceKeyListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            dialog.city = null;
            dialog.placeId = null;
        }
        // Returning false lets the text field still apply the deletion itself.
        return false;
    }
}
