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
import android.widget.EditText;
import android.widget.TextView;

import app.credential.LoginCredentials;
import app.model.Account;
import app.model.Failure;
import app.model.Gender;
import app.model.ProfileEditor;
import app.model.upload.UploadListener;
import app.user.AppFormats;

import com.dratanor.login_utils.LoginWithAmazonHelperActivity;
import com.dratanor.secondary_activities.LoginActivity;
import com.dratanor.secondary_activities.RegistrationActivity;
import com.dratanor.secondary_activities.YourLocationActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.PlacesServer;

/** Log in, password reset, registration, your location and the sign-in buttons, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private PlacesServer places;
    private AppFormats dispatcher;

    @Before
    public void startServers() throws Exception {
        AppFormats.setServerUrl("http://127.0.0.1:" + BackendServer.start(0) + "/");
        places = PlacesServer.start(0);
        AppFormats.setMapsUrl("http://127.0.0.1:" + places.getPort() + "/maps/api/");
        dispatcher = DrataNorApplication.getInstance().getDispatcher();
    }

    @After
    public void stopServers() throws Exception {
        BackendServer.stop();
        places.stop();
        Field instance = AppFormats.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds; requests are answered on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static File picture() throws Exception {
        File png = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    /** An account made through the SDK as the registration does, then logged out again. */
    private void registerAndLogOut(String name, String email, String password) throws Exception {
        Object[] upload = new Object[1];
        dispatcher.uploadFile(picture().getPath(), new UploadListener() {
            @Override public void onStart() {}
            @Override public void onProgress(long sent, long total) {}
            @Override public void onSuccess(Object result) { upload[0] = result; }
            @Override public void onCancelled() {}
        });
        waitFor(() -> upload[0] != null);
        Account me = dispatcher.getCurrentUser();
        ProfileEditor editor = me.getEditor(true);
        editor.setName(name);
        editor.setOccupation(email);
        editor.setJsonData(new LoginCredentials(name, password, 0, 0));
        editor.setFailure((Failure) upload[0]);
        editor.setPrimaryPhoto(Gender.WOMAN);
        editor.save((result, status, error, id) -> { });
        waitFor(me::isLoggedIn);
        me.syncAll((result, status, error, id) -> { });
        waitFor(() -> !me.isLoggedIn());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean toasted(Activity activity, int message) {
        return ShadowToast.showedToast(activity.getString(message));
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        registerAndLogOut("anna", "anna@example.org", "secret");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity, ViewIds.editTextName, "anna");
        type(activity, ViewIds.editTextPassword, "wrong");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        waitFor(() -> toasted(activity, StringRes.invalid_password_error_message));
        assertFalse(activity.isFinishing());

        type(activity, ViewIds.editTextPassword, "secret");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(dispatcher.getCurrentUser().isLoggedIn());
        assertEquals("anna", DrataNorApplication.getInstance().getUserSession().getUsername());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, ViewIds.editTextName, "anna");
        type(activity, ViewIds.editTextPassword, "");
        activity.findViewById(ViewIds.buttonLogin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(dispatcher.getCurrentUser().isLoggedIn());
    }

    @Test
    public void resetThePassword() throws Exception {
        registerAndLogOut("anna", "anna@example.org", "secret");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.as_login_fragment);
        TextView link = activity.findViewById(ViewIds.fragment_login_textViewResetPassword);

        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        fragment.resetEmailField.setText("nobody@example.org");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> toasted(activity, StringRes.fragment_login_pwd_reset_failed_invalid_name));

        ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        fragment.resetEmailField.setText("anna@example.org");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(StringRes.fragment_login_pwd_reset_successful)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void registerStepByStep() throws Exception {
        registerAndLogOut("anna", "anna@example.org", "secret");
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.activity_registration_viewPager);
        waitFor(() -> pager.getCurrentItem() == 0);

        // 0: sign up with e-mail
        activity.findViewById(ViewIds.fragment_registration_buttonSignInEmail).performClick();
        assertEquals(1, pager.getCurrentItem());

        // 1: name and password; a taken name and a name with a leading space are refused
        type(activity, ViewIds.editTextName, "anna");
        type(activity, ViewIds.editTextPassword, "pass1");
        activity.findViewById(ViewIds.rs1_buttonMore).performClick();
        waitFor(() -> ShadowToast.showedToast(String.format(activity.getString(StringRes.username_is_already_taken), "anna")));
        type(activity, ViewIds.editTextName, " carla");
        activity.findViewById(ViewIds.rs1_buttonMore).performClick();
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
        photoStep.onActivityResult(0x1605, Activity.RESULT_OK, new Intent().putExtra("output-path", picture().getPath()));
        waitFor(() -> photoStep.signUpInfo.location != null);
        activity.findViewById(ViewIds.rs3_buttonMore).performClick();
        assertEquals(4, pager.getCurrentItem());

        // 4: e-mail and birthday are taken in; the save that follows needs the gap in the report mended first
        type(activity, ViewIds.editTextEmailAddress, "carla@example.org");
        activity.findViewById(ViewIds.fragment_rs4_textViewDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1990, photoStep.signUpInfo.birthYear);
        assertTrue(photoStep.signUpInfo.verified);
        assertEquals("carla", photoStep.signUpInfo.name);
    }

    @Test
    public void signInServicesStayUnsignedIn() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.activity_registration_viewPager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Amazon: the helper screen answers with an error, which the registration screen reports
        activity.findViewById(ViewIds.buttonLoginWithAmazon).performClick();
        Intent toAmazon = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginWithAmazonHelperActivity helper = Robolectric.buildActivity(LoginWithAmazonHelperActivity.class, toAmazon).setup().get();
        waitFor(helper::isFinishing);
        shadowOf(activity).receiveResult(toAmazon, shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith(activity.getString(StringRes.error_try_again_message) + " ("));

        // Facebook and Google+: no session opens and the plus client never connects
        activity.findViewById(ViewIds.fragment_registration_buttonSignInFacebook_Fake).performClick();
        activity.findViewById(ViewIds.fragment_registration_buttonSignInGooglePlus_Fake).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dispatcher.getCurrentUser().isLoggedIn());
    }

    @Test
    public void chooseYourLocation() throws Exception {
        dispatcher.getCurrentUser().setLocation(53.5, 10.0);
        Intent start = new Intent().putExtra("SAVE_DATA_EXTRA", true);
        YourLocationActivity activity = Robolectric.buildActivity(YourLocationActivity.class, start).setup().get();
        // reverse geocoding: the nearest place of the service's table
        waitFor(() -> "Hamburg".equals(DrataNorApplication.getInstance().getUserSession().getCachedCity()));

        type(activity, ViewIds.fragmentYourLocation_actViewCity, "Muni");
        activity.findViewById(ViewIds.fragmentYourLocation_buttonFinish).performClick();
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Muni", result.getStringExtra("CITY_NAME_RESULT_EXTRA"));
        assertEquals(48.1351, result.getDoubleExtra("LATITUDE_RESULT_EXTRA", 0), 1e-6);
        assertEquals(11.5820, dispatcher.getCurrentUser().getLongitude(), 1e-6);
    }
}
