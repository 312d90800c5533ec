/*
 * Drives the chat-roulette screen: it binds the views, polls the online count, cycles placeholder
 * avatars and runs the search-and-pair flow against the MessageBatch obtained from the dispatcher.
 * startSearch sends the request and arms a 30 s pairTimeout. PairStatusRunnable, RetryPairRunnable
 * and NextUserStatusListener handle the replies, and RouletteListener turns batch pairings into a
 * PairUpdateRunnable and then a PairSelector run. Every timer and callback is posted on the
 * fragment's handler and changes fields here directly, which is why many fields are
 * package-private. reset returns the screen to idle, and destroy cancels the posted runnables, the
 * bitmap loader and the batch listener before a final reset.
 */
package com.dratanor.chatlist;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Account;
import app.model.BatchListener;
import app.model.MessageBatch;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.user.AppFormats;
import com.dratanor.ChatRouletteFragment;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.LoveNationProgressView;
import com.dratanor.view.WorldView;

public class RouletteController implements AdapterListener {

    /**
     * Log tag shared by the helper classes in this package.
     */
    static final String TAG = RouletteController.class.getName();
    private AppFormats dispatcher;
    private Account account;

    /**
     * Last count shown; it starts from the saved session value, OnlineCountRunnable compares
     * against it, and destroy sets it to 0 and saves that.
     */
    long onlineCount;
    /**
     * Current partner or null; PairSelector sets it, and reset, enterRoulette and destroy clear
     * it.
     */
    UserEntity otherUser;

    /**
     * Read from the account settings; AvatarCycleRunnable treats 1 as male, 2 as female and any
     * other value as random. It stays 0 when there is no account.
     */
    int otherGender;

    /**
     * Format string whose single %s slot takes the count as text.
     */
    String onlineFormat;

    private TextView currentUserName;
    private TextView otherUserName;
    TextView onlineText;
    private TextView cityText;



    private ViewGroup rootView;


    private LoveNationProgressView progressView;
    private WorldView worldView1;
    private WorldView worldView2;
    private ImageView currentUserImage;
    ImageView otherUserImage;

    /**
     * Filled by CharacterBitmapLoader.onPostExecute, read by AvatarCycleRunnable and nulled by
     * recycleBitmaps; all fourteen are null until the loader completes.
     */
    Bitmap maleAvatar1;
    Bitmap maleAvatar2;
    Bitmap maleAvatar3;
    Bitmap maleAvatar4;
    Bitmap maleAvatar5;
    Bitmap maleAvatar6;
    Bitmap maleAvatar7;
    Bitmap femaleAvatar1;
    Bitmap femaleAvatar2;
    Bitmap femaleAvatar3;
    Bitmap femaleAvatar4;
    Bitmap femaleAvatar5;
    Bitmap femaleAvatar6;
    Bitmap femaleAvatar7;

    /**
     * Set only by destroy, so the final reset(true) neither restarts the world animations nor
     * reposts avatarCycler.
     */
    private boolean destroyed;

    ChatRouletteFragment fragment;
    Handler handler;
    android.support.v4.app.FragmentActivity activity;
    AppSettings userSession;
    private ReadyCheck entryChecker;
    private CharRouletteFooter callback;

    android.support.v4.content.LocalBroadcastManager broadcastManager;

    MessageBatch batch;

    /**
     * Makes startWatching and stopWatching act only on a change of state, not on repeated calls.
     */
    private boolean watching;
    private ImageLoader imageLoader;
    private StatusChecker statsTracker;
    private Bitmap placeholderImage;
    /**
     * True from the start of a search until a pairing or a reset; it selects the 330 ms or the
     * 1000 ms avatar interval.
     */
    boolean searching;

    TextView crilText;

    TextView sfbmText;

    private TextView mfyText;

    /**
     * Assigned by StartBitmapLoadRunnable, so it is null for the first 2 s after construction.
     */
    CharacterBitmapLoader bitmapLoader;

