/*
 * Drives the account screens through Robolectric activities against local HTTP servers: the
 * backend on the base class's port, and a places server started fresh for each test. Helpers
 * create accounts through the profile editor of the base class's shared account. The tests then
 * click views, type into fields and poll with waitFor until toasts, dialogs or login state show
 * the outcome. Activities started for a result are built from the recorded intent, and their
 * result is handed back with receiveResult, repeating the round trip a user makes. The tests see
 * shared state through the application's user session and formats.getCurrentUser().
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.credential.LoginCredentials;
import app.model.Account;
import app.model.Failure;
import app.model.Gender;
import app.model.ProfileEditor;
import app.user.AppFormats;

import com.dratanor.login_utils.LoginWithAmazonHelperActivity;
import com.dratanor.secondary_activities.LoginActivity;
import com.dratanor.secondary_activities.RegistrationActivity;
import com.dratanor.secondary_activities.YourLocationActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.PlacesServer;

/** Log in, password reset, registration, your location and the sign-in buttons, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestBase {

    /**
     * Local places server; its port is only known after start and is written into the maps URL so
     * location lookups reach it.
     */
    private PlacesServer places;

    @Before
    public void startPlaces() throws Exception {
        // Port 0 lets the server choose a free port, which getPort then reads back for the URL
        // below.
        places = PlacesServer.start(0);
        AppFormats.setMapsUrl("http://127.0.0.1:" + places.getPort() + "/maps/api/");
    }

    @After
    public void stopPlaces() throws Exception {
        // Stopped after every test, so the next test starts its own server on a new port.
        places.stop();
    }

    /** An account made through the SDK as the registration does; its e-mail waits for confirmation. */
    private Account register(String name, String email, String password) throws Exception {
        Object picture = uploadPicture();
        // Edits the base class's shared account; the fields are set from the arguments and saved
        // with a callback that ignores its result, so success is judged only by the login poll
        // that follows.
        ProfileEditor editor = me.getEditor(true);
        editor.setName(name);
        editor.setOccupation(email);
        editor.setJsonData(new LoginCredentials(name, password, 0, 0));
        editor.setFailure((Failure) picture);
        editor.setPrimaryPhoto(Gender.WOMAN);
        editor.save((result, status, error, id) -> { });
        // save runs asynchronously; waitFor polls until the account reports logged in, and the
        // method returns that same shared account.
        waitFor(me::isLoggedIn);
        return me;
    }

    /** A registered account whose e-mail is confirmed, logged out again. */
    private void registerAndLogOut(String name, String email, String password) throws Exception {
        Account me = register(name, email, password);
        // The confirmation is made on the server only; syncAll is expected to end with the account
        // logged out, and the poll waits for that before the caller opens any screen.
        BackendServer.confirmEmail(email);
        me.syncAll((result, status, error, id) -> { });
        waitFor(() -> !me.isLoggedIn());
    }

    /** The main screen of a registered user whose login the app keeps. */
    private MainActivity mainScreenOf(String name, String email) throws Exception {
        // Registers with the fixed password "secret", which is then stored in the session together
        // with the name before MainActivity is built.
        register(name, email, "secret");
        DrataNorApplication.getInstance().getUserSession().setUsername(name);
        DrataNorApplication.getInstance().getUserSession().setPassword("secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showsLoggedIn(main);
        return main;
    }

    /** The main screen's guest footer has gone and the menu offers the logout. */
    private void showsLoggedIn(MainActivity main) throws InterruptedException {
        TextView logout = main.findViewById(ViewIds.fragment_menuLeft_Item14TextView);
        // Both conditions are polled together because the footer and the menu text change
        // asynchronously after the login.
        waitFor(() -> main.findViewById(ViewIds.activityMain_mainFooterBar).getVisibility() == View.GONE
                && main.getString(StringRes.left_menu_logout).equals(logout.getText().toString()));
        // Ties the on-screen check to the model, so a screen that only looks logged in still
        // fails.
        assertTrue(formats.getCurrentUser().isLoggedIn());
    }

    /** The screen the main screen started for a result, as a user gets there by clicking. */
    private static ShadowActivity.IntentForResult startedFrom(MainActivity main, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        // Skips other activities started for a result until one targets the requested class; if
        // the queue runs out, next becomes null and reading its intent throws.
        do next = shadowOf(main).getNextStartedActivityForResult();
        while (!screen.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The dialog that shows this message, once it is up. */
    private static AlertDialog dialogSaying(Activity activity, int message) throws InterruptedException {
        // Waits until the latest alert dialog is showing and its message equals the string
        // resource; String.valueOf turns a null message into a string that never matches instead
        // of throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && activity.getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean toasted(Activity activity, int message) {
        // showedToast checks every toast shown so far, not only the latest, so an earlier toast
        // with this text also counts.
        return ShadowToast.showedToast(activity.getString(message));
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        // The account must exist and be logged out so that the main screen opens as a guest with
        // the login footer.
        registerAndLogOut("anna", "anna@example.org", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.mfb_textViewLogin).performClick();
        ShadowActivity.IntentForResult toLogin = startedFrom(main, LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();

        type(activity, ViewIds.editTextName, "anna@example.org");
        // A wrong password must toast the invalid-password message and leave the login screen
        // open.
        type(activity, ViewIds.editTextPassword, "wrong");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        waitFor(() -> toasted(activity, StringRes.invalid_password_error_message));
        assertFalse(activity.isFinishing());

        type(activity, ViewIds.editTextPassword, "secret");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        waitFor(activity::isFinishing);
        // Passes the login screen's result code and intent back to the main screen, as the
        // framework does when a launched activity finishes.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        showsLoggedIn(main);
    }

    @Test
    public void logOutFromTheMenu() throws Exception {
        MainActivity main = mainScreenOf("anna", "anna@example.org");
        BackendServer.confirmEmail("anna@example.org");
        // After the server confirmation the profile is synced, and the test waits until getToken
        // returns the e-mail before using the menu.
        formats.getCurrentUser().syncProfile((result, status, error, id) -> { });
        waitFor(() -> "anna@example.org".equals(formats.getCurrentUser().getToken()));
        TextView item = main.findViewById(ViewIds.fragment_menuLeft_Item14TextView);

        // without the server the logout fails and says so
        AppFormats.setServerUrl("http://127.0.0.1:1/");
        // Port 1 on localhost refuses connections, so the confirmed logout fails, the try-again
        // toast appears and the account stays logged in.
        item.performClick();
        dialogSaying(main, StringRes.logout_dialog_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toasted(main, StringRes.error_try_again_message));
        assertTrue(formats.getCurrentUser().isLoggedIn());

        // With the backend URL pointing at the base class's port again, the same menu item logs
        // out; success shows as the item's text switching to the login label.
        AppFormats.setServerUrl("http://127.0.0.1:" + port + "/");
        item.performClick();
        dialogSaying(main, StringRes.logout_dialog_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(StringRes.left_menu_login).equals(item.getText().toString()));
        assertFalse(formats.getCurrentUser().isLoggedIn());
    }

    @Test
    public void logOutWaitsForTheEmailConfirmation() throws Exception {
        MainActivity main = mainScreenOf("anna", "anna@example.org");
        View item = main.findViewById(ViewIds.fragment_menuLeft_Item14TextView);
        // While the e-mail is unconfirmed, the same menu item opens a dialog asking for
        // confirmation instead of the logout dialog.
        item.performClick();
        dialogSaying(main, StringRes.menu_dialog_message_confirm_email_before_logout).dismiss();

        // once the mail's link is opened, the logout is offered
        BackendServer.confirmEmail("anna@example.org");
        // No sync runs between the confirmation and this click, yet the logout dialog is now
        // expected.
        item.performClick();
        dialogSaying(main, StringRes.logout_dialog_message);
    }

    @Test
    public void resendTheEmailConfirmation() throws Exception {
        MainActivity main = mainScreenOf("anna", "anna@example.org");
        main.findViewById(ViewIds.fragment_menuLeft_Item14TextView).performClick();
        // The neutral button of the confirm-e-mail dialog asks for the confirmation mail to be
        // sent again.
        dialogSaying(main, StringRes.menu_dialog_message_confirm_email_before_logout)
                .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> toasted(main, StringRes.left_menu_resend_email_confirmation_success));
        assertEquals("anna@example.org", formats.getCurrentUser().getDisplayName());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        // Built without an intent and without any registered account.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, ViewIds.editTextName, "anna");
        type(activity, ViewIds.editTextPassword, "");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        // Runs the main looper for a second, so any request the click queued would have time to
        // show a dialog or finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Not even a progress dialog may appear for the empty password.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(formats.getCurrentUser().isLoggedIn());
    }

    @Test
    public void resetThePassword() throws Exception {
        registerAndLogOut("anna", "anna@example.org", "secret");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.as_login_fragment);
        TextView link = activity.findViewById(ViewIds.fragment_login_textViewResetPassword);

        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The reset dialog's e-mail field is reached through the fragment's resetEmailField, which
        // the span click has just created.
        fragment.resetEmailField.setText("nobody@example.org");
        // An unknown address yields the invalid-name toast; the link is clicked again below
        // because each click opens a new dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toasted(activity, StringRes.fragment_login_pwd_reset_failed_invalid_name));

        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        fragment.resetEmailField.setText("anna@example.org");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success shows as an alert whose message is the reset-successful text, not as a toast.
        waitFor(() -> activity.getString(StringRes.fragment_login_pwd_reset_successful)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the welcome page's four rows and its "play" button
    public void registerStepByStep() throws Exception {
        // The registered and logged-out "anna" makes that name taken in step 1.
        registerAndLogOut("anna", "anna@example.org", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.mfb_textViewSignUp).performClick();
        ShadowActivity.IntentForResult toSignUp = startedFrom(main, RegistrationActivity.class);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, toSignUp.intent).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.activity_registration_viewPager);
        waitFor(() -> pager.getCurrentItem() == 0);

        // 0: sign up with e-mail
        activity.findViewById(ViewIds.fragment_registration_buttonSignInEmail).performClick();
        // Moves that need no server are asserted at once; those that wait for the server, such as
        // the name check, use waitFor.
        assertEquals(1, pager.getCurrentItem());

        // 1: name and password; a taken name and a name with a leading space are refused
        type(activity, ViewIds.editTextName, "anna");
        type(activity, ViewIds.editTextPassword, "pass1");
        activity.findViewById(ViewIds.rs1_buttonMore).performClick();
        // The taken-name message is a format string filled with the name, so the expected text is
        // built the same way.
        waitFor(() -> ShadowToast.showedToast(String.format(activity.getString(StringRes.username_is_already_taken), "anna")));
        type(activity, ViewIds.editTextName, " carla");
        activity.findViewById(ViewIds.rs1_buttonMore).performClick();
        // Asserted without waiting, so the leading-space refusal must happen on the click itself.
        assertTrue(toasted(activity, StringRes.username_cannot_start_with_error_msg));
        type(activity, ViewIds.editTextName, "carla");
        activity.findViewById(ViewIds.rs1_buttonMore).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);

        // 2: gender
        activity.findViewById(ViewIds.toggleButtonMan).performClick();
        activity.findViewById(ViewIds.rs2_buttonMore).performClick();
        assertEquals(3, pager.getCurrentItem());

        // 3: the photo, as the crop screen hands it back, is uploaded before "more" goes on
        PhotoStepFragment photoStep = (PhotoStepFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoStepFragment).findFirst().get();
        // Calls the step's result handler directly with the request code, RESULT_OK and an intent
        // carrying the PNG's path under "output-path".
        photoStep.onActivityResult(0x1605, Activity.RESULT_OK, new Intent().putExtra("output-path", png().getPath()));
        // The upload runs asynchronously; "more" is clicked only after signUpInfo.location has
        // been set.
        waitFor(() -> photoStep.signUpInfo.location != null);
        activity.findViewById(ViewIds.rs3_buttonMore).performClick();
        assertEquals(4, pager.getCurrentItem());

        // 4: e-mail and birthday; "get started" saves the account in the device language
        type(activity, ViewIds.editTextEmailAddress, "carla@example.org");
        activity.findViewById(ViewIds.fragment_rs4_textViewDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 selects the fifth month.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the picker's date callback to the screen before "get started" reads it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.buttonGetStarted).performClick();
        waitFor(() -> pager.getCurrentItem() == 5);
        assertTrue(formats.getCurrentUser().isLoggedIn());
        // The language comes from the device locale, which under Robolectric is English by
        // default, giving "EN".
        assertEquals("EN", formats.getCurrentUser().getLanguage());

        // 5: the welcome card: a message and an answer in each row, then "play"
        ListView rows = activity.findViewById(ViewIds.fragment_welcome_listView1);
        // At least five children must be laid out before the four answer rows below are reached by
        // index.
        waitFor(() -> rows.getChildCount() > 4);
        ((Spinner) activity.findViewById(ViewIds.wdb_editTextWelcome)).setSelection(1);
        // Selection 1 gives each of the four rows an answer other than its first entry.
        for (int row = 0; row < 4; row++) ((Spinner) rows.getChildAt(row).findViewById(ViewIds.tasli_spinnerValue)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.welcome_lgs_button1).performClick();

        // 6: without a location fix the city is asked for; then the main screen shows the new account
        waitFor(() -> pager.getCurrentItem() == 6);
        // No location fix is available here, so the city is typed by hand.
        type(activity, ViewIds.fragmentYourLocation_actViewCity, "Hamburg");
        activity.findViewById(ViewIds.fragmentYourLocation_buttonFinish).performClick();
        waitFor(activity::isFinishing);
        shadowOf(main).receiveResult(toSignUp.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        showsLoggedIn(main);
        // The name typed in step 1 has become the current user's name.
        assertEquals("carla", formats.getCurrentUser().getName());
    }

    @Test
    public void signInServicesStayUnsignedIn() throws Exception {
        // Built without an intent; the pager starts on page 0 and must stay there.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.activity_registration_viewPager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Amazon: the helper screen answers with an error, which the registration screen reports
        activity.findViewById(ViewIds.buttonLoginWithAmazon).performClick();
        // The same intent both builds the helper screen and later tags its result for the
        // registration screen.
        Intent toAmazon = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginWithAmazonHelperActivity helper = Robolectric.buildActivity(LoginWithAmazonHelperActivity.class, toAmazon).setup().get();
        waitFor(helper::isFinishing);
        shadowOf(activity).receiveResult(toAmazon, shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The toast is the try-again text followed by " (" and a detail, so only that prefix is
        // compared.
        assertTrue(toast, toast.startsWith(activity.getString(StringRes.error_try_again_message) + " ("));

        // Facebook and Google+: no session opens and the plus client never connects
        activity.findViewById(ViewIds.fragment_registration_buttonSignInFacebook_Fake).performClick();
        activity.findViewById(ViewIds.fragment_registration_buttonSignInGooglePlus_Fake).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Neither fake button may move the pager or log anyone in.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(formats.getCurrentUser().isLoggedIn());
    }

    @Test
    public void chooseYourLocation() throws Exception {
        // A preset location gives the screen coordinates to reverse-geocode against the places
        // server.
        formats.getCurrentUser().setLocation(53.5, 10.0);
        // SAVE_DATA_EXTRA set to true makes the screen store the choice on the current user, which
        // the longitude check relies on.
        Intent start = new Intent().putExtra("SAVE_DATA_EXTRA", true);
        YourLocationActivity activity = Robolectric.buildActivity(YourLocationActivity.class, start).setup().get();
        // reverse geocoding: the nearest place of the service's table
        waitFor(() -> "Hamburg".equals(DrataNorApplication.getInstance().getUserSession().getCachedCity()));

        // The city is typed over the reverse-geocoded one, so the result must carry the typed
        // name's place.
        type(activity, ViewIds.fragmentYourLocation_actViewCity, "Muni");
        activity.findViewById(ViewIds.fragmentYourLocation_buttonFinish).performClick();
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Muni", result.getStringExtra("CITY_NAME_RESULT_EXTRA"));
        // The coordinates come from the places server's entry for the typed name, not from the
        // preset 53.5 and 10.0.
        assertEquals(48.1351, result.getDoubleExtra("LATITUDE_RESULT_EXTRA", 0), 1e-6);
        assertEquals(11.5820, formats.getCurrentUser().getLongitude(), 1e-6);
    }
}
