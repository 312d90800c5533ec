// Small working replacement for the TwoWayGridView library's com.jess.ui.TwoWayAdapterView
// (outside code that no registry serves; the first commit holds only its data observer y and its
// helpers v and z): an adapter-backed view group that reports item clicks to a z listener and
// keeps the item count, selection and scroll position that y updates when the data changes.
package com.jess.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListAdapter;

public abstract class TwoWayAdapterView extends ViewGroup {

    /** The item click listener type named by the screens; clicks arrive at z.af(position). */
    public interface OnItemClickListener extends z {
    }

    /** What a long press on an item hands to onCreateContextMenu. */
    public static class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public final View targetView;
        public final int position;
        public final long id;

        public AdapterContextMenuInfo(View targetView, int position, long id) {
            this.targetView = targetView;
            this.position = position;
            this.id = id;
        }
    }

    /** Set when the adapter's data changed and not laid out since (mDataChanged). */
    boolean MX;
    /** Item count now (Nc) and before the last change (Nd). */
    int Nc;
    int Nd;
    /** Selected position and row id, and the ones to select next; -1 and MIN_VALUE for none. */
    int Na = -1;
    long Nb = Long.MIN_VALUE;
    int MY = -1;
    long MZ = Long.MIN_VALUE;
    /** Set when the next layout must scroll back to syncPosition (mNeedSync). */
    boolean MQ;
    int syncPosition;
    /** The first item shown at the left edge. */
    int firstPosition;

    private int reportedSelection = -1;

    private z onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract ListAdapter getAdapter();

    public abstract void setAdapter(ListAdapter adapter);

    public void setOnItemClickListener(z listener) {
        onItemClickListener = listener;
    }

    /** Tells the click listener, if any, that the item at position was clicked. */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        // The view and id are not passed on, unlike the real view, whose listener gets parent,
        // view, position and id.
        onItemClickListener.af(position);
        return true;
    }

    /** Remembers the first shown item so that the layout after a data change returns to it. */
    void jH() {
        if (getChildCount() > 0) {
            MQ = true;
            syncPosition = firstPosition;
        }
    }

    /** Only a view with items to show takes focus. */
    void jD() {
        ListAdapter adapter = getAdapter();
        setFocusable(adapter != null && adapter.getCount() > 0);
    }

    /** Announces a changed selection once. */
    void jF() {
        if (Na != reportedSelection) {
            reportedSelection = Na;
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", firstPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        MQ = true;
        syncPosition = bundle.getInt("position");
        requestLayout();
    }
}
