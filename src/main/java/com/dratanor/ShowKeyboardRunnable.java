/*
 * Forces the soft keyboard open for a given EditText and gives that field focus; when the fragment
 * has no activity it returns without doing anything.
 */
package com.dratanor;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable
  implements Runnable
{
  final Fragment fragment;
  private final EditText text;

  ShowKeyboardRunnable(Fragment paramMyAccountFragment, EditText paramEditText)
  {
    this.fragment = paramMyAccountFragment;
    this.text = paramEditText;
  }

  @Override
  public final void run()
  {
    if (this.fragment.getActivity() == null) {
      return;
    }
    InputMethodManager localInputMethodManager = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    IBinder localIBinder = this.text.getApplicationWindowToken();
    // Flags 2 and 0 are InputMethodManager.SHOW_FORCED and no hide flags. The window token is
    // taken from the text field itself.
    localInputMethodManager.toggleSoftInputFromWindow(localIBinder, 2, 0);
    this.text.requestFocus();
  }
}