    /**
     * Each runnable is created once per controller, so handler.removeCallbacks can later find the
     * same instance that was posted.
     */
    private Runnable pairTimeout = new PairTimeoutRunnable(this);
    Runnable onlineCountUpdater = new OnlineCountRunnable(this);
    PairSelector pairSelector;
    private Runnable startBitmapLoad = new StartBitmapLoadRunnable(this);
    Runnable retryPairing = new RetryPairRunnable(this);
    Runnable avatarCycler = new AvatarCycleRunnable(this);

    ResultCallback nextUserListener = new NextUserStatusListener(this);
    private ResultCallback pairStatusListener = new PairStatusListener(this);
    private ResultCallback exitStatusListener = new ExitStatusListener(this);
    private BatchListener rouletteListener = new RouletteListener(this);


    public RouletteController(ChatRouletteFragment fragment, ViewGroup rootView, ReadyCheck entryChecker, CharRouletteFooter callback) {
        this.callback = callback;
        this.entryChecker = entryChecker;
        this.fragment = fragment;
        this.rootView = rootView;
        // The dispatcher has to be read before batch and account, which come from it.
        userSession = fragment.getLocationStore();
        activity = fragment.getActivity();
        handler = fragment.getHandler();
        imageLoader = fragment.getListenerRegistry();
        dispatcher = fragment.getDispatcher();
        batch = dispatcher.getNotifier();
        account = dispatcher.getCurrentUser();
        // Registered for the controller's lifetime; destroy removes it again.
        batch.addBatchListener(rouletteListener);
        pairSelector = new PairSelector(this);
        onlineFormat = fragment.getString(StringRes.love_nation_singles_in);
        onlineCount = userSession.getChatRouletteUsersCount();
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(activity);
        currentUserName = (TextView) rootView.findViewById(ViewIds.lnl_textViewCurrentUser);
        otherUserName = (TextView) rootView.findViewById(ViewIds.lnl_textViewOtherUser);
        onlineText = (TextView) rootView.findViewById(ViewIds.lnl_textViewOnline);
        cityText = (TextView) rootView.findViewById(ViewIds.lnl_textViewCity);
        mfyText = (TextView) rootView.findViewById(ViewIds.lnl_textViewMfy);
        crilText = (TextView) rootView.findViewById(ViewIds.lnl_textViewCril);
        sfbmText = (TextView) rootView.findViewById(ViewIds.lnl_textViewSfbm);
        progressView = (LoveNationProgressView) rootView.findViewById(ViewIds.lnl_loveNationProgressView1);
        worldView1 = (WorldView) rootView.findViewById(ViewIds.lnl_worldView1);
        worldView2 = (WorldView) rootView.findViewById(ViewIds.lnl_worldView2);
        currentUserImage = (ImageView) rootView.findViewById(ViewIds.lnl_imageViewCurrentUser);
        otherUserImage = (ImageView) rootView.findViewById(ViewIds.lnl_imageViewOtherUser);

        // With a null account, statsTracker stays null and otherGender keeps 0, so the idle
        // avatars pick a set at random.
        if (account != null) {
            currentUserName.setText(account.getName());
            statsTracker = new StatusChecker(account);
            otherGender = statsTracker.accountSettings.getGender();
        }

        // Decoded synchronously and used by both image updaters whenever no real bitmap is
        // available.
        placeholderImage = BitmapUtils.decodeResource(fragment.getResources(), DrawableRes.photo_placeholder);
        onlineText.setText(String.format(onlineFormat, String.valueOf(onlineCount)));
        onlineText.setVisibility(View.VISIBLE);

        // Staggered start: the bitmap load at 2 s, the first avatar tick at 3 s and the first
        // count poll at 4 s.
        handler.postDelayed(startBitmapLoad, 2000);
        handler.postDelayed(avatarCycler, 3000);
        handler.postDelayed(onlineCountUpdater, 4000);
        updateCurrentUserImage();
    }

