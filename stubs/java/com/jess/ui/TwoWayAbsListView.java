// Small working replacement for the TwoWayGridView library's com.jess.ui.TwoWayAbsListView
// (outside code that no registry serves): holds the adapter and its observer y, scrolls its
// items sideways with a drag, reports a tap on an item as an item click and a long press as a
// context menu carrying an AdapterContextMenuInfo. The item at position p is child p.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

public abstract class TwoWayAbsListView extends TwoWayAdapterView {

    ListAdapter adapter;

    /** Width of all items laid out side by side, padding included. */
    int contentWidth;

    private y dataSetObserver;

    private final v attachCheck = new v(this, (byte) 0);

    private final int touchSlop;

    private AdapterContextMenuInfo contextMenuInfo;

    private int motionPosition = -1;

    private float downX;

    private float lastX;

    private boolean dragging;

    private boolean longPressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            performLongPress();
        }
    };

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setLongClickable(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        Nd = Nc;
        Nc = newAdapter == null ? 0 : newAdapter.getCount();
        MX = true;
        Na = -1;
        Nb = Long.MIN_VALUE;
        MY = -1;
        MZ = Long.MIN_VALUE;
        MQ = false;
        scrollTo(0, 0);
        if (newAdapter != null) {
            dataSetObserver = new y(this);
            newAdapter.registerDataSetObserver(dataSetObserver);
        }
        jF();
        jD();
        requestLayout();
    }

    /** Open to v in this package. */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    /** The position of the item under the point (view coordinates), or -1. */
    public int pointToPosition(int x, int y) {
        int contentX = x + getScrollX();
        int contentY = y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                // The child index is the position here because every item has a child; the real
                // view adds its first visible position.
                return i;
            }
        }
        return -1;
    }

    /** Scrolls sideways by dx, kept within the items. */
    void scrollWithin(int dx) {
        int max = Math.max(0, contentWidth - getWidth());
        scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        firstPosition = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getRight() > l) {
                firstPosition = i;
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                longPressed = false;
                motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
                // No pressed highlight or selector is drawn, unlike the real view.
                if (motionPosition >= 0) {
                    attachCheck.jB();
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPress);
                }
                if (dragging) {
                    scrollWithin((int) (lastX - event.getX()));
                }
                lastX = event.getX();
                return true;
            // No fling: scrolling stops when the finger lifts, unlike the real view.
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A tap counts only on unchanged data and in the same window it started in.
                if (!dragging && !longPressed && motionPosition >= 0 && motionPosition < getChildCount()
                        && !MX && attachCheck.jC()) {
                    performItemClick(getChildAt(motionPosition), motionPosition,
                            adapter.getItemId(motionPosition));
                }
                motionPosition = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                motionPosition = -1;
                return true;
            default:
                return true;
        }
    }

    private void performLongPress() {
        int position = motionPosition;
        if (position < 0 || position >= getChildCount() || MX || !attachCheck.jC()) {
            return;
        }
        contextMenuInfo = new AdapterContextMenuInfo(getChildAt(position), position, adapter.getItemId(position));
        longPressed = showContextMenu();
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }
}
