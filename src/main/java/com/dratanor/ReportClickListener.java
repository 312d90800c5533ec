/*
 * Reports the sender after the report dialog is confirmed. A sender that is already flagged is not
 * reported again. A delivered result redraws the rows through refreshCallback.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class ReportClickListener implements DialogInterface.OnClickListener {
  final BaseListFragment fragment;
  private final UserEntity item;

  ReportClickListener(BaseListFragment fragment, UserEntity item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (!item.isFlagged()) {
      item.report(fragment.refreshCallback);
    }
  }
}
