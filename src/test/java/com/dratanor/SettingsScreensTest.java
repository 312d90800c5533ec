/*
 * Drives each settings screen as a registered member would, by clicking rows, filling inputs and
 * confirming dialogs. Most tests then log in again and read the values back through StatusChecker
 * or the Account getters, which shows the server stored the change and the screen did not just
 * keep it in memory. Every test that needs a member registers first, before any screen is opened,
 * and the overridden register keeps that member's name and password in the app session. open()
 * builds a screen and runs the looper once, and clickPositive() confirms the newest dialog. Server
 * answers arrive on other threads, so results are awaited with waitFor rather than read at once.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.credential.LoginCredentials;
import app.model.Gender;
import app.model.MessageStatus;

import com.dratanor.prefs.StatusChecker;
import com.dratanor.secondary_activities.settings.AboutUsActivity;
import com.dratanor.secondary_activities.settings.BlockedMemebersActivity;
import com.dratanor.secondary_activities.settings.CommunitySettingsActivity;
import com.dratanor.secondary_activities.settings.MyAccountActivity;
import com.dratanor.secondary_activities.settings.MyBlockFilterActivity;
import com.dratanor.secondary_activities.settings.SearchFilterActivity;
import com.dratanor.secondary_activities.settings.SupportFormActivity;
import com.dratanor.secondary_activities.settings.about.FaqActivity;
import com.dratanor.secondary_activities.settings.about.PrivacyPolicyActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The settings screens (my account, filters, blocked members, community, support, about) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ScreenTestBase {

    /** Registers and logs in a member the way the registration screens do (picture upload first). */
    @Override protected long register(String name, Gender sex) throws Exception {
        // Stores the name and password "secret" in the app session for every registration by name
        // and sex, not only for the one-argument form. Screens that rely on the session then find
        // a login to use.
        final long id = super.register(name, sex);
        DrataNorApplication.getInstance().getUserSession().setUsername(name);
        DrataNorApplication.getInstance().getUserSession().setPassword("secret");
        return id;
    }

    /**
     * Returns only the final status: DELIVERED when the server accepts the name and password,
     * ERROR when it refuses them.
     */
    private MessageStatus login(String name, String password) throws Exception {
        return (MessageStatus) await(cb -> me.sendRequest(new LoginCredentials(name, password, 0, 0), cb))[1];
    }

    /**
     * Runs the main looper once, with no timed wait, so work posted during start-up runs before
     * the test touches the screen.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the positive button of the newest dialog. The idle that follows runs whatever the
     * click posted to the main thread.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every account row holds a value view with the same id, so the value is searched for inside
     * the given row only.
     */
    private static String rowValue(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId)
                .findViewById(ViewIds.fragmentMyAccountTextEntry_textViewValue)).getText().toString();
    }

    @Test
    public void myAccountSavesCityEmailAndPasswordAndRefusesAnInvalidEmail() throws Exception {
        register("anna", Gender.WOMAN);
        MyAccountActivity activity = open(MyAccountActivity.class);
        MyAccountFragment fragment = (MyAccountFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.as_settings_myaccount_fragment);

        // Clicking a row opens an input dialog, and the fragment's primaryInput is that dialog's
        // field.
        activity.findViewById(ViewIds.fma_fmatePor).performClick();
        fragment.primaryInput.setText("Hamburg");
        clickPositive();
        // The row shows the new city only after the server answers, so the test waits for it
        // before checking the account.
        waitFor(() -> "Hamburg".equals(rowValue(activity, ViewIds.fma_fmatePor)));
        assertEquals("Hamburg", me.getCity());

        activity.findViewById(ViewIds.fma_fmateEmail).performClick();
        // The dialog is confirmed once before any text is set. Only the second click, with the
        // text in place, is expected to raise the invalid-email toast.
        clickPositive();
        fragment.primaryInput.setText("no address");
        clickPositive();
        assertEquals(activity.getString(StringRes.email_not_valid_toast), ShadowToast.getTextOfLatestToast());

        fragment.primaryInput.setText("anna@example.org");
        clickPositive();
        // The saved address is accepted in either of the two account fields, since the test checks
        // both.
        waitFor(() -> "anna@example.org".equals(me.getToken()) || "anna@example.org".equals(me.getDisplayName()));

        activity.findViewById(ViewIds.fma_fmatePassword).performClick();
        fragment.primaryInput.setText("new secret");
        fragment.confirmInput.setText("new secret");
        clickPositive();
        // The session takes the new password once the change goes through, so the re-login below
        // can use it.
        waitFor(() -> "new secret".equals(DrataNorApplication.getInstance().getUserSession().getPassword()));
        logout();
        // After logging out, the old password must be refused and the new one accepted. This shows
        // the change reached the server and was not only stored in the session.
        assertEquals(MessageStatus.ERROR, login("anna", "secret"));
        assertEquals(MessageStatus.DELIVERED, login("anna", "new secret"));
        // The address set earlier must still be on the account after the fresh login.
        assertTrue("anna@example.org".equals(me.getToken()) || "anna@example.org".equals(me.getDisplayName()));
    }

    @Test
    public void deletingTheAccountClosesTheScreenAndTheLoginIsGone() throws Exception {
        register("bert", Gender.MAN);
        MyAccountActivity activity = open(MyAccountActivity.class);
        activity.findViewById(ViewIds.fma_buttonDeactivateAccount).performClick();
        clickPositive();
        // Confirming the deletion closes the screen, and afterwards the same name and password are
        // refused.
        waitFor(activity::isFinishing);
        assertEquals(MessageStatus.ERROR, login("bert", "secret"));
    }

    @Test
    public void theSearchFilterIsSavedToTheServer() throws Exception {
        register("carl", Gender.MAN);
        SearchFilterActivity activity = open(SearchFilterActivity.class);
        ListView list = (ListView) activity.findViewById(ViewIds.fsf_listView1);
        list.measure(0, 0);
        // A height of 2000 pixels lays out all six rows at once: five rows with a spinner and the
        // save button as the sixth child.
        list.layout(0, 0, 480, 2000);
        for (int row = 0; row < 5; row++) {
            ((Spinner) list.getChildAt(row).findViewById(ViewIds.tasli_spinnerValue)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Button save = (Button) list.getChildAt(5);
        save.performClick();
        waitFor(activity::isFinishing);
        login("carl");
        // Reading 1 back after a fresh login shows that the chosen filter came from the server.
        assertEquals(1, new StatusChecker(me).accountSettings.getGender());
    }

    @Test
    public void theBlockFilterIsSavedToTheServer() throws Exception {
        register("dora", Gender.WOMAN);
        MyBlockFilterActivity activity = open(MyBlockFilterActivity.class);
        CheckBox first = (CheckBox) activity.findViewById(ViewIds.fmbl_checkBox1);
        // The first box starts checked, so one click turns it off.
        assertTrue(first.isChecked());
        first.performClick();
        activity.findViewById(ViewIds.fmbl_button1).performClick();
        // The test waits until the setting is off in the account state, then logs in again to read
        // it back from the server.
        waitFor(() -> !new StatusChecker(me).boolSettings.isMwpEnabled());
        login("dora");
        assertFalse(new StatusChecker(me).boolSettings.isMwpEnabled());
        // The box that was not touched keeps its value, so the save changed only the one setting.
        assertTrue(new StatusChecker(me).boolSettings.isNcmEnabled());
    }

    @Test
    public void aBlockedMemberIsListedAndUnblocked() throws Exception {
        long emil = register("emil", Gender.MAN);
        logout();
        register("frida", Gender.WOMAN);
        // Frida's call on Emil's user must be delivered before the screen opens, so that the list
        // has one member to show.
        assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getUserCache().getUser(emil).syncWith(cb, true))[1]);
        BlockedMemebersActivity activity = open(BlockedMemebersActivity.class);
        ListView list = (ListView) activity.findViewById(ViewIds.fbm_listView1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        // Rows exist only after measure and layout, so the first row can be read only after this.
        list.layout(0, 0, 480, 800);
        // The row reads the name, a comma and further text, so only the part before the first
        // comma is compared.
        assertEquals("emil", ((TextView) list.getChildAt(0).findViewById(ViewIds.fbm_li_textViewNameAndAge))
                .getText().toString().split(",")[0].trim());
        list.getChildAt(0).findViewById(ViewIds.fbm_li_buttonUnblock).performClick();
        // Clicking unblock removes the row once the server answers.
        waitFor(() -> list.getAdapter().getCount() == 0);
        // unblocked on both sides: blocking again is accepted
        assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getUserCache().getUser(emil).syncWith(cb, true))[1]);
    }

    @Test
    public void communitySettingsAreSavedWhenTheScreenCloses() throws Exception {
        register("gina", Gender.WOMAN);
        // The controller is kept so the screen can later be paused and stopped, which is when its
        // settings are sent.
        ActivityController<CommunitySettingsActivity> screen =
                Robolectric.buildActivity(CommunitySettingsActivity.class).setup();
        FragmentActivity activity = screen.get();
        ((Spinner) activity.findViewById(ViewIds.fcs_spinnerFrequency)).setSelection(1);
        ((CheckBox) activity.findViewById(ViewIds.fcs_compoundButtonInLikes)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is saved until the screen pauses and stops, so the server still has the old
        // values until this line.
        screen.pause().stop();
        // Spinner index 1 is expected back as frequency 1.
        waitFor(() -> new StatusChecker(me).configSettings.getFrequency() == 1);
        login("gina");
        assertEquals(1, new StatusChecker(me).configSettings.getFrequency());
        assertFalse(new StatusChecker(me).configSettings.isIlEnabled());
    }

    @Test
    public void theSupportFormRefusesAnEmptyMessageAndSendsAFilledOne() throws Exception {
        register("hans", Gender.MAN);
        SupportFormActivity activity = open(SupportFormActivity.class);
        Button send = (Button) activity.findViewById(ViewIds.fsf_buttonSend);
        ((Spinner) activity.findViewById(ViewIds.fsf_spinnerReason)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(ViewIds.fsf_editTextEmail)).setText("hans@example.org");
        // A reason and an email are set, but send stays off while the description is empty, and
        // filling the description turns it on.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(ViewIds.fsf_editTextDescription)).setText("The radar shows nobody.");
        assertTrue(send.isEnabled());
        send.performClick();
        // The test waits for any toast first, then requires it to be the sent message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(StringRes.fragment_support_form_message_sent), ShadowToast.getTextOfLatestToast());
    }

    private static MainTabsFragment ownProfile(FragmentActivity main) {
        // Returns the first MainTabsFragment among the main screen's fragments, and fails the test
        // if there is none.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabsFragment) return (MainTabsFragment) f;
        }
        throw new AssertionError("no own profile tab");
    }

    @Test
    public void aPhotoGoesThroughTheCropStepIsSetAsMainAndDeleted() throws Exception {
        register("ida", Gender.WOMAN);
        MainActivity main = open(MainActivity.class);
        MainTabsFragment tabs = ownProfile(main);
        // The registration photo is remembered so it can be found and deleted later.
        String first = me.getTags()[0];

        // the last grid cell takes a new photo with the camera
        tabs.picturesGrid.performItemClick(null, tabs.photoGridAdapter.getCount() - 1, 0);
        tabs.onContextItemSelected(new RoboMenuItem(ViewIds.capture_from_camera));
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera intent names the output file. The test writes a 40 by 30 image there itself
        // and then reports success, as a camera would.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // A successful camera result makes the screen start the crop step. That step is run with
        // the same intent, and its result code and data are handed back to the main screen.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The uploaded photo shows up as the second tag once the server answers, and a success
        // toast is shown.
        waitFor(() -> me.getTags().length == 2);
        String added = me.getTags()[1];
        assertEquals(main.getString(StringRes.photo_upload_success), ShadowToast.getTextOfLatestToast());

        // Position 1, id 1 picks the new photo. Setting it as the profile photo is confirmed when
        // the description becomes its tag.
        tabs.picturesGrid.performItemClick(null, 1, 1);
        tabs.onContextItemSelected(new RoboMenuItem(ViewIds.photos_grid_set_as_profile));
        waitFor(() -> added.equals(me.getDescription()));

        // The first photo's position is looked up again in the current tags, so the test does not
        // assume it is still at index 0.
        tabs.picturesGrid.performItemClick(null, java.util.Arrays.asList(me.getTags()).indexOf(first), 0);
        tabs.onContextItemSelected(new RoboMenuItem(ViewIds.photos_grid_delete));
        waitFor(() -> me.getTags().length == 1);
        // After the deletion only the added photo remains.
        assertEquals(added, me.getTags()[0]);
    }

    @Test
    public void theAboutPagesOpenAndShowTheirText() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class);
        about.findViewById(ViewIds.fau_textViewFaq).performClick();
        // Each click only queues an intent, so the test checks the class name it targets. The
        // privacy page is then built from that same intent.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), next.getComponent().getClassName());
        about.findViewById(ViewIds.fau_textViewPp).performClick();
        next = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        String text = ((TextView) policy.findViewById(ViewIds.fragment_privacy_policy_textViewTitle)).getText().toString();
        assertTrue(text.length() > 0);
    }
}
