/*
 * Delays autocomplete filtering until typing pauses: each text change replaces any pending filter
 * message on the handler, so only the last one reaches the normal filtering once the delay has
 * passed.
 */
package com.dratanor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

  private final Handler handler = new FilterHandler(this);
  /**
   * Default pause is 400 ms; setDelay affects only later posts, since a message already pending
   * keeps the delay it was sent with.
   */
  private long delayMillis = 400L;

  // ===========================================================
  // Constructors
  // ===========================================================

  public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DelayAutoCompleteTextView(Context context) {
    super(context);
  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public void setDelay(long delayMillis) {
    this.delayMillis = delayMillis;
  }

  // ===========================================================
  // Protected methods
  // ===========================================================

  @Override
  protected void performFiltering(CharSequence text, int keyCode) {
    // Dropping the pending message first makes this a debounce: typing a, ab, abc with gaps under
    // 400 ms filters only abc, 400 ms after the last key.
    handler.removeMessages(0);
    Message message = handler.obtainMessage(0, keyCode, 0, text);
    handler.sendMessageDelayed(message, delayMillis);
  }

  /**
   * Filters at once; FilterHandler calls this when the delay is over.
   */
  final void filterNow(CharSequence text, int keyCode) {
    super.performFiltering(text, keyCode);
  }

}
