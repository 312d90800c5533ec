/*
 * Re-checks the support form's send button each time a spinner category is chosen, and does
 * nothing when the selection is cleared. SupportTextWatcher does the same check after text edits.
 */
package com.dratanor;

import android.view.View;
import android.widget.AdapterView;

final class SupportSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SupportFormFragment fragment;

    SupportSpinnerListener(SupportFormFragment supportFormFragment) {
        this.fragment = supportFormFragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.fragment.updateSendButton();
    }
}
