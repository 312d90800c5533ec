/*
 * Reports the chosen user once the report dialog is confirmed, with blockCallback redrawing the
 * list on delivery.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class NewsReportConfirmListener implements DialogInterface.OnClickListener {
  final NewsOverviewFragment parent;

  private final UserEntity user;

  NewsReportConfirmListener(NewsOverviewFragment parent, UserEntity user) {
    this.parent = parent;
    this.user = user;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // An already flagged user is not reported again.
    if(!user.isFlagged()) {
      user.report(parent.blockCallback);
    }
  }
}
