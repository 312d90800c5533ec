/*
 * Drives the likes, visitors and favourites screens and the notification of a new message through
 * the real main screen and background service, against the server. Each test registers two
 * members, has the first act on the server through JSON requests under its own session, then runs
 * the app for the second member. It waits until the result shows in lists, badges, a notification
 * or a toast.
 */
package com.dratanor.secondary_activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import app.credential.LoginCredentials;
import app.model.MessageStatus;
import app.model.UserEntity;
import app.filter.criteria.DistanceFilter;
import app.push.GcmRegistration;
import app.storage.Event;

import com.dratanor.BackgroundService;
import com.dratanor.MainActivity;
import com.dratanor.PeriodicBackgroundAlarmReceiver;
import com.dratanor.ScreenTestBase;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ConfigSettingsEditor;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.push.gcm.GcmBroadcastReceiver;
import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.test.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The likes, visitors, favourites screens and the notification of a new message, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest extends ScreenTestBase {

    private Application app;

    /**
     * The Robolectric application is fetched once per test and used for started services, the
     * service binding, broadcasts and the notification manager.
     */
    @Before public void host() {
        app = RuntimeEnvironment.getApplication();
    }

    private void logOut() throws InterruptedException {
        me.syncAll(null);
        // Gives the work started by syncAll a second on the looper before the next member is
        // registered.
        idle(1000);
    }

    /** That member signs in on their own device; the answer's session id. */
    private String signIn(String name) throws Exception {
        // The login goes out with an empty "sess", like a separate device, and the session from
        // the answer is what act sends with each later action of that member.
        return request(new JSONObject().put("login", new JSONObject()
                .put("loginData", new LoginCredentials(name, "secret", 0, 0).toJson())).put("sess", "")).getString("sess");
    }

    /** One action of a signed-in member, which must succeed. */
    private void act(String sess, String action, JSONObject body) throws Exception {
        final JSONObject answer = request(new JSONObject().put(action, body).put("sess", sess));
        // The whole answer is the failure message, so a server error code shows in the test
        // report.
        assertFalse(answer.toString(), answer.getJSONObject(action).has("errorCode"));
    }

    private void quick(String sess, String action, long to) throws Exception {
        // Turns a quick action such as like, visit or follow on, aimed at the member id in "to".
        act(sess, "sendQuick", new JSONObject().put("action", action).put("to", to).put("state", true));
    }

    private UserEntity user(long id) {
        return formats.getUserCache().getUser(id);
    }

    private static List<String> names(ListView list) {
        final List<String> names = new ArrayList<>();
        final Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row on each call, so rows are
            // read without the list being laid out.
            final View row = adapter.getView(i, null, list);
            // Only the text before the first comma counts, so a row reading "bert, 34" yields
            // "bert".
            names.add(((TextView) row.findViewById(R.id.noli_textViewUsername)).getText().toString().split(",")[0].trim());
        }
        return names;
    }

    /**
     * The program's start for the logged-in user: the main screen starts the background service, which the
     * host creates and lets the screens bind, so live updates run as in the foreground.
     */
    private MainActivity start() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // The main screen's startService is recorded by the shadow, not run; the test builds that
        // service itself, creates it and delivers a start command with startId 1.
        final Intent service = shadowOf(app).getNextStartedService();
        final BackgroundService running = Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get();
        // Registering this binder for the service's component makes bindService calls from later
        // screens connect to this same running instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundService.class), running.onBind(service));
        idle(1000);
        return main;
    }

    /** Taps the left menu item with the given view id and shows the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int menuItem, Class<T> screen) throws Exception {
        main.findViewById(menuItem).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; the screen is then
        // created from that intent.
        final Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return show(screen, next);
    }

    @Test public void likesAreListedBothWaysAndTheirBadgeDropsOnceSeen() throws Exception {
        final long bert = register("bert");
        logOut();
        final long anna = register("anna");
        assertEquals(MessageStatus.DELIVERED, await(user(bert)::block)[1]);
        logOut();
        // the like waits on the server until anna logs in again, a second later (the server counts in seconds)
        quick(signIn("bert"), "like", anna);
        idle(1000);
        // The second member logs in again through the app while the pending like is on the server.
        assertEquals(MessageStatus.DELIVERED, await(cb -> me.sendRequest(new LoginCredentials("anna", "secret", 0, 0), cb))[1]);

        // The badge counts read below come from a StatusChecker built over the same session object
        // the app uses.
        final BadgeCounts badge = new StatusChecker(me).counterSettings;
        final MainActivity main = start();
        // the dashboard's and the menu's badges show the new like until the likes screen has been seen
        waitFor(() -> badge.getLiCurrent() > 0);
        // Two more seconds after the first count appears let further live updates arrive, so the
        // exact value 1 also shows that the like was not counted twice.
        idle(2000);
        assertEquals(1, badge.getLiCurrent());
        // The seen count is still 0 because the likes screen has not been opened yet.
        assertEquals(0, badge.getLiCount());
        assertEquals("1", ((TextView) main.findViewById(R.id.moppi_textViewCounter4)).getText().toString());
        final LikesActivity likes = open(main, R.id.fragment_menuLeft_Counter4TextView, LikesActivity.class);
        final ListView incoming = (ListView) likes.findViewById(R.id.fpn_nti_listView);
        final ListView outgoing = (ListView) likes.findViewById(R.id.fpn_nto_listView);
        // Both tabs load on their own, so the test waits until they hold two names together before
        // checking each one.
        waitFor(() -> names(incoming).size() + names(outgoing).size() == 2);
        assertEquals(List.of("bert"), names(incoming));
        assertEquals(List.of("bert"), names(outgoing));
        // the seen count is kept once the server has taken it
        waitFor(() -> badge.getLiCount() > 0);
        assertEquals(1, badge.getLiCount());
        assertEquals(Activity.RESULT_OK, shadowOf(likes).getResultCode());
    }

    @Test public void withTheSecondNotificationFrequencyTheLiveUpdatesStillCountLikes() throws Exception {
        register("bert");
        logOut();
        final long anna = register("anna");
        logOut();
        quick(signIn("bert"), "like", anna);
        idle(1000);
        assertEquals(MessageStatus.DELIVERED, await(cb -> me.sendRequest(new LoginCredentials("anna", "secret", 0, 0), cb))[1]);
        final ConfigSettingsEditor settings = new ConfigSettingsEditor(me.getCacheProvider().getDefaultCache());
        // Stores the setting the test name calls the second notification frequency as an event
        // with value "1" in the default cache.
        settings.editor.put(new Event("S_C_F", "1"));
        settings.editor.count(null);

        final BadgeCounts badge = new StatusChecker(me).counterSettings;
        start();
        // The test only passes if the live updates still count the like under this setting; there
        // is no further assertion.
        waitFor(() -> badge.getLiCurrent() > 0);
    }

    @Test public void aVisitorsEntryOpensTheProfileAndTheChat() throws Exception {
        final long bert = register("bert");
        logOut();
        final long anna = register("anna");
        // Here the second member stays signed in while the visit is sent, unlike in the likes
        // tests.
        quick(signIn("bert"), "visit", anna);

        final VisitorsActivity visitors = open(start(), R.id.fragment_menuLeft_Counter2TextView, VisitorsActivity.class);
        final ListView list = (ListView) visitors.findViewById(R.id.fpn_nti_listView);
        waitFor(() -> names(list).equals(List.of("bert")));
        assertEquals(List.of("bert"), names(list));
        final View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.noli_imageViewAvatar).performClick();
        Intent next = shadowOf(visitors).getNextStartedActivity();
        assertEquals(OthersProfileActivity.class.getName(), next.getComponent().getClassName());
        // Both taps pass the visitor's member id in the "UBO_EXTRA" extra; the default 0 would
        // fail the match.
        assertEquals(bert, next.getLongExtra("UBO_EXTRA", 0));
        row.findViewById(R.id.noli_imageViewChat).performClick();
        next = shadowOf(visitors).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bert, next.getLongExtra("UBO_EXTRA", 0));
    }

    @Test public void aFavouriteIsRemovedFromItsMenu() throws Exception {
        final long bert = register("bert");
        logOut();
        final long anna = register("anna");
        // The second member follows the first, and the first follows back below, so the first is
        // listed in both tabs.
        assertEquals(MessageStatus.DELIVERED, await(user(bert)::toggleFollow)[1]);
        quick(signIn("bert"), "follow", anna);

        final FavoritesActivity favorites = open(start(), R.id.fragment_menuLeft_Counter7TextView, FavoritesActivity.class);
        final ListView followers = (ListView) favorites.findViewById(R.id.fpn_nti_listView);
        final ListView favourites = (ListView) favorites.findViewById(R.id.fpn_nto_listView);
        waitFor(() -> names(followers).equals(List.of("bert")) && names(favourites).equals(List.of("bert")));
        assertEquals(List.of("bert"), names(followers));
        assertEquals(List.of("bert"), names(favourites));
        // bert's entry menu on the first tab: remove from favourites, confirmed
        followers.getAdapter().getView(0, null, followers).findViewById(R.id.noli_imageViewMore).performClick();
        // The choice is delivered straight to onMenuItemSelected with the context menu's feature
        // id and a RoboMenuItem carrying the removal item's id.
        favorites.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.news_overview_more_1));
        // Confirms the removal in the dialog the menu choice opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(favourites).isEmpty());
        assertFalse(user(bert).isFollowed());
        assertEquals(List.of(), names(favourites));
        // Only the favourites tab empties; the first member still follows the second, so the
        // followers tab keeps the entry.
        assertEquals(List.of("bert"), names(followers));
    }

    /** bert writes to anna (who has seen him among the members nearby) and GCM pushes it to anna's device. */
    private BackgroundService pushNewMessage(boolean screenOpen) throws Exception {
        register("bert");
        logOut();
        final long anna = register("anna");
        assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getUserCache().loadItems(new DistanceFilter(5000, 52.52, 13.40), null, 0, 10, cb))[1]);
        // The device's push registration, as the main screen's GCM registration stores it.
        final int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The registration carries the installed package's versionCode and name, taken from the
        // package manager.
        formats.getChatManager().register(new GcmRegistration("device-of-anna", version, app.getPackageName()));
        // Two seconds let the registration reach the server before the message is sent.
        idle(2000);
        // The message goes to a chat room whose users array holds only the second member's id.
        act(signIn("bert"), "sendChatMessage", new JSONObject()
                .put("chatRoom", new JSONObject().put("users", new JSONArray().put(anna))).put("txt", "Hallo Anna"));

        // GCM hands the push to the app's receiver, which starts the background service.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GcmBroadcastReceiver.class));
        // The broadcast carries no message data, so the title and text checked later have to come
        // from the server.
        idle(500);
        final Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        final BackgroundService service = Robolectric.buildService(BackgroundService.class, started).create().get();
        // With screenOpen the service is bound before its start command; the toast test shows this
        // bound state gives a toast instead of a notification.
        if (screenOpen) service.onBind(started);
        // The start command is delivered by hand with startId 1 on the service built above.
        service.onStartCommand(started, 0, 1);
        return service;
    }

    @Test public void aPushedNewMessageEndsInANotification() throws Exception {
        pushNewMessage(false);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until a notification with the id these tests expect has been posted.
        waitFor(() -> shadowOf(manager).getNotification(123) != null);
        final Notification notification = shadowOf(manager).getNotification(123);
        assertNotNull(notification);
        assertEquals("bert", shadowOf(notification).getContentTitle().toString());
        assertEquals("Hallo Anna", shadowOf(notification).getContentText().toString());
    }

    @Test public void inTheBackgroundWithoutPushThePeriodicAlarmEndsInTheSameNotification() throws Exception {
        register("bert");
        logOut();
        final long anna = register("anna");
        assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getUserCache().loadItems(new DistanceFilter(5000, 52.52, 13.40), null, 0, 10, cb))[1]);
        // the main screen runs with its service, then goes to the background
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen's start queues the service, which is built and started by hand below.
        idle(1000);
        final Intent intent = shadowOf(app).getNextStartedService();
        final BackgroundService running = Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
        // Bound for three seconds, then unbound and left six seconds, the service runs as with a
        // screen open and then with none.
        running.onBind(intent);
        idle(3000);
        running.onUnbind(intent);
        idle(6000);
        act(signIn("bert"), "sendChatMessage", new JSONObject()
                .put("chatRoom", new JSONObject().put("users", new JSONArray().put(anna))).put("txt", "Hallo Anna"));
        // Clearing recorded services makes the next one taken the service started by the alarm
        // receiver.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app, PeriodicBackgroundAlarmReceiver.class));
        idle(500);
        // The alarm's start command goes to the already running instance with startId 2, as a
        // second start of a live service.
        running.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(123) != null);
        assertEquals("Hallo Anna", shadowOf(shadowOf(manager).getNotification(123)).getContentText().toString());
    }

    @Test public void whileAScreenIsOpenANewMessageShowsAsAToast() throws Exception {
        pushNewMessage(true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A chat from bert: Hallo Anna", ShadowToast.getTextOfLatestToast());
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While a screen is bound, no notification is posted at all.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
