/*
 * Drives one paged post list. It wires a pull-to-refresh list view to a PostListAdapter and loads
 * pages from a Repository one post type at a time, taking each GroupCondition from postTypes. A
 * sliding loading overlay shows while a load runs. loadFirstPage and loadNextPage each select a
 * type through setCurrentIndex and store the request id the repository returns.
 * PostRequestListener drops results for older ids, and PostResultRunnable applies the rest by
 * reading and writing these package fields directly. Subclasses must fill postTypes before the
 * first load and implement resetContent, which the timeout task calls before reloading.
 */
package com.dratanor.chatlist;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.filter.GroupCondition;
import app.model.Account;
import app.model.ChatMessage;
import app.model.Repository;
import app.model.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratanor.AnimationResources;
import com.dratanor.ViewIds;
import com.dratanor.BaseFragment;
import com.dratanor.LocationActivity;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ListItem;
import com.dratanor.prefs.SelectionListener;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.task.RunningTask;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;

import java.util.ArrayList;

public abstract class BasePostTab
{
    /**
     * Index into postTypes of the condition now applied to the repository; PostResultRunnable
     * advances it after a short page.
     */
    int                currentIndex;
    /**
     * Uptime of the last show, the base of the minimum-display check in setOverlayVisible.
     */
    private long       lastShowTime;
    /**
     * One shared instance, so a queued hide can be cancelled when the overlay is shown again.
     */
    private Runnable   hideRunnable    = new HideTabRunnable(this);
    private Animation  slideInAnimation;
    /**
     * Package-visible so HideTabRunnable can start it; its listener hides the overlay when it
     * ends.
     */
    Animation          slideOutAnimation;
    RelativeLayout     overlayLayout;
    TextView           loadingText;
    /**
     * Posted by scheduleTimeout; when run it clears the list and reloads from the start.
     */
    RunningTask        timeoutTask     = new TabTimeoutTask(this);
    private ArrayList  items;
    protected ArrayList postTypes      = new ArrayList();
    /**
     * Set by requestRefresh and consumed once by the timeout task, which then notifies the
     * listener.
     */
    boolean            pendingRefresh;
    int                lastFirstVisible;
    SelectionListener  listener;
    private AbsListView.OnScrollListener onScrollListener = new TabScrollListener(this);
    protected Repository                   postsSource;
    private com.handmark.pulltorefresh.library.k refreshListener = new TabRefreshListener(this);
    protected BaseFragment                 parentFragment;
    PostListAdapter        adapter;
    protected StatusChecker   statusChecker;
    protected Account                      account;
    TabSlideManager                        animatorManager;
    PullToRefreshListView          listView;
    /**
     * True once the last post type returned a short page; the next bottom scroll shows the login
     * dialog instead of loading.
     */
    boolean            endReached;
    /**
     * Id of the newest request; results carrying any other id are ignored.
     */
    int                requestId;
    /**
     * True for loads from loadFirstPage's first branch; such results never advance to the next
     * post type.
     */
    boolean            loadingLocal;
    /**
     * Uptime of the last page request, zeroed when a result arrives; bottom-scroll loads wait ten
     * seconds after it.
     */
    long               lastLoadTime;
    boolean            hasMore;
    
