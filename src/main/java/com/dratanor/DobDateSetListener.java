/*
 * Receives the date picked in BirthdayStepFragment's picker, rejects years outside 1953 to 1997
 * with the invalid-age toast, and otherwise writes the date into the fragment's calendar and
 * profile before updating the label.
 */
package com.dratanor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

final class DobDateSetListener implements DatePickerDialog.OnDateSetListener {

    final BirthdayStepFragment fragment;

    DobDateSetListener(BirthdayStepFragment paramBirthdayStepFragment) {
        fragment = paramBirthdayStepFragment;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // A rejected year leaves both calendar and profile unchanged.
        if (year > 1997 || year < 1953) {
            Toast.makeText(fragment.getActivity(), StringRes.reg_step_4_invalid_age, Toast.LENGTH_LONG).show();
            return;
        }

        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, day);

        // The picker month is 0-based like Calendar, so January (0) is stored in the profile as 1;
        // signUpInfo must already be set.
        fragment.signUpInfo.birthDay = day;
        fragment.signUpInfo.birthMonth = month + 1;
        fragment.signUpInfo.birthYear = year;

        fragment.updateDobText();
        fragment.datePickerDialog.dismiss();
    }
}
