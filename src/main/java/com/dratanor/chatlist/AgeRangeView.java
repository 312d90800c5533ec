/*
 * Binds an age range seek bar to two age labels and passes each range change on to an
 * AgeChangeListener. The constructor looks up the three views inside the given group, turns on
 * notification while dragging and registers itself as the bar's listener, so
 * onRangeSeekBarValuesChanged runs for each step of a drag. setSelectedAges sets the bar and
 * labels from code after checking the 16..60 bounds, and it does not call the AgeChangeListener
 * itself.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.StringRes;
import com.dratanor.view.RangeChangeListener;
import com.dratanor.view.RangeSeekBar;

public final class AgeRangeView extends ContainerView implements RangeChangeListener {
    private TextView maxAgeTextView;
    private TextView minAgeTextView;
    private AgeChangeListener changeListener;
    private RangeSeekBar rangeSeekBar;
    private String yearsSuffix;

    /**
     * Throws NullPointerException for a null listener before any view lookup. The suffix is a
     * space followed by the localized years string, so each label reads as the number, a space,
     * then that string.
     */
    public AgeRangeView(ViewGroup viewGroup, AgeChangeListener changeListener) {
        super(viewGroup);
        if (changeListener == null) {
            throw new NullPointerException("OnAgeChangeListener can't be null.");
        }
        this.changeListener = changeListener;
        this.minAgeTextView = (TextView) viewGroup.findViewById(ViewIds.textViewMinAge);
        this.maxAgeTextView = (TextView) viewGroup.findViewById(ViewIds.textViewMaxAge);
        this.rangeSeekBar = (RangeSeekBar) viewGroup.findViewById(ViewIds.rangeSeekBarAge);
        this.rangeSeekBar.setNotifyWhileDragging(true);
        this.rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        this.yearsSuffix = " " + viewGroup.getContext().getString(StringRes.years);
    }

    /**
     * Rejects a minAge below 16, a maxAge below minAge, or a maxAge above 60. For example, (18,
     * 30) passes, while (30, 18) and (10, 20) throw IllegalArgumentException. Equal ages such as
     * (25, 25) are allowed.
     */
    public final void setSelectedAges(int minAge, int maxAge) {
        if (minAge < 16) {
            throw new IllegalArgumentException("Selected min age can't be less than min age.");
        } else if (maxAge < minAge) {
            throw new IllegalArgumentException("Selected max age can't be less than selected min age.");
        } else if (maxAge > 60) {
            throw new IllegalArgumentException("Selected max age can't be greater than max age.");
        } else {
            // Sets the bar's 16..60 value range first, so the ages below map onto it.
            this.rangeSeekBar.initRangeDefaults();
            this.rangeSeekBar.setSelectedMinValue(minAge);
            this.rangeSeekBar.setSelectedMaxValue(maxAge);
            this.minAgeTextView.setText(String.valueOf(minAge) + this.yearsSuffix);
            this.maxAgeTextView.setText(String.valueOf(maxAge) + this.yearsSuffix);
        }
    }

    /**
     * Called by the seek bar. It notifies the listener first, then updates both labels, and the
     * Integer values are unboxed for the listener call.
     */
    public final void onRangeSeekBarValuesChanged(Integer minAge, Integer maxAge) {
        this.changeListener.onAgeChanged2(minAge, maxAge);
        this.minAgeTextView.setText(minAge + this.yearsSuffix);
        this.maxAgeTextView.setText(maxAge + this.yearsSuffix);
    }
}
