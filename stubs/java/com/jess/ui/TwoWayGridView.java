// Small working replacement for the TwoWayGridView library's com.jess.ui.TwoWayGridView (outside
// code that no registry serves): a horizontal grid of one row, the adapter's items side by side,
// each as high as the grid and as wide as its layout asks (square when it asks for no width).
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TwoWayGridView extends TwoWayAbsListView {

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    /**
     * Grid attributes such as rows, spacing or scroll direction are not read here, unlike the real
     * grid.
     */
    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without a set height the grid is as high as its first item wants.
            int itemHeight = 0;
            View first = getChildCount() > 0 ? getChildAt(0)
                    : adapter != null && adapter.getCount() > 0 ? adapter.getView(0, null, this) : null;
            if (first != null) {
                if (first.getLayoutParams() == null) {
                    first.setLayoutParams(generateDefaultLayoutParams());
                }
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = first.getMeasuredHeight();
            }
            int wanted = Math.max(getSuggestedMinimumHeight(), itemHeight + getPaddingTop() + getPaddingBottom());
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = adapter == null ? 0 : adapter.getCount();
        // The old item views go back to the adapter to be reused, position for position.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        detachAllViewsFromParent();
        int top = getPaddingTop();
        int cellHeight = Math.max(0, getHeight() - top - getPaddingBottom());
        int x = getPaddingLeft();
        // Every item gets a view, even off screen; the real grid makes views only for what shows.
        for (int p = 0; p < count; p++) {
            View convertView = p < old.length ? old[p] : null;
            View child = adapter.getView(p, convertView, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            if (child == convertView) {
                attachViewToParent(child, -1, lp);
                old[p] = null;
            } else {
                addViewInLayout(child, -1, lp, true);
            }
            int cellWidth = lp.width > 0 ? lp.width : cellHeight;
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            child.layout(x, top, x + cellWidth, top + cellHeight);
            x += cellWidth;
        }
        for (View unused : old) {
            if (unused != null) {
                removeDetachedView(unused, false);
            }
        }
        contentWidth = x + getPaddingRight();
        MX = false;
        if (MQ && syncPosition < getChildCount()) {
            scrollWithin(getChildAt(syncPosition).getLeft() - getPaddingLeft() - getScrollX());
        } else {
            scrollWithin(0);
        }
        MQ = false;
    }
}
