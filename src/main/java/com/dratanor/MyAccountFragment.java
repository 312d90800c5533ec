/*
 * Builds the account settings screen from nine rows that share one row listener. onActivityCreated
 * binds the rows, labels them, aligns their label widths and calls refresh, which fills each row
 * from the dispatcher's current Account and the location store. The static helpers build the alert
 * dialogs and store each dialog, EditText and Spinner in package-private fields. The listeners
 * created with this fragment can therefore reach what the user entered. onStop dismisses any
 * dialog still showing and cancels a pending label-width retry.
 */
package com.dratanor;

import android.content.Context;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dratanor.chatlist.RowChangeListener;
import com.dratanor.chatlist.SettingRow;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.dialog.LocationSearchDialog;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.LoginType;

import app.model.Account;
import app.model.Gender;
import app.model.ResultCallback;

import java.text.DateFormat;
import java.util.Calendar;

public class MyAccountFragment extends LocationFragment {
    private static final String TAG = MyAccountFragment.class.getName();
    private TitleBar actionBar;
    /**
     * Text field of the most recently built input dialog; showInputDialog and
     * showChangePasswordDialog each replace it, so it always refers to the latest dialog's first
     * field.
     */
    EditText primaryInput;
    /**
     * Set only by showChangePasswordDialog; a later single-field dialog leaves the earlier
     * instance here untouched.
     */
    EditText confirmInput;
    /**
     * Positions are fixed: 0 name, 1 gender, 2 date of birth, 3 place of residence, 4 language, 5
     * email, 6 password, 7 city, 8 the second account screen; onActivityCreated, refresh and
     * equalizeRowLabels all index by this order.
     */
    SettingRow[] settingRows;
    /**
     * Neither this nor datePickerDialog is created in this class; onStop dismisses either one if
     * it is showing.
     */
    LocationSearchDialog pendingDialog;
    DatePickerDialog datePickerDialog;
    Spinner languageSpinner;
    View deactivateButton;
    /**
     * Backs the spinner in showLanguageDialog; it is loaded from the same string-array resource as
     * languageOptions, so a spinner position and a refresh index refer to the same entry.
     */
    String[] languageNames;
    private String[] genderNames;
    ProfileActionCallback callback;
    private DateFormat dateFormat;
    private String[] languageOptions;
    String lastValue;
    /**
     * Single slot for the current alert: each show helper dismisses the one showing before
     * replacing it, and onStop dismisses whatever is left.
     */
    AlertDialog alertDialog;
    /**
     * Built once in onActivityCreated as indeterminate and not cancelable, so the user cannot
     * close it with Back; onStop dismisses it if it is still up.
     */
    ProgressDialog indeterminateProgressDialog;
    /**
     * Posted by equalizeRowLabels while the labels have no measured width yet; onStop removes it
     * so that it cannot fire after the fragment has stopped.
     */
    private Runnable layoutRetry = new MyAccountRefreshRunnable(this);
    /**
     * This listener and each one declared below receives this fragment when the fragment is
     * constructed, so all of them exist before onActivityCreated wires any of them.
     */
    public View.OnClickListener deactivateClickListener = new DeleteAccountClickListener(this);
    DialogInterface.OnClickListener dismissListener = new AccountCancelConfirmListener(this);
    ResultCallback userChangeListener = new AccountDeleteListener(this);
    /**
     * Shared by all nine rows.
     */
    public RowChangeListener rowChangeListener = new ProfileItemSelectedListener(this);
    private DialogInterface.OnClickListener unusedClickListener = new NameChangeDialogListener(this);
    /**
     * Positive button of showChangePasswordDialog.
     */
    DialogInterface.OnClickListener passwordOkListener = new PasswordChangeDialogListener(this);
    DialogInterface.OnClickListener placeOkListener = new CityChangeDialogListener(this);
    DialogInterface.OnClickListener locationOkListener = new EmailChangeValidateListener(this);
    /**
     * Positive button of showLanguageDialog.
     */
    DialogInterface.OnClickListener languageOkListener = new MyAccountSelectionClickListener(this);
    private DialogInterface.OnClickListener emailOkListener = new MyAccountGenderClickListener(this);
    /**
     * Negative button of the text-input and password dialogs; the language dialog passes null
     * instead, so Cancel there only closes it.
     */
    DialogInterface.OnClickListener cancelListener = new MyAccountDialogClickListener(this);
    DatePickerDialog.OnDateSetListener dateSetListener = new MyAccountDateSetListener(this);
    ResultCallback nameListener = new MyAccountUpdateCallback(this);
    ResultCallback genderListener = new MyAccountResultCallback(this);
    ResultCallback dobListener = new AccountUpdateListener(this);
    ResultCallback residenceListener = new NameUpdateListener(this);

