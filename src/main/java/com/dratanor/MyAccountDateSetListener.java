/*
 * Stores a date picked in the date picker as the current user's birthday, saves it with
 * residenceListener receiving the result, and closes the picker.
 */
package com.dratanor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import app.model.ProfileEditor;

final class MyAccountDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MyAccountFragment fragment;

    MyAccountDateSetListener(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int n, final int n2, final int n3) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. DatePicker months are
        // zero-based like Calendar's, so n2 needs no adjustment. The time-of-day fields keep the
        // current time.
        final Calendar instance = Calendar.getInstance();
        instance.set(1, n);
        instance.set(2, n2);
        instance.set(5, n3);
        final ProfileEditor editor = this.fragment.getDispatcher().getCurrentUser().getEditor(false);
        editor.setBirthday(instance);
        this.fragment.indeterminateProgressDialog.show();
        editor.save(this.fragment.residenceListener);
        this.fragment.datePickerDialog.dismiss();
    }
}
