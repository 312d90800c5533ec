// Small working replacement for Android-PullToRefresh's
// com.handmark.pulltorefresh.library.PullToRefreshGridView (outside code that no registry
// serves): a GridView, taking the layout's grid attributes, that refreshes on a pull down (see
// PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    /** Ends the refresh and hides its header; the name LivestreamFragment's loaders call. */
    public final void hide() {
        iQ();
    }
}
