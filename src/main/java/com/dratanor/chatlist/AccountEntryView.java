/*
 * Turns one row, made of a title TextView and a value TextView inside a RelativeLayout, into a
 * small controller. Clicks on the row go to an OnEntryClickedListener, which receives this
 * wrapper. The constructor finds both text views and loads the arrow drawable once. The setters
 * then change the title, value, arrow, enabled state, visibility and title width. The arrow is
 * drawn as the right compound drawable of the value text.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.DrawableRes;
import com.dratanor.ViewIds;

public final class AccountEntryView implements View.OnClickListener {

    private Context context;
    private RelativeLayout rootLayout;
    
    private TextView titleText;
    private TextView valueText;
    
    private Drawable arrowDrawable;
    
    private OnEntryClickedListener listener;
    
    public AccountEntryView(Context context, RelativeLayout rootLayout, OnEntryClickedListener listener) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.listener = listener;
        
        titleText = (TextView) rootLayout.findViewById(ViewIds.fragmentMyAccountTextEntry_textViewTitle);
        valueText = (TextView) rootLayout.findViewById(ViewIds.fragmentMyAccountTextEntry_textViewValue);
        
        this.rootLayout.setOnClickListener(this);
        
        arrowDrawable = context.getResources().getDrawable(DrawableRes.my_account_arrow);
        // setCompoundDrawables does not size a drawable the way the WithIntrinsicBounds variant
        // does, so bounds from the intrinsic size are set here; without them the arrow keeps empty
        // bounds.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
    }

    public final void onClick(View v) {
        // Rows built with a null listener still take clicks, but they report nothing.
        if (v == rootLayout && listener != null)
            listener.onEntryClicked(this);
    }
    
    /**
     * Loads the title from a string resource; the arrow is handled the same way as in
     * setArrowVisible.
     */
    public final void setTitleAndArrow(int titleResId, boolean hasArrow) {
        
        String title = context.getString(titleResId);
        titleText.setText(title);
        
        if (hasArrow)
            valueText.setCompoundDrawables(null, null, arrowDrawable, null);
        else
            valueText.setCompoundDrawables(null, null, null, null);
    }

    public final void setValue(int valueResId) {
        valueText.setText(valueResId);
    }
    
    public final void setValue(String value) {
        valueText.setText(value);
    }

    public final void setArrowVisible(boolean visible) {
        
        if (visible)
            valueText.setCompoundDrawables(null, null, arrowDrawable, null);
        else
            valueText.setCompoundDrawables(null, null, null, null);
    }
    
    public final void setEnabled(boolean enabled) {
        
        // The click listener is removed as well as the views being disabled, so onClick cannot
        // fire while the row is disabled; enabling installs this object again.
        if (enabled)
            rootLayout.setOnClickListener(this);
        else
            rootLayout.setOnClickListener(null);
        
        rootLayout.setEnabled(enabled);
        titleText.setEnabled(enabled);
        valueText.setEnabled(enabled);
    }
    
    public final void setVisible(boolean visible) {
        
        if (visible)
            rootLayout.setVisibility(View.VISIBLE);
        else
            rootLayout.setVisibility(View.GONE);
    }
    
    public final void setTitleWidth(int titleWidth) {
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // Does nothing when the title has no layout params yet; the cast assumes its parent is a
        // RelativeLayout.
        if (params != null) {
            
            params.width = titleWidth;
            titleText.setLayoutParams(params);
        }
    }
    
    /**
     * Returns the laid-out width, which is 0 until layout has run. A caller can read several rows
     * and pass one value to setTitleWidth to line the titles up.
     */
    public final int getTitleWidth() {
        return titleText.getWidth();
    }
}
