package com.dratanor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import app.user.AppFormats;
import app.model.Account;
import app.model.ChatFilter;
import app.model.FilterItem;
import app.model.FilterListener;
import app.model.ResultCallback;
import app.model.Storage;
import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.filter.NotCondition;
import app.filter.criteria.NotBlockedFilter;
import app.filter.criteria.UserIdFilter;
import app.filter.rule.IncomingCondition;
import app.filter.rule.QuickCondition;

import com.dratanor.control.ChatNotifier;
import com.dratanor.pipeline.PipelineFactory;
import com.dratanor.prefs.ActivityIntentHandler;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.ConfigSettings;
import com.dratanor.prefs.LocationTracker;
import com.dratanor.prefs.StatusChecker;

import java.util.ArrayList;

/**
 * The session mode is 0 while a client is bound, 1 while only started or after destroy, and 2
 * during configureChatFilters.
 */
public class BackgroundService extends Service {
    static final String TAG = BackgroundService.class.getName();
    /**
     * Set to null in onDestroy, so anything posting through it must run before that point.
     */
    volatile Handler handler;
    ActivityManager activityManager;
    LocalBroadcastManager broadcastManager;

    Storage serviceSession;

    BadgeCounts chatFilters;
    private ConfigSettings chatSettings;
    private StatusChecker chatDelegate;
    private AppFormats dispatcher;

    Account cubo;

    ChatNotifier controlManager;

    private final IBinder binder = new BackgroundServiceBinder(this);
    /**
     * Every non-null start intent goes to these handlers in order, with the build delegate first
     * if present and PushIntentHandler last.
     */
    private ArrayList delegates = new ArrayList(2);

    private PendingIntent alarmIntent;
    /**
     * Set on the first non-null start intent; this class never clears it, so later starts skip the
     * initial filter setup.
     */
    private volatile boolean liveUpdatesActive;

    LocationTracker liveUpdateService = DrataNorApplication.getInstance().getAnalyticsStorage();

    // callbacks
    private FilterListener sessionListener = new LiveUpdateListener(this);
    Runnable startLiveUpdatesTask = new ServiceIntentRunnable(this);
    private Runnable stopLiveUpdatesTask = new BackgroundServiceStopTask(this);
    private Runnable rebootTask = new BackgroundServiceStopRunnable(this);
    ResultCallback periodicListener = new DeliveryRescheduler(this);
    private Runnable keepAliveTask = new ServiceShutdownTask(this);

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        DrataNorApplication app = DrataNorApplication.get(this);
        ActivityIntentHandler buildConfigDelegate = app.getBuildConfiguration().getBackgroundServiceDelegate(this);
        // The null and duplicate checks keep a build delegate from being added or invoked twice.
        if (buildConfigDelegate != null && !delegates.contains(buildConfigDelegate)) {
            delegates.add(buildConfigDelegate);
        }
        delegates.add(new PushIntentHandler(this));

        dispatcher = app.getDispatcher();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        controlManager = new ChatNotifier(this, handler, dispatcher);
        serviceSession = dispatcher.getPresenceTracker();
        cubo = dispatcher.getCurrentUser();
        chatDelegate = new StatusChecker(cubo);
        chatSettings = chatDelegate.configSettings;
        chatFilters = chatDelegate.counterSettings;

