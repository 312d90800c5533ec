/*
 * TextView that shows emoticon codes as images. Each setText copies the text into a
 * SpannableStringBuilder, adds image spans for the codes, and passes the result on.
 */
package com.dratanor.emoticons;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmoticonTextView extends TextView {

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Copied because the incoming text may be an immutable String, which can't hold spans.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Transform the code of the emoticons in emoticon icons
        EmoticonHelper.insertEmoticons(getContext(), spannable);
        super.setText(spannable, type);
    }

}
