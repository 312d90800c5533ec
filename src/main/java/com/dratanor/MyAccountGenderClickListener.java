package com.dratanor;

import android.content.DialogInterface;

import app.model.Gender;
import app.model.ProfileEditor;

final class MyAccountGenderClickListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    MyAccountGenderClickListener(final MyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int selectedItemPosition = this.fragment.languageSpinner.getSelectedItemPosition();
        Gender gender = Gender.MAN;
        // Position 1 maps to WOMAN. Every other position maps to MAN.
        if (selectedItemPosition == 1) {
            gender = Gender.WOMAN;
        }
        // The gender is compared with getGender and stored via setPrimaryPhoto. Nothing is
        // saved when it is unchanged, and then the dialog stays open.
        if (gender != this.fragment.getDispatcher().getCurrentUser().getGender()) {
            final ProfileEditor editor = this.fragment.getDispatcher().getCurrentUser().getEditor(false);

            editor.setPrimaryPhoto(gender);
            this.fragment.indeterminateProgressDialog.show();
            editor.save(this.fragment.nameListener);
            dialogInterface.dismiss();
        }
    }
}