    /**
     * The fragment's activity must be a LocationActivity, and parentLayout must contain the list,
     * overlay and loading text views.
     */
    public BasePostTab(RelativeLayout parentLayout, BaseFragment par,
            BackStackController backStack, StatusView statusView,
            BlockHandler postHandler, ActionListener actionListener,
            Bitmap placeholderBitmap, Location loc, Repository repo,
            Account account0, StatusChecker statusChecker0, TabSlideManager animatorManager0)
    {
        statusChecker = statusChecker0;
        this.account = account0;
        this.postsSource = repo;
        parentFragment = par;
        animatorManager = animatorManager0;
        hasMore = false;
        overlayLayout = (RelativeLayout) parentLayout.findViewById(ViewIds.tabListLayout_relativeLayout1);
        loadingText = (TextView) parentLayout.findViewById(ViewIds.tabListLayout_textView1);
        items = new ArrayList();
        listView = (PullToRefreshListView) parentLayout.findViewById(ViewIds.tabListLayout_listView1);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnScrollListener(onScrollListener);
        adapter = new PostListAdapter(parentFragment, items, parentFragment,
                backStack, parentFragment.getListenerRegistry(),
                parentFragment.getHandler(), parentFragment.getDisplayHelper(),
                statusView, postHandler, actionListener, placeholderBitmap);
        adapter.setLocation(loc);
        adapter.setListView((AbsListView) listView.getRefreshableView());
        listView.setAdapter(adapter);
        LocationActivity activity = (LocationActivity) parentFragment.getActivity();
        slideInAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_out_bottom);
        slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
        
    }
    
    public final void onDestroy()
    {
        // Cancels a queued reload so it cannot run against the destroyed adapter.
        parentFragment.getHandler().removeCallbacks(timeoutTask);
        if (adapter != null)
        {
            adapter.destroy();
        }
    }
    
    public final void refresh()
    {
        if (adapter != null)
        {
            adapter.extendScrollCooldown();
            adapter.notifyDataSetChanged();
        }
    }
    
    public final void notifyDataChanged()
    {
        if (adapter != null)
        {
            adapter.onImageReady();
        }
    }
    
    public final void setPosts(ChatMessage m)
    {
        if (adapter != null)
        {
            adapter.removeMessage(m);
            adapter.notifyDataSetChanged();
        }
    }
    
    public final void requestRefresh()
    {
        pendingRefresh = true;
    }
    
    public final void setLocation(Location location)
    {
        adapter.setLocation(location);
    }
    
    public final void setListener(SelectionListener selectionListener)
    {
        listener = selectionListener;
    }
    
    /**
     * A queued run is cancelled first, so repeated calls restart the delay. Calls at 0 ms and 300
     * ms with 1000 ms run once, at 1300 ms. No run is posted while the task is running.
     */
    public final void scheduleTimeout(long timeout)
    {
        parentFragment.getHandler().removeCallbacks(timeoutTask);
        if (timeoutTask.isRunning() == false)
        {
            parentFragment.getHandler().postDelayed(timeoutTask, timeout);
        }
    }
    
    /**
     * If the first delivered item belongs to post type 0, the request starts from its post time
     * and is marked local. Otherwise the list restarts at type 0 from Long.MAX_VALUE, the newest
     * possible time.
     */
    public final void loadFirstPage()
    {
        String tag = BasePostTab.TAG;
        ListItem item = adapter.findFirstDelivered();
        if (item != null && item.index == 0)
        {
            long lastMsgId = item.value.getPostTime();
            loadingLocal = true;
            setCurrentIndex(item.index);
            requestId = postsSource.removeById(lastMsgId, requestListener);
        } else
        {
            loadingLocal = false;
            setCurrentIndex(0);
            requestId = postsSource.countById(
                    9223372036854775807L, requestListener);
        }
    }
    
    protected final void setCurrentIndex(int index)
    {
        currentIndex = index;
        postsSource.add((GroupCondition) postTypes.get(index));
    }
    
    /**
     * Continues from the last delivered item's post type and post time; with none delivered it
     * starts at type 0 from Long.MAX_VALUE.
     */
    final void loadNextPage()
    {
        String tag = BasePostTab.TAG;
        lastLoadTime = SystemClock.elapsedRealtime();
        ListItem item = adapter.findLastDelivered();
        loadingLocal = false;
        long lastMsgId;
        if (item != null)
        {
            setCurrentIndex(item.index);
            lastMsgId = item.value.getPostTime();
        } else
        {
            setCurrentIndex(0);
            lastMsgId = 9223372036854775807L;
        }
        requestId = postsSource.countById(lastMsgId, requestListener);
    }
    
    final void setOverlayVisible(boolean visible)
    {
        // Without an attached view there is no handler to post a delayed hide on, so nothing
        // changes.
        if (overlayLayout != null && overlayLayout.getHandler() != null)
        {
            if (visible)
            {
                // Showing cancels a queued hide and any running text animation so the slide-in
                // starts cleanly; 0 is View.VISIBLE.
                overlayLayout.getHandler().removeCallbacks(hideRunnable);
                Animation animation = loadingText.getAnimation();
                if (animation != null)
                {
                    animation.cancel();
                }
                lastShowTime = SystemClock.elapsedRealtime();
                overlayLayout.setVisibility(0);
                loadingText.startAnimation(slideInAnimation);
            } else
            {
                // Keep the overlay visible for at least two seconds
                long diff = 2000L - (SystemClock.elapsedRealtime() - lastShowTime);
                // Example: when hidden 500 ms after showing, diff is 1500 and the hide is posted
                // for then; after 2500 ms it runs at once.
                if (diff > 0)
                {
                    overlayLayout.getHandler().postDelayed(hideRunnable, diff);
                } else
                {
                    hideRunnable.run();
                }
            }
        }
    }
    
    static final String             TAG             = BasePostTab.class
            .getName();
    ResultCallback requestListener = new PostRequestListener(this);
    
    protected abstract void resetContent();
}
