package com.dratanor;

import app.model.Gender;

/**
 * Lets the account fragment report a gender result, a cancel request and a completed account
 * deletion to its host.
 */
public abstract interface ProfileActionCallback
{
  public abstract void handleResult(Gender paramGender);

  public abstract void onCancelRequested();

  public abstract void onAccountDeleted();
}
