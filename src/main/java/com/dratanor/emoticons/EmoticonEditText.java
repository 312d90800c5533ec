package com.dratanor.emoticons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EmoticonEditText extends EditText {

    private boolean overrideTouch;

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonEditText(Context context) {
        super(context);
    }

    /**
     * Rescans the whole text on every change, not only the changed range, so image spans follow
     * edits anywhere in the field.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Transform the code of the emoticons in emoticon icons
        EmoticonHelper.insertEmoticons(getContext(), getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While set, every touch is reported as consumed and the edit text itself never sees it.
        if(overrideTouch){
            return true;
        } else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * Override the touch callback. While set, touch events are consumed without being handled
     * by the edit text.
     */
    public void setOverrideOnTouch(boolean override) {
        overrideTouch = override;
    }
}
