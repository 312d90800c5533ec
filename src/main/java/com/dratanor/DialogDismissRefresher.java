/*
 * Redraws the livestream adapter's rows when the dialog opened by DialogShowCallback is dismissed.
 */
package com.dratanor;

import android.content.DialogInterface;

final class DialogDismissRefresher implements DialogInterface.OnDismissListener {
  final DialogShowCallback callback;

  DialogDismissRefresher(DialogShowCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    callback.fragment.streamAdapter.notifyDataSetChanged();
  }
}