    /**
     * Requires a non-null account; it acts only once per watching period and only when the account
     * is logged in.
     */
    public final void startWatching() {
        if (!watching && account.isLoggedIn()) {
            batch.getSize();
            watching = true;
        }
    }

    /**
     * The exit request is sent only for a logged-in account, but watching is cleared either way.
     */
    public final void stopWatching() {
        if (watching) {
            if (account.isLoggedIn()) {
                batch.retryBatch(exitStatusListener);
            }
            watching = false;
        }
    }

    /**
     * Redraws both names and both images from the current account and otherUser.
     */
    public final void refresh() {
        if (account == null) {
            currentUserName.setText("");
        } else {
            currentUserName.setText(account.getName());
        }
        updateOtherUserName(otherUser);
        updateCurrentUserImage();
        updateOtherUserImage(otherUser);
    }

    /**
     * AdapterListener hook; re-runs both image lookups so bitmaps that imageLoader can now return
     * replace the placeholder.
     */
    @Override
    public final void onImageReady() {
        updateCurrentUserImage();
        updateOtherUserImage(otherUser);
    }

    /**
     * Clears both image views before dropping the bitmap fields; only the progress and world views
     * are checked for null.
     */
    public final void recycleBitmaps() {
        currentUserImage.setImageBitmap(null);
        otherUserImage.setImageBitmap(null);
        if (progressView != null) {
            progressView.releaseResources();
        }
        if (worldView1 != null) {
            worldView1.release();
        }
        if (worldView2 != null) {
            worldView2.release();
        }

        maleAvatar1 = null;
        maleAvatar2 = null;
        maleAvatar3 = null;
        maleAvatar4 = null;
        maleAvatar5 = null;
        maleAvatar6 = null;
        maleAvatar7 = null;
        femaleAvatar1 = null;
        femaleAvatar2 = null;
        femaleAvatar3 = null;
        femaleAvatar4 = null;
        femaleAvatar5 = null;
        femaleAvatar6 = null;
        femaleAvatar7 = null;
        placeholderImage = null;
    }

    /**
     * Order matters: the loader is cancelled only if not FINISHED, and destroyed is set before
     * reset(true) so that the reset does not repost avatarCycler or restart the animations.
     */
    public final void destroy() {
        String tag = TAG;
        onlineCount = 0;
        userSession.setChatRouletteUsersCount(onlineCount);
        watching = false;
        handler.removeCallbacks(startBitmapLoad);
        if (bitmapLoader != null && bitmapLoader.getStatus() != AsyncTask.Status.FINISHED) {
            bitmapLoader.cancel(true);
        }
        destroyed = true;
        otherUser = null;
        batch.removeBatchListener(rouletteListener);
        if (account.isLoggedIn()) {
            batch.retryBatch(exitStatusListener);
        }
        // Removes every self-reposting or delayed runnable; without this the avatar and count
        // loops would keep running after teardown.
        handler.removeCallbacks(pairTimeout);
        handler.removeCallbacks(pairSelector);
        handler.removeCallbacks(retryPairing);
        handler.removeCallbacks(onlineCountUpdater);
        handler.removeCallbacks(avatarCycler);
        reset(true);
    }

    /**
     * Also called by PairSelector when a partner drops. setRouletteVisible(true) arms a fresh 30 s
     * pairTimeout, and searching switches the avatars to the fast interval.
     */
    public final void enterRoulette() {
        otherUser = null;
        fragment.onPartnerChanged(null);
        updateOtherUserName(otherUser);
        updateOtherUserImage(otherUser);
        crilText.setVisibility(View.GONE);
        sfbmText.setVisibility(View.VISIBLE);
        worldView1.restartAnimations();
        worldView2.restartAnimations();
        progressView.restartAnimation();
        batch.flushBatch(nextUserListener);
        setRouletteVisible(true);
        searching = true;
    }

    /**
     * Removing before posting keeps two avatarCycler chains from running side by side, and the
     * post shows the next frame right away.
     */
    public final void restartAnimation() {
        if (worldView1 != null) {
            worldView1.restartAnimations();
        }
        if (worldView2 != null) {
            worldView2.restartAnimations();
        }
        handler.removeCallbacks(avatarCycler);
        handler.post(avatarCycler);
    }

