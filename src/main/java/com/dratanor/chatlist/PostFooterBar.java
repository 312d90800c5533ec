/*
 * Wraps the footer's distance, post and gender text views. Their clicks go through one shared
 * FooterClickListener to the FooterActionListener, and the class also sets the footer texts and
 * visibility.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.StringRes;

public final class PostFooterBar {
    FooterActionListener actionListener;
    private Context context;
    TextView distanceTextView;
    private ViewGroup container;
    TextView postTextView;
    /**
     * Created in the field initializer, which runs before the constructor body, so it is ready
     * when the constructor attaches it to the three views.
     */
    private View.OnClickListener clickListener = new FooterClickListener(this);
    TextView genderTextView;

    public PostFooterBar(Context context, ViewGroup container, FooterActionListener actionListener) {
        this.context = context;
        this.container = container;
        this.actionListener = actionListener;
        this.distanceTextView = (TextView) container.findViewById(ViewIds.pfb_imageButtonDistance);
        this.postTextView = (TextView) container.findViewById(ViewIds.pfb_imageButtonPost);
        this.genderTextView = (TextView) container.findViewById(ViewIds.pfb_imageButtonGender);
        this.distanceTextView.setOnClickListener(this.clickListener);
        this.postTextView.setOnClickListener(this.clickListener);
        this.genderTextView.setOnClickListener(this.clickListener);
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so hiding the bar removes it from layout rather than
     * leaving an empty gap.
     */
    public final void setVisible(boolean visible) {
        if (visible) {
            this.container.setVisibility(0);
        } else {
            this.container.setVisibility(8);
        }
    }

    /**
     * Same scheme as the gender filter. Male only shows the men label and female only shows the
     * women label. Both, or neither, show the men label, a plus sign, then the women label, built
     * from the two localized strings.
     */
    public final void setGenderText(boolean male, boolean female) {
        if (male && !female) {
            this.genderTextView.setText(StringRes.gender_footer_men);
        } else if (male || !female) {
            this.genderTextView.setText(new StringBuilder(String.valueOf(this.context.getString(StringRes.gender_footer_men))).append("+").append(this.context.getString(StringRes.gender_footer_women)).toString());
        } else {
            this.genderTextView.setText(StringRes.gender_footer_women);
        }
    }

    public final void setDistanceText(String distance) {
        this.distanceTextView.setText(distance);
    }
}
