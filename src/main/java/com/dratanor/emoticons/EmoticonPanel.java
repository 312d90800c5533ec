package com.dratanor.emoticons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dratanor.AnimationResources;
import com.dratanor.ViewIds;

/**
 * Slides the emoticon grid container in and out and sends chosen codes to the edit text.
 */
public final class EmoticonPanel {

    ViewGroup container;
    EmoticonEditText editText;
    private EmoticonAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private Animation showAnimation;
    private Animation hideAnimation;

    public EmoticonPanel(Context context, ViewGroup container, EmoticonEditText editText) {
        this.itemClickListener = new EmoticonItemClickListener(this);
        this.container = container;
        this.editText = editText;
        this.adapter = new EmoticonAdapter(context);
        GridView gridView = (GridView) this.container.findViewById(ViewIds.emoticonsLayout_gridView);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(this.itemClickListener);

        showAnimation = AnimationUtils.loadAnimation(context, AnimationResources.slide_in_bottom);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation = AnimationUtils.loadAnimation(context, AnimationResources.slide_out_bottom);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * Shows the widget container if it's not yet shown.
     */
    public final void show() {
        // The container becomes VISIBLE only when the show animation starts and stays VISIBLE
        // during a hide animation, so show() called mid-hide does nothing.
        if (container.getVisibility() != View.VISIBLE) {
            hideAnimation.cancel();
            container.startAnimation(showAnimation);

            // Consume touches on the edit text while the panel is shown
            editText.setOverrideOnTouch(true);
        }
    }

    /**
     * Hides the widget container if it's not yet hidden.
     */
    public final void hide() {
        // This is already true once a show animation has started, so hide() works mid-show. The
        // container becomes GONE only when the hide animation ends.
        if (container.getVisibility() == View.VISIBLE) {
            showAnimation.cancel();
            container.startAnimation(hideAnimation);

            // Let the edit text handle touches again
            editText.setOverrideOnTouch(false);
        }
    }

    /**
     * Check if the widget container is shown or not.
     */
    public final boolean isVisible() {
        // Also true while the hide animation is still running.
        return container.getVisibility() == View.VISIBLE;
    }

}