    /**
     * A null or empty city empties the text; otherwise the city fills the love_nation_city format
     * string.
     */
    public final void setCity(String city) {
        if (city != null && city.length() > 0) {
            String message =
                    String.format(fragment.getString(StringRes.love_nation_city), city);
            cityText.setText(message);
        } else {
            cityText.setText("");
        }
    }

    public final void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the screen to idle; teardown is true only from destroy, where it skips
     * batch.getSize().
     */
    public final void reset(boolean teardown) {
        String tag = TAG;
        String message = "reset() :: " + teardown;
        otherUser = null;
        updateOtherUserName(otherUser);
        updateOtherUserImage(otherUser);
        progressView.stopAnimation();
        callback.setState(2);
        mfyText.setVisibility(View.GONE);
        sfbmText.setVisibility(View.GONE);
        // A logged-in account always gets the exit request here; only a non-teardown reset then
        // calls getSize.
        if (account.isLoggedIn()) {
            batch.retryBatch(exitStatusListener);
            if (!teardown) {
                batch.getSize();
            }
        }
        crilText.setVisibility(View.GONE);
        searching = false;
        // Re-reads the gender so a changed setting shows up in the idle avatars.
        if (statsTracker != null) {
            otherGender = statsTracker.accountSettings.getGender();
        }

        // Removed and then reposted immediately unless destroyed, so at most one avatar chain is
        // pending.
        handler.removeCallbacks(avatarCycler);
        if (!destroyed) {
            worldView1.restartAnimations();
            worldView2.restartAnimations();
            handler.post(avatarCycler);
        }
    }

    /**
     * Does nothing unless entryChecker reports ready; any pending timeout is replaced with a fresh
     * 30 s one.
     */
    public final void startSearch() {
        if (entryChecker.isReady()) {
            progressView.startAnimation();
            batch.sendBatch(pairStatusListener);
            sfbmText.setVisibility(View.VISIBLE);
            handler.removeCallbacks(pairTimeout);
            handler.postDelayed(pairTimeout, 30000);
            searching = true;
            if (statsTracker != null) {
                otherGender = statsTracker.accountSettings.getGender();
            }
        }
    }

    /**
     * Showing the roulette arms a new 30 s pairTimeout; hiding it cancels that timeout.
     */
    final void setRouletteVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(pairTimeout);
            handler.postDelayed(pairTimeout, 30000);
        } else {
            handler.removeCallbacks(pairTimeout);
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks imageLoader for a bitmap sized to the view, with type argument 3. It falls back to the
     * placeholder when the account, the loader or the description is missing, or when no bitmap
     * comes back.
     */
    private void updateCurrentUserImage() {
        if (account != null && imageLoader != null && account.getDescription() != null) {
            Bitmap bitmap = imageLoader.getBitmapOfType(account.getDescription(), currentUserImage.getWidth(), currentUserImage.getHeight(), 3);
            if (bitmap != null) {
                currentUserImage.setImageBitmap(bitmap);
                return;
            }
        }

        currentUserImage.setImageBitmap(placeholderImage);
    }

    /**
     * Same lookup for the partner; a null user always gets the placeholder.
     */
    final void updateOtherUserImage(UserEntity user) {
        if (user != null && imageLoader != null && user.getDescription() != null) {
            Bitmap bitmap = imageLoader.getBitmapOfType(user.getDescription(), otherUserImage.getWidth(), otherUserImage.getHeight(), 3);
            if (bitmap != null) {
                otherUserImage.setImageBitmap(bitmap);
                return;
            }
        }

        otherUserImage.setImageBitmap(placeholderImage);
    }

    /**
     * A null user empties the name.
     */
    final void updateOtherUserName(UserEntity user) {
        if (user == null) {
            otherUserName.setText("");
        } else {
            otherUserName.setText(user.getName());
        }
    }
}
