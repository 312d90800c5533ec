// Small working replacement for Android-PullToRefresh's
// com.handmark.pulltorefresh.library.PullToRefreshBase (outside code that no registry serves):
// a vertical layout holding a header and a list view; pulling the list down from its top by more
// than the header's reach shows "Loading..." and calls the refresh listener; iQ ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    private final T refreshableView;

    private final TextView header;

    private final int touchSlop;

    /** How far the list must be pulled down to refresh, in pixels. */
    private final int pullDistance;

    private k onRefreshListener;

    private boolean refreshing;

    private boolean pulling;

    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, pullDistance));
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(k listener) {
        onRefreshListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    public final void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /** Ends the refresh and hides its header (onRefreshComplete). */
    public final void iQ() {
        // The header is hidden at once here. The library's onRefreshComplete instead scrolls the
        // header back out with an animation.
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    /** True when the list shows its first item from the top, so a pull down means refresh. */
    private boolean isReadyForPull() {
        if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getListPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = isReadyForPull();
                return pulling;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    boolean far = event.getY() - downY >= pullDistance;
                    header.setText(far ? "Release to refresh..." : "Pull to refresh...");
                    // The header appears at its full fixed height whenever the finger is below its
                    // down point, and the list does not move. In the library, the layout scrolls
                    // with the pull so the header slides in step with the finger.
                    header.setVisibility(event.getY() > downY ? View.VISIBLE : View.GONE);
                }
                return pulling;
            case MotionEvent.ACTION_UP:
                if (pulling && event.getY() - downY >= pullDistance) {
                    pulling = false;
                    refreshing = true;
                    header.setText("Loading...");
                    header.setVisibility(View.VISIBLE);
                    if (onRefreshListener != null) {
                        onRefreshListener.jb();
                    }
                    return true;
                }
                pulling = false;
                header.setVisibility(View.GONE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(View.GONE);
                return true;
            default:
                return pulling;
        }
    }
}