        // Paired with removeFilterListener in onDestroy.
        serviceSession.addFilterListener(sessionListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels a stop posted by onUnbind, so a start arriving within its 4 s delay keeps live
        // updates running.
        handler.removeCallbacks(stopLiveUpdatesTask);

        if (intent != null) {
            if (!liveUpdatesActive) {
                liveUpdatesActive = true;
                serviceSession.setMode((byte) 1);
                configureChatFilters();
            }

            for (Object delegate1 : delegates) {
                ActivityIntentHandler delegate = (ActivityIntentHandler) delegate1;
                delegate.handleIntent(intent);
            }

            if (intent != null) {
                boolean configChanged = intent.getBooleanExtra("setupLiveUpdates", false);

                if (configChanged) {
                    handler.removeCallbacks(stopLiveUpdatesTask);
                    handler.removeCallbacks(startLiveUpdatesTask);
                    handler.removeCallbacks(rebootTask);
                    configureChatFilters();
                }

                boolean bootStart = intent.getBooleanExtra("rebootStart", false);

                // rebootStart defers rebootTask by 60 s (60000 ms).
                if (bootStart) {
                    handler.postDelayed(rebootTask, 60000L);
                    return START_NOT_STICKY;
                } else if (intent.getExtras() != null && intent.getExtras().size() != 0) {
                    return START_NOT_STICKY;
                } else {
                    handler.removeCallbacks(rebootTask);
                }
            }
        } else {
            // A null intent reschedules the alarm (only when logged in) and stops the service.
            scheduleAlarm();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stopLiveUpdatesTask);
        handler.removeCallbacks(startLiveUpdatesTask);
        // Must run before the handler is nulled, since it posts keepAliveTask through it.
        updateLiveStatus(false);
        handler = null;
        controlManager.destroy();
        serviceSession.setMode((byte) 1);

        // Keeps the periodic alarm going after the service ends.
        scheduleAlarm();
        serviceSession.removeFilterListener(sessionListener);

        for (Object delegate : delegates) {
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind and onRebind both put the session in mode 0, mark the GUI visible, cancel
        // keepAliveTask and cancel the alarm.
        handler.removeCallbacks(stopLiveUpdatesTask);
        controlManager.setGuiVisible2(true);
        serviceSession.setMode((byte) 0);

        updateLiveStatus(true);
        cancelAlarm();

        for (Object delegate : delegates) {
        }

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        handler.removeCallbacks(stopLiveUpdatesTask);
        controlManager.setGuiVisible2(true);
        serviceSession.setMode((byte) 0);

        cancelAlarm();
        updateLiveStatus(true);

        for (Object delegate : delegates) {
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(stopLiveUpdatesTask);

        // The 4 s delay lets a quick rebind cancel the stop before it runs.
        handler.postDelayed(stopLiveUpdatesTask, 4000L);

        for (Object delegate : delegates) {
        }

        // Returning true makes the platform call onRebind on the next bind.
        return true;
    }

    /**
     * The previous mode is saved, mode 2 is held while filters are rebuilt, then the saved mode is
     * restored; an early return would leave mode 2 set.
     */
    public final void configureChatFilters() {
        Storage session = serviceSession;
        byte mode = session.getMode();
        session.setMode((byte) 2);
        session.reset();

        if (dispatcher.getCurrentUser().isLoggedIn()) {
            // we begin clean re-configuration after we reset all filters above
            // clear bunch of conditions
            session.addItems(new GroupCondition[0]);
            // clear bunch of callbacks
            session.removeItems(new GroupCondition[0]);
            // clear bunch of filter items
            session.addFilterItems(new FilterItem[0]);

            // goCondition also requires IncomingCondition 0; the decrement condition omits the
            // blocked-member filter.
            HybridCondition goCondition = new AndCondition(new HybridCondition[]{new IncomingCondition((byte) 0), new NotCondition(new QuickCondition(new byte[]{-1})), new NotBlockedFilter(cubo)});
            // create filter items to handle incoming/outgoing messages
            HybridCondition incrementCondition = new AndCondition(new HybridCondition[]{new NotCondition(new QuickCondition(new byte[]{-1})), new NotBlockedFilter(cubo)});
            HybridCondition decrementCondition = new AndCondition(new HybridCondition[]{new NotCondition(new QuickCondition(new byte[]{-1}))});

            // Both message items, and the filter built from them, share the getMsgsInCurrent
            // counter.
            FilterItem filterItemInt = session.createItemFilter("messages increment", goCondition, incrementCondition, true, this.chatFilters.getMsgsInCurrent());
            FilterItem filterItemDec = session.createItemFilter("messages decrement", decrementCondition, incrementCondition, false, this.chatFilters.getMsgsInCurrent());

            ChatFilter filterMsgs = session.createFilter("CHAT_FILTER_MESSEGES", filterItemInt, filterItemDec, this.chatFilters.getMsgsInCurrent());

            // Each incoming/outgoing pair differs only in the two boolean flags and in its
            // counter.
            goCondition = PipelineFactory.buildTypeSevenPipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_VISITORS_INCOMING", goCondition, true, false, this.chatFilters.getViCurrent());
            ChatFilter aChatFilter = session.createFilter("CHAT_FILTER_VISITORS_INCOMING", filterItemInt, null, this.chatFilters.getViCurrent());

            goCondition = PipelineFactory.buildTypeSevenPipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_VISITORS_OUTGOING", goCondition, false, true, this.chatFilters.getVoCurrent());
            ChatFilter bChatFilter = session.createFilter("CHAT_FILTER_VISITORS_OUTGOING", filterItemInt, null, this.chatFilters.getVoCurrent());

            goCondition = PipelineFactory.buildTypeThreePipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_HEARTS", goCondition, true, false, this.chatFilters.getHaCurrent());
            ChatFilter cChatFilter = session.createFilter("CHAT_FILTER_HEARTS", filterItemInt, null, this.chatFilters.getHaCurrent());

            goCondition = PipelineFactory.buildTypeFivePipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_LIKES_INCOMING", goCondition, true, false, this.chatFilters.getLiCurrent());
            ChatFilter dChatFilter = session.createFilter("CHAT_FILTER_LIKES_INCOMING", filterItemInt, null, this.chatFilters.getLiCurrent());

            goCondition = PipelineFactory.buildTypeFivePipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_LIKES_OUTGOING", goCondition, false, true, this.chatFilters.getLoCurrent());
            ChatFilter eChatFilter = session.createFilter("CHAT_FILTER_LIKES_OUTGOING", filterItemInt, null, this.chatFilters.getLoCurrent());

            goCondition = PipelineFactory.buildSessionPipelineAlt(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_FOLLOWERS", goCondition, true, false, this.chatFilters.getFoCurrent());
            ChatFilter fChatFilter = session.createFilter("CHAT_FILTER_FOLLOWERS", filterItemInt, null, this.chatFilters.getFoCurrent());

            goCondition = PipelineFactory.buildSessionPipeline(-1L, -1L, cubo);
            filterItemInt = session.createSimpleFilter("CHAT_FILTER_FAVORITES", goCondition, false, true, this.chatFilters.getFaCurrent());
            ChatFilter gChatFilter = session.createFilter("CHAT_FILTER_FAVORITES", filterItemInt, null, this.chatFilters.getFaCurrent());

            // register filters
            session.addFilters(filterMsgs, aChatFilter, bChatFilter, cChatFilter, dChatFilter, eChatFilter, fChatFilter, gChatFilter);

            // Frequency 0 builds a single "All Chat messages" item, frequency 1 only re-clears,
            // and other values add nothing beyond the filters above.
            if (this.chatSettings.getFrequency() == 0) {
                ConfigSettings settings = this.chatSettings;
                long userId = this.dispatcher.getCurrentUser().getCreatedTime();
                NotCondition notSelfCondition = new NotCondition(new UserIdFilter(userId));
                NotBlockedFilter notBlockedCondition = new NotBlockedFilter(cubo);
                // With all four flags on, only blocked members are excluded; with all off, no item
                // is added.
                if (settings.isIfEnabled() && settings.isIlEnabled() && settings.isInEnabled() && settings.isIpvEnabled()) {
                    goCondition = new AndCondition(new HybridCondition[]{new NotBlockedFilter(cubo)});
                    filterItemInt = session.createSimpleFilter("All Chat messages", goCondition, true, true, 0);
                } else if (!settings.isIfEnabled() && !settings.isIlEnabled() && !settings.isInEnabled() && !settings.isIpvEnabled()) {
                    filterItemInt = null;
                } else {
                    // Only In enabled: excludes type -1, as the message filters above do.
                    if (settings.isInEnabled() && !settings.isIlEnabled() && !settings.isIfEnabled() && !settings.isIpvEnabled()) {
                        goCondition = new AndCondition(new HybridCondition[]{new NotCondition(new QuickCondition(new byte[]{(byte) (-1)})), new NotBlockedFilter(cubo)});
                        filterItemInt = session.createSimpleFilter("All Chat messages", goCondition, true, true, 0);
                    } else if (!settings.isInEnabled() && settings.isIlEnabled() && settings.isIfEnabled() && settings.isIpvEnabled()) {
                        ArrayList types = new ArrayList(8);
                        types.add(Byte.valueOf((byte) 1));
                        if (settings.isIfEnabled()) {
                            types.add(Byte.valueOf((byte) 2));
                        }

                        if (settings.isIlEnabled()) {
                            types.add(Byte.valueOf((byte) 8));
                            types.add(Byte.valueOf((byte) 6));
                            types.add(Byte.valueOf((byte) 9));
                            types.add(Byte.valueOf((byte) 5));
                        }

                        if (settings.isIpvEnabled()) {
                            types.add(Byte.valueOf((byte) 7));
                        }

                        byte[] results = new byte[types.size()];
                        for (int n = 0; n < results.length; ++n) {
                            results[n] = ((Byte) types.get(n)).byteValue();
                        }

                        goCondition = new AndCondition(new HybridCondition[]{new NotCondition(new QuickCondition(results)), new NotBlockedFilter(cubo)});
                        filterItemInt = session.createSimpleFilter("All Chat messages", goCondition, true, true, 0);
                    } else {
                        // Type 1 is always excluded, plus the types of each disabled flag; the In
                        // flag does not change the list. E.g. If and Ipv on, Il off gives {1, 8,
                        // 6, 9, 5}.
                        ArrayList types = new ArrayList(8);

                        types.add(Byte.valueOf((byte) 1));
                        if (!settings.isIfEnabled()) {
                            types.add(Byte.valueOf((byte) 2));
                        }

                        if (!settings.isIlEnabled()) {
                            types.add(Byte.valueOf((byte) 8));
                            types.add(Byte.valueOf((byte) 6));
                            types.add(Byte.valueOf((byte) 9));
                            types.add(Byte.valueOf((byte) 5));
                        }

                        if (!settings.isIpvEnabled()) {
                            types.add(Byte.valueOf((byte) 7));
                        }

                        byte[] results = new byte[types.size()];
                        for (int m = 0; m < results.length; ++m) {
                            results[m] = ((Byte) types.get(m)).byteValue();
                        }
                        goCondition = new NotCondition(new QuickCondition(results));
                        goCondition = new AndCondition(new HybridCondition[]{goCondition, new NotBlockedFilter(cubo)});
                        filterItemInt = session.createSimpleFilter("All Chat messages", goCondition, true, true, 0);
                    }
                }

                // A null item still calls addFilterItems, with an empty array.
                if (filterItemInt != null) {
                    session.addFilterItems(filterItemInt);
                } else {
                    session.addFilterItems(new FilterItem[0]);
                }
            } else if (this.chatSettings.getFrequency() == 1) {
                session.addItems(new GroupCondition[0]);
                session.removeItems(new GroupCondition[0]);
                session.addFilterItems(new FilterItem[0]);
            }
        } else {
            // When logged out, filters, conditions, callbacks and items are all cleared.
            session.addFilters(new ChatFilter[0]);
            session.addItems(new GroupCondition[0]);
            session.removeItems(new GroupCondition[0]);
            session.addFilterItems(new FilterItem[0]);
        }

        session.setMode(mode);
    }

    final void scheduleAlarm() {
        // No alarm is scheduled for a logged-out account.
        if (!cubo.isLoggedIn()) return;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (alarmIntent == null) {
                // cancelAlarm builds the same request code and intent, so its PendingIntent
                // matches this one.
                alarmIntent = PendingIntent.getBroadcast(this, 83929847, new Intent(this, PeriodicBackgroundAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Division comes first, and the result is used as milliseconds with a 15-minute floor
            // (900000). E.g. 1500000 gives 2000000 ms; 600000 gives 800000, raised to 900000.
            long elapasedTime = serviceSession.getStorageSize() / 3L * 4L;
            long finalTime = Math.max(elapasedTime, 900000L);

            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + finalTime, finalTime, alarmIntent);
        }
    }

    final void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (alarmIntent == null) {
                // 134217728 equals PendingIntent.FLAG_UPDATE_CURRENT.
                alarmIntent = PendingIntent.getBroadcast(this, 83929847, new Intent(this, PeriodicBackgroundAlarmReceiver.class), 134217728);
            }

            if (alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    public static void logState() {
    }

    // true when a process of this app's uid runs in the foreground
    static boolean isInForeground(BackgroundService service) {
        for (ActivityManager.RunningAppProcessInfo info : service.activityManager.getRunningAppProcesses()) {
            // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (info.uid == service.getApplicationInfo().uid && info.importance == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activating cancels a pending keepAliveTask; deactivating posts it 10 minutes (600000 ms)
     * later, so a bind within that time prevents it.
     */
    final void updateLiveStatus(boolean active) {
        if (active) {
            this.handler.removeCallbacks(this.keepAliveTask);
            this.liveUpdateService.create();
        } else {
            this.handler.postDelayed(this.keepAliveTask, 600000L);
        }

    }
}
