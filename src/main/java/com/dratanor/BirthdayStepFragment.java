/*
 * Collects the email address and date of birth for one registration step and submits the whole
 * UserProfile through a ProfileEditor. The profile given to setSignUpInfo is shared with
 * DobDateSetListener, which writes the picked date into both the calendar field and the profile,
 * while refresh copies stored birth fields back into the calendar. The Get Started click checks
 * the email, a changed date and an age of 16 to 60, then saves; RequestStatusListener2 receives
 * the result and posts DismissAndNextRunnable or ErrorToastRunnable2 to the handler.
 * onActivityCreated must run before refresh, onStart or onClick, since it creates the views,
 * calendar and dialog they use.
 */
package com.dratanor;

import app.credential.AmazonLoginRequest;
import app.credential.LoginCredentials;
import app.model.Gender;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.profile.UserProfile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayStepFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = BirthdayStepFragment.class.getName();

    /**
     * Receives the result of editor.save; it and the runnables it posts read this fragment's
     * package-private signUpInfo, progressDialog and listener fields.
     */
    private ResultCallback requestListener = new RequestStatusListener2(this);

    private Animation shakeEmailAnimation;
    private Animation shakeDobAnimation;
    private Button getStartedButton;
    EditText emailField;
    RefreshListener listener;
    UserProfile signUpInfo;
    ProgressDialog progressDialog;
    private TitleBar actionBar;
    private DateFormat dateFormat;
    /**
     * Holds the selected birth date; it starts at the current time, so a date still equal to today
     * counts as not chosen in onClick.
     */
    Calendar calendar;
    /**
     * Kept in a field so onStop can dismiss it and DobDateSetListener can close it after a valid
     * pick.
     */
    DatePickerDialog datePickerDialog;
    private TextView dobView;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DobDateSetListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View layout = inflater.inflate(LayoutResources.fragment_registration_step_4, container, false);

        return layout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();

        // The device's locale date format, used for the date text in updateDobText.
        dateFormat = android.text.format.DateFormat
                .getDateFormat(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getText(StringRes.please_wait));
        // Not cancelable: it stays until DismissAndNextRunnable, ErrorToastRunnable2 or onStop
        // dismisses it.
        progressDialog.setCancelable(false);

        getStartedButton = (Button) activity.findViewById(ViewIds.buttonGetStarted);
        emailField = (EditText) activity.findViewById(ViewIds.editTextEmailAddress);
        dobView = (TextView) activity.findViewById(ViewIds.fragment_rs4_textViewDob);

        emailField.setOnClickListener(this);
        getStartedButton.setOnClickListener(this);
        dobView.setOnClickListener(this);

        emailField.addTextChangedListener(new SearchTextWatcher(this));

        actionBar = new TitleBar((LocationActivity) activity, (ViewGroup) activity.findViewById(ViewIds.fragment_regstp4_actionBar));
        actionBar.setTitle(getString(StringRes.reg_step_4_title), -1);

        calendar = Calendar.getInstance();

        // Each shake animation is built once per view and replayed on a failed check; a click on
        // that view clears it.
        shakeEmailAnimation = BitmapUtils.createShakeAnimation(emailField);
        shakeDobAnimation = BitmapUtils.createShakeAnimation(dobView);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (signUpInfo != null) {
            // Shows the stored email, kept in bio, and locks the field only when both id and bio
            // are non-empty; for example an id with an empty bio leaves it editable.
            emailField.setText(signUpInfo.bio);

            if (TextUtils.isEmpty(signUpInfo.id) || TextUtils.isEmpty(signUpInfo.bio)) {
                this.emailField.setEnabled(true);
            }

            else {
                this.emailField.setEnabled(false);
            }
        }
    }

    @Override
    public void onStop() {
        // Closes any open dialog so none stays showing after the fragment stops.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onClick(final View v) {
        // Get Started does nothing until setSignUpInfo has supplied a profile.
        if (v.getId() == getStartedButton.getId()) {
            if (signUpInfo != null) {
                // The text is stored in bio before it is checked, so an invalid entry still
                // replaces the profile's value.
                signUpInfo.bio = this.emailField.getText().toString();

                if (!BitmapUtils.isValidEmail(signUpInfo.bio)) {
                    emailField.startAnimation(shakeEmailAnimation);
                    return;
                }

                // The date comes from the calendar field, which refresh and DobDateSetListener
                // keep current, not from the profile.
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int month = calendar.get(Calendar.MONTH);
                final int year = calendar.get(Calendar.YEAR);

                final Calendar now = Calendar.getInstance();
                final int dayNow = now.get(Calendar.DAY_OF_MONTH);
                final int monthNow = now.get(Calendar.MONTH);
                final int yearNow = now.get(Calendar.YEAR);

                if (!(day != dayNow || month != monthNow || year != yearNow)) {
                    // the user didn't choose a different date from the current; flag error and let him sort it out
                    dobView.startAnimation(shakeDobAnimation);
                    return;
                }

                // Profile months are 1-based while Calendar.MONTH is 0-based: a March pick has
                // MONTH 2 and is stored as 3.
                signUpInfo.birthDay = day;
                signUpInfo.birthMonth = month + 1;
                signUpInfo.birthYear = year;

                // getAge works from the birth fields just set; an age outside 16 to 60 shows a
                // toast and skips the save.
                final int age = signUpInfo.getAge();
                if (age < 16 || age > 60) {
                    Toast.makeText(getActivity(), StringRes.reg_step_4_invalid_age, Toast.LENGTH_LONG).show();
                }

                else {

                // The dialog stays up until a runnable posted by RequestStatusListener2 dismisses
                // it.
                progressDialog.show();

                final ProfileEditor editor = getDispatcher().getCurrentUser().getEditor(true);

                editor.setFailure(signUpInfo.location);

                editor.setName(signUpInfo.name);
                // verified true selects Gender.MAN, false selects Gender.WOMAN.
                if (signUpInfo.verified) {
                    editor.setPrimaryPhoto(Gender.MAN);
                } else {
                    editor.setPrimaryPhoto(Gender.WOMAN);
                }

                // A profile with an id sends an AmazonLoginRequest with the stored coordinates;
                // otherwise LoginCredentials carries name and city, the same pair
                // RequestStatusListener2 later saves as username and password.
                if (signUpInfo.id != null) {
                    editor.setJsonData(new AmazonLoginRequest(signUpInfo.id, getLocationStore().getLatitude(), getLocationStore()
                            .getLongitude()));
                }

                else {
                    editor.setJsonData(new LoginCredentials(signUpInfo.name, signUpInfo.city, getLocationStore()
                            .getLatitude(), getLocationStore().getLongitude()));
                }

                editor.setOccupation(signUpInfo.bio);

                final TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Without a telephony service setReligion is not called at all; a null line number
                // is sent as an empty string.
                if (telephonyManager != null) {
                    String phone = telephonyManager.getLine1Number();
                    if (phone == null) {
                        phone = "";
                    }
                    editor.setReligion(phone);
                }

                // This local calendar shadows the field, so the picked date in the field stays
                // unchanged.
                final Calendar calendar = Calendar.getInstance();
                // Starting from the epoch instant keeps the current clock time out of the
                // time-of-day fields; set then replaces year, month and day, turning birthMonth
                // back to 0-based (3 becomes index 2).
                calendar.setTime(new Date(0L));
                calendar.set(signUpInfo.birthYear, signUpInfo.birthMonth - 1, signUpInfo.birthDay);

                editor.setBirthday(calendar);

                // setEmail is the editor's language setter: the account starts in the device language.
                editor.setEmail(BitmapUtils.toLanguageCode(BitmapUtils.getDefaultLocale()));

                // The result arrives in RequestStatusListener2.onResult.
                editor.save(requestListener);

                }

                // Runs after both the save and the age-error toast, but not after the early
                // returns for a bad email or an unchanged date.
                BitmapUtils.hideKeyboard(getActivity(), emailField);
                }
        }

        else if (v == dobView) {
            // open a date picker to prompt the user
            datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
            // Stops a shake started by a failed Get Started click.
            dobView.clearAnimation();
        }

        else if (v == emailField) {
            // Tapping the email field stops its shake animation.
            emailField.clearAnimation();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();

        if (signUpInfo != null) {
            // Only positive birth fields overwrite the calendar, so a profile with no stored date
            // keeps today's date and still fails the unchanged-date check in onClick.
            if (signUpInfo.birthDay > 0) {
                calendar.set(Calendar.DATE, signUpInfo.birthDay);
            }

            if (signUpInfo.birthMonth > 0) {
                // birthMonth is 1-based: 12 sets Calendar.MONTH to 11.
                calendar.set(Calendar.MONTH, signUpInfo.birthMonth - 1);
            }

            if (signUpInfo.birthYear > 0) {
                // keep the year within the allowed range
                if (signUpInfo.birthYear < 1953 || signUpInfo.birthYear > 1997) {
                    // An out-of-range year is replaced by 1953 while the stored day and month are
                    // kept.
                    calendar.set(Calendar.YEAR, 1953);
                }
                else {
                    calendar.set(Calendar.YEAR, signUpInfo.birthYear);
                }
            }

            // Same lock rule as onStart.
            if (TextUtils.isEmpty(signUpInfo.id) || TextUtils.isEmpty(signUpInfo.bio)) {
                this.emailField.setEnabled(true);
            }

            else {
                this.emailField.setEnabled(false);
            }

            // Unlike onStart, a null bio leaves the current field text in place.
            if (signUpInfo.bio != null) {
                this.emailField.setText(signUpInfo.bio);
            }

            updateDobText();
        }
    }

    /**
     * Stores the profile without touching the views; refresh or onStart shows it. A null profile
     * throws NullPointerException.
     */
    public final void setSignUpInfo(final UserProfile signUpInfo) {
        if (signUpInfo == null) {
            throw new NullPointerException("SignUpInfoStruct can't be null.");
        }

        this.signUpInfo = signUpInfo;
    }

    /**
     * DismissAndNextRunnable calls this listener's onRefresh after a successful save.
     */
    public final void setListener(final RefreshListener listener) {
        this.listener = listener;
    }

    public final void scheduleDobRefresh() {
        final Handler handler = getHandler();

        // Delayed 150 ms, then ShowKeyboardRunnable3 runs.
        handler.postDelayed(new ShowKeyboardRunnable3(this), 150L);
    }

    /**
     * Shows the birthday label alone until all three birth fields are positive, then appends three
     * spaces and the calendar date in the locale format; the builder capacity is both lengths plus
     * 3 for the spaces. The date text comes from the calendar field, and signUpInfo must be set.
     */
    final void updateDobText() {
        final String prefix = getString(StringRes.reg_step_4_birthday);
        final String suffix = dateFormat.format(calendar.getTime());

        final StringBuilder dobText;
        if (signUpInfo.birthDay > 0 && signUpInfo.birthMonth > 0 && signUpInfo.birthYear > 0) {
            dobText = new StringBuilder(prefix.length() + suffix.length() + 3);
            dobText.append(prefix);
            dobText.append("   ");
            dobText.append(suffix);
        }

        else {
            dobText = new StringBuilder(prefix.length());
            dobText.append(prefix);
        }

        dobView.setText(dobText.toString());
    }
}
