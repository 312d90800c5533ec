package com.dratanor.billing;

/**
 * How one view of the purchase panel is shown; text null keeps the view's own text.
 */
public final class ButtonState {

    public enum Visibility {
        ENABLED,
        DISABLED,
        /**
         * BillingHelperImpl sets only ENABLED and DISABLED.
         */
        INVISIBLE
    }

    public final int viewId;
    public final Visibility visibility;
    public final CharSequence text;

    public ButtonState(int viewId, Visibility visibility, CharSequence text) {
        this.viewId = viewId;
        this.visibility = visibility;
        this.text = text;
    }
}
