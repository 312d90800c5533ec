/*
 * On confirm, reports the shown profile's user with no callback, so nothing here reacts to the
 * outcome.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ReportConfirmListener implements DialogInterface.OnClickListener {
  final ProfileActionListener parent;

  ReportConfirmListener(ProfileActionListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    parent.fragment.user.report(null);
  }
}
