/*
 * Drives the main activity, its background service and the boot receiver under Robolectric, with a
 * live server on loopback behind the session from ScreenTestBase. The screen tests build
 * MainActivity through setup, let the main looper run for a fixed time with idle, then click views
 * and read the pager, the tabs and the drawer layout. The service tests follow the alarm path:
 * binding and unbinding or destroying the service schedules a repeating alarm, and firing it
 * starts the service again, which asks the server for news. The host field is set in host before
 * each test, because the tests use it to reach Robolectric shadows.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.model.ApiException;
import app.model.ChatFilter;
import app.model.FilterItem;
import app.model.FilterListener;

import com.dratanor.secondary_activities.RegistrationActivity;
import com.dratanor.secondary_activities.settings.MyAccountActivity;
import com.dratanor.test.R;

import java.util.ArrayList;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The app's start, main screen, background service and reboot receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    /**
     * The Robolectric application, used to build intents and to reach the shadowed alarm manager
     * and started-service list.
     */
    private Application app;

    @Before public void host() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The host's frames for the drawer's slide: the clock moves on and the drawer scrolls as a draw pass would make it. */
    private static void frames(MainActivity activity) {
        // Sixty steps of 16 ms move the clock on by about 960 ms, enough for the drawer to finish
        // sliding before isDrawerOpen is checked.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Robolectric runs no draw passes, so computeScroll is called by hand on each frame;
            // without it the drawer would not reach its end position.
            activity.drawerLayout.computeScroll();
        }
    }

    @Test public void aNewUserStartsOnTheGuestPageWithSignUp() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        assertFalse(me.isLoggedIn());
        // Without a session, page 0 of the pager holds the meet-up page.
        assertTrue(activity.pagerAdapter.getFragment(0) instanceof MeetUpFragment);
        final View footer = activity.findViewById(R.id.activityMain_mainFooterBar);
        assertEquals(View.VISIBLE, footer.getVisibility());
        activity.findViewById(R.id.mfb_textViewSignUp).performClick();
        // Robolectric records the started activity instead of launching it, so the test checks the
        // intent's target class.
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test public void withASessionTheMainTabsShowAndTheDrawersOpen() throws Exception {
        register("anna");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        // a country that the geocoder finds is saved to the profile
        activity.onCountryFound("DE");
        waitFor(() -> "DE".equals(me.getCountry()));
        final MainTabsFragment tabs = activity.pagerAdapter.getLiveFragment();
        assertNotNull(tabs);
        final TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        assertNotNull(shadowOf(tabHost).getSpecByTag("first"));
        assertNotNull(shadowOf(tabHost).getSpecByTag("third"));
        // The tab's indicator view is read through its shadow, and its title must be the localized
        // about-me string.
        final View aboutMe = shadowOf(shadowOf(tabHost).getSpecByTag("second")).getIndicatorAsView();
        assertEquals(app.getString(R.string.tab_about_me),
                ((TextView) aboutMe.findViewById(android.R.id.title)).getText().toString());
        // With a session the footer bar with sign-up is hidden, the reverse of the guest page.
        assertEquals(View.GONE, activity.findViewById(R.id.activityMain_mainFooterBar).getVisibility());

        activity.findViewById(R.id.actionbar_imageViewMenuLeft).performClick();
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // A second tap on the same button closes the left drawer again.
        activity.findViewById(R.id.actionbar_imageViewMenuLeft).performClick();
        frames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // Opening the right drawer with the left one closed leaves only the right one open, as the
        // two checks below require.
        activity.findViewById(R.id.actionbar_imageViewMenuRight).performClick();
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test public void theMeetUpBoxesOpenThePagesTheyName() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        final MeetUpFragment meetUp = activity.pagerAdapter.getGuestFragment();
        // Each box on the meet-up page moves the pager to its own page: the three clicks give
        // items 1, 2 and 3.
        meetUp.momentsMoreInfo.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        meetUp.lrArrow.performClick();
        assertEquals(2, activity.pager.getCurrentItem());
        meetUp.matchMoreInfo.performClick();
        assertEquals(3, activity.pager.getCurrentItem());
    }

    @Test public void theChosenLanguageOutlastsLoggingOutAndIn() throws Exception {
        register("anna");
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        final MyAccountFragment fragment = (MyAccountFragment) account.getSupportFragmentManager()
                .findFragmentById(R.id.as_settings_myaccount_fragment);
        account.findViewById(R.id.fma_fmateLanguage).performClick();
        // The entry at index 1 is the one the last assertion expects to give the locale "de".
        fragment.languageSpinner.setSelection(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The account screen finishes once the language is saved, so isFinishing marks the end of
        // the save.
        waitFor("the saved language", account::isFinishing);
        // the main screen, restarted in the new language: log out from its menu and in again
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // This menu item asks for confirmation in a dialog; its positive button performs the
        // logout.
        main.findViewById(R.id.fragment_menuLeft_Item14TextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the logout", () -> !me.isLoggedIn());
        login("anna");
        idle(3000);
        // A main screen built after logging in again must pick up the saved language in its
        // configuration.
        final MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("de", next.getResources().getConfiguration().locale.getLanguage());
    }

    @Test public void theServiceBindsAndItsPeriodicRefreshReachesTheServer() throws Exception {
        register("anna");

        final ServiceController<BackgroundService> service =
                Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create();
        // A non-null binder shows the service accepts binding; the unbind that follows is the step
        // that makes it set the alarm.
        assertNotNull(service.get().onBind(new Intent(app, BackgroundService.class)));
        service.get().onUnbind(new Intent(app, BackgroundService.class));
        idle(5000);

        // Unbound, the service set the periodic alarm; it fires through the receiver to the service,
        // which asks the server for news.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The list is cleared first so that the next started service can only be the one the alarm
        // sends.
        shadowOf(app).clearStartedServices();
        // Firing the alarm broadcasts its intent; the receiver answers by starting the service,
        // which the shadow records.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle(500);
        final Intent alarm = shadowOf(app).getNextStartedService();
        assertNotNull(alarm);
        // Every answer the server gives to a live update ends with onReset to the tracker's listeners.
        final int[] answered = new int[1];
        // The listener is added before the service runs the alarm's intent, so no onReset can be
        // missed.
        formats.getPresenceTracker().addFilterListener(new FilterListener() {
            @Override public void onError(ApiException exception) {}
            @Override public void onFilterChanged(ChatFilter filter) {}
            @Override public void onItemAdded(ArrayList items, FilterItem item) {}
            @Override public void onItemsRemoved(ArrayList items) {}
            @Override public void onItemsUpdated(ArrayList items) {}
            @Override public void onReset() { answered[0]++; }
        });
        // The recorded intent is delivered to the already created service, as the system would
        // after the alarm.
        service.withIntent(alarm).startCommand(0, 1);
        waitFor(() -> answered[0] > 0);
        assertTrue(answered[0] > 0);
    }

    @Test public void afterABootTheServiceSchedulesThePeriodicAlarm() throws Exception {
        register("anna");
        shadowOf(app).clearStartedServices();
        new RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        final Intent start = shadowOf(app).getNextStartedService();
        // The receiver marks the start as coming from a boot with this extra.
        assertTrue(start.getBooleanExtra("rebootStart", false));
        final ServiceController<BackgroundService> service =
                Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // While the service runs, no alarm is scheduled yet.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        service.destroy();
        // Destroying the service schedules the alarm; the interval must be at least 900000 ms,
        // that is 15 minutes.
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getIntervalMs() >= 900000L);
    }
}
