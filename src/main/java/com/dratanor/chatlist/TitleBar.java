/*
 * Wraps a title bar layout: sets the title text with an optional left icon and shows or hides the
 * back button. The back button and the whole bar share one CloseClickListener built with this bar,
 * and mode defaults to 2 in the shorter constructor.
 */
package com.dratanor.chatlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.LocationActivity;
import com.dratanor.ViewIds;

public final class TitleBar {
    public CloseListener listener;
    int mode;
    private View.OnClickListener clickListener;
    LocationActivity context;
    Button backButton;
    private TextView titleTextView;
    RelativeLayout container;

    public TitleBar(LocationActivity context, ViewGroup viewGroup) {
        this(context, viewGroup, 2);
    }

    /**
     * The click listener is created first so the back button and the container get the same
     * instance.
     */
    public TitleBar(LocationActivity context, ViewGroup viewGroup, int mode) {
        this.clickListener = new CloseClickListener(this);
        this.mode = mode;
        this.context = context;
        this.container = (RelativeLayout) viewGroup.findViewById(ViewIds.sab_relativeLayout1);
        this.titleTextView = (TextView) viewGroup.findViewById(ViewIds.sab_textViewTitle);
        this.backButton = (Button) viewGroup.findViewById(ViewIds.sab_buttonBack);
        this.backButton.setOnClickListener(this.clickListener);
        this.container.setOnClickListener(this.clickListener);
    }

    /**
     * An iconResId of 0 or less clears any left drawable. Otherwise the drawable gets its
     * intrinsic size as bounds, which setCompoundDrawables needs in order to draw it.
     */
    public final void setTitle(String title, int iconResId) {
        this.titleTextView.setText(title);
        Drawable drawable = null;
        if (iconResId > 0) {
            drawable = this.context.getResources().getDrawable(iconResId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        this.titleTextView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so a hidden button takes no space.
     */
    public final void setBackVisible(boolean visible) {
        if (visible) {
            this.backButton.setVisibility(0);
        } else {
            this.backButton.setVisibility(8);
        }
    }
}