    public MyAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutResources.fragment_my_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a LocationActivity; any other activity makes this cast throw
        // ClassCastException.
        LocationActivity activity = (LocationActivity) getActivity();
        // Uses the device's short date format for the user's locale; refresh formats the birthday
        // with it.
        dateFormat = android.text.format.DateFormat.getDateFormat(activity);
        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fma_actionBar));
        actionBar.setTitle(getString(StringRes.my_account_my_account), -1);
        deactivateButton = activity.findViewById(ViewIds.fma_buttonDeactivateAccount);
        deactivateButton.setOnClickListener(deactivateClickListener);

        // All nine rows must exist before equalizeRowLabels and refresh run, because both read
        // every index.
        settingRows = new SettingRow[9];
        settingRows[0] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateName), rowChangeListener);
        settingRows[1] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateGender), rowChangeListener);
        settingRows[2] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateDob), rowChangeListener);
        settingRows[3] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmatePor), rowChangeListener);
        settingRows[4] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateLanguage), rowChangeListener);
        settingRows[5] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateEmail), rowChangeListener);
        settingRows[6] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmatePassword), rowChangeListener);
        settingRows[7] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateYourLocation), rowChangeListener);
        settingRows[8] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fma_fmateMyAccount2), rowChangeListener);
        // languageNames and languageOptions come from the same resource: the first through the
        // activity's resources, the second through the fragment's.
        languageNames = getActivity().getResources().getStringArray(StringResources.my_account_user_selected_language);
        genderNames = getActivity().getResources().getStringArray(StringResources.my_account_user_selected_gender);

        indeterminateProgressDialog = new ProgressDialog(activity);

        indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
        indeterminateProgressDialog.setCancelable(false);
        indeterminateProgressDialog.setIndeterminate(true);

        languageOptions = getResources().getStringArray(StringResources.my_account_user_selected_language);
        settingRows[0].setLabel(StringRes.my_account_name, false);
        settingRows[1].setLabel(StringRes.my_account_your_gender, true);
        settingRows[2].setLabel(StringRes.my_account_date_of_birth, true);
        settingRows[3].setLabel(StringRes.my_account_place_of_residence, true);
        settingRows[4].setLabel(StringRes.my_account_language, true);
        settingRows[5].setLabel(StringRes.my_account_email_address, true);
        settingRows[6].setLabel(StringRes.my_account_password, true);
        settingRows[7].setLabel(StringRes.fragmentYourLocation_city, false);
        settingRows[8].setLabel(StringRes.myAccount2_title, true);
        // Runs right after the labels are set; if layout has not measured them yet, it schedules
        // layoutRetry and finishes later.
        equalizeRowLabels();

        // E-mail and password can only be edited for accounts that log in with user name and password
        if (getLocationStore().getLoginType() != LoginType.USER_NAME_PASSWORD) {
            // The email row stays visible but disabled, while the password row is hidden entirely.
            settingRows[5].setEnabled(false);
            settingRows[6].setVisible(false);
        }

        // Fills the rows now that they exist and the login type has been applied.
        refresh();
    }

    @Override
    public void onStop() {
        // The retry is removed first so that it cannot touch rows while the dialogs are being
        // dismissed.
        getHandler().removeCallbacks(layoutRetry);

        if (indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing()) {
            indeterminateProgressDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public final void refresh() {
        super.refresh();
        // With no current user nothing is updated, and every row keeps its previous value.
        Account account = getDispatcher().getCurrentUser();
        if (account != null) {
            settingRows[0].setValue(account.getName());

            // Any gender other than MAN, including null, displays as female.
            if (account.getGender() == Gender.MAN) {
                settingRows[1].setValue(StringRes.my_account_male);
            } else {
                settingRows[1].setValue(StringRes.my_account_female);
            }

            Calendar birthday = account.getBirthday();
            // A null birthday leaves row 2 with whatever value it had before.
            if (birthday != null) {
                String value = dateFormat.format(birthday.getTime());
                settingRows[2].setValue(value);
            }

            settingRows[3].setValue(account.getCity());
            // getLanguageIndex maps the account language to a position in languageOptions, so the
            // resource array order must match that mapping.
            int languageIndex = BitmapUtils.getLanguageIndex(account.getLanguage());
            settingRows[4].setValue(languageOptions[languageIndex]);

            // Row 5 prefers the token; if the token is null or empty it falls back to the display
            // name, and if that is also empty it shows an empty string.
            CharSequence token = account.getToken();
            if (token != null && token.length() > 0) {
                settingRows[5].setValue(token.toString());
            } else {
                CharSequence displayName = account.getDisplayName();
                if (displayName != null && displayName.length() > 0) {
                    settingRows[5].setValue(displayName.toString());
                } else {
                    settingRows[5].setValue("");
                }
            }

            String password = getLocationStore().getPassword();
            if (password != null) {
                // The stored password is shown as one asterisk per character, so the row reveals
                // only the length: "secret" (6 chars) displays as "******".
                StringBuilder builder = new StringBuilder(password.length());

                for (int i = 0; i < password.length(); i++) {
                    builder.append('*');
                }

                settingRows[6].setValue(builder.toString());
            } else {
                settingRows[6].setValue("");
            }

            // The city cannot be edited while a valid location fix is available
            Location location = getCurrentLocation();
            LocationActivity activity = (LocationActivity) getActivity();
            // With no activity the city stays editable. Otherwise it is locked only when there is
            // a fix, a location and both coordinates are nonzero. A location at (0.0, 13.4)
            // therefore counts as no fix, and the row stays editable.
            if (activity == null ? false : activity.hasLocationFix() && location != null && (location.getLatitude() != 0.0 && location.getLongitude() != 0.0)) {
                settingRows[7].setEditable(false);
                settingRows[7].setEnabled(false);
            } else {
                settingRows[7].setEditable(true);
                settingRows[7].setEnabled(true);
            }

            // Row 7 shows the same city as row 3, whether or not it is editable.
            settingRows[7].setValue(account.getCity());
        }
    }

    /**
     * notifyGenderChanged uses this callback and does nothing while it is null.
     */
    public final void setCallback(ProfileActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a cancelable dialog with one prefilled EditText, stores that field in primaryInput,
     * replaces any showing alertDialog and then schedules the keyboard. The caller's okListener
     * decides what happens with the entered text.
     */
    static void showInputDialog(MyAccountFragment fragment, String title, String message, String text, String hint,
            int inputType, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(StringRes.ok, okListener);
        builder.setNegativeButton(StringRes.cancel, fragment.cancelListener);
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        fragment.primaryInput = new EditText(fragment.getActivity());
        fragment.primaryInput.setInputType(inputType);
        fragment.primaryInput.setText(text);
        fragment.primaryInput.setHint(hint);
        layout.addView(fragment.primaryInput);
        builder.setView(layout);
        // Dismissing first keeps only one alert on screen, because the alertDialog field can hold
        // only one reference.
        if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
            fragment.alertDialog.dismiss();
        }
        fragment.alertDialog = builder.create();
        fragment.alertDialog.show();
        // Called after show() so the posted request runs once the dialog's field exists on screen.
        fragment.showKeyboardDelayed(fragment.primaryInput);
    }

    /**
     * Same flow as showInputDialog, but with two masked fields: primaryInput for the new password
     * and confirmInput for the repeat, both left for passwordOkListener to read.
     */
    static void showChangePasswordDialog(MyAccountFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(StringRes.my_account_ed_title_change_pwd);
        builder.setMessage(StringRes.my_account_ed_message_change_pwd);
        builder.setCancelable(true);
        builder.setPositiveButton(StringRes.ok, fragment.passwordOkListener);
        builder.setNegativeButton(StringRes.cancel, fragment.cancelListener);
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 128 = password text variation
        fragment.primaryInput = new EditText(fragment.getActivity());
        fragment.primaryInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The transformation method masks characters on screen on top of the password input type
        // set above.
        fragment.primaryInput.setTransformationMethod(new PasswordTransformationMethod());
        fragment.primaryInput.setHint(StringRes.my_account_ed_change_pwd_hint);
        layout.addView(fragment.primaryInput);
        fragment.confirmInput = new EditText(fragment.getActivity());
        fragment.confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fragment.confirmInput.setTransformationMethod(new PasswordTransformationMethod());
        fragment.confirmInput.setHint(StringRes.my_account_ed_change_pwd_conf_hint);
        layout.addView(fragment.confirmInput);
        builder.setView(layout);
        if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
            fragment.alertDialog.dismiss();
        }
        fragment.alertDialog = builder.create();
        fragment.alertDialog.show();
        fragment.showKeyboardDelayed(fragment.primaryInput);
    }

    static void showLanguageDialog(MyAccountFragment fragment) {
        // Unlike refresh, this does not check for a missing current user, so it must only be
        // called while one is set.
        int languageIndex = BitmapUtils.getLanguageIndex(fragment.getDispatcher().getCurrentUser().getLanguage());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(StringRes.my_account_ed_title_change_lang);
        builder.setMessage(StringRes.my_account_ed_message_change_lang);
        builder.setCancelable(true);
        builder.setPositiveButton(StringRes.ok, fragment.languageOkListener);
        builder.setNegativeButton(StringRes.cancel, null);
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        fragment.languageSpinner = new Spinner(fragment.getActivity());
        // A freshly created Spinner normally has no layout params yet; the fallback uses -1, which
        // is MATCH_PARENT, for the width.
        ViewGroup.LayoutParams layoutParams = fragment.languageSpinner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1,
                    fragment.getResources().getDimensionPixelOffset(ResourceIdConstants.myAccountFragment_spinnerHeight));
        }
        // The height is set from the dimension resource in both branches, so an existing params
        // object also gets the fixed spinner height.
        layoutParams.height = fragment.getResources().getDimensionPixelOffset(ResourceIdConstants.myAccountFragment_spinnerHeight);
        fragment.languageSpinner.setLayoutParams(layoutParams);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_item,
                fragment.languageNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.languageSpinner.setAdapter(adapter);
        // The current language's index is set before the spinner is added, again after adding it,
        // and once more after the dialog is shown; each call selects the same position.
        fragment.languageSpinner.setSelection(languageIndex);
        layout.addView(fragment.languageSpinner);
        fragment.languageSpinner.setSelection(languageIndex);
        builder.setView(layout);
        if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
            fragment.alertDialog.dismiss();
        }
        fragment.alertDialog = builder.create();
        fragment.alertDialog.show();
        fragment.languageSpinner.setSelection(languageIndex);
    }

    /**
     * Sends the current user's gender to the callback. It does nothing without a callback, and it
     * assumes a current user exists.
     */
    static void notifyGenderChanged(MyAccountFragment fragment) {
        if (fragment.callback != null) {
            Account account = fragment.getDispatcher().getCurrentUser();
            fragment.callback.handleResult(account.getGender());
        }
    }

    /**
     * The request is posted 150 ms later instead of running inline, so it runs after the caller's
     * show() has returned.
     */
    private void showKeyboardDelayed(EditText view) {
        final EditText editText = view;

        getHandler().postDelayed(new ShowKeyboardRunnable(this, editText), 150);
    }

    /**
     * Hides the keyboard twice: once for whichever view currently has focus, using
     * HIDE_NOT_ALWAYS, and again unconditionally for the given field's window.
     */
    static void hideKeyboard(MyAccountFragment fragment, EditText text) {
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = fragment.getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    /**
     * Once row 0 has a measured label width, all nine labels are set to the widest one. For
     * example, widths of 80, 120 and 95 all become 120. Until row 0 is measured, it retries every
     * 150 ms through layoutRetry. Only row 0 is checked before the other rows are read.
     */
    final void equalizeRowLabels() {
        // Labels are measured only after layout; retry until they have a width
        if (settingRows[0].getLabelWidth() > 0) {
            int maxWidth = settingRows[0].getLabelWidth();
            maxWidth = Math.max(maxWidth, settingRows[1].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[2].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[3].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[4].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[5].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[6].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[7].getLabelWidth());
            maxWidth = Math.max(maxWidth, settingRows[8].getLabelWidth());
            for (int index = 0; index < settingRows.length; index++) {
                settingRows[index].setLabelWidth(maxWidth);
            }
        } else {
            getHandler().postDelayed(layoutRetry, 150);
        }
    }
}
