/*
 * Shows the outcome of a subscription cancel request. On DELIVERED it closes the progress dialog,
 * hides the first setting row and the cancel warning view, and opens a dialog whose message
 * carries a date built from the current user's getLastLoginId value. On ERROR it closes the
 * progress dialog, picks a message from the ApiError code and shows it through
 * createWarningDialog. Both paths dismiss a showing alertDialog before storing the new dialog in
 * that field. Any other status does nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.util.Date;

final class AccountPaymentResultRunnable
  implements Runnable
{
  final AccountPaymentListener listener;
  private final MessageStatus status;
  private final ApiException error;

  AccountPaymentResultRunnable(AccountPaymentListener paramAccountPaymentListener, MessageStatus paramMessageStatus, ApiException paramApiException)
  {
    this.listener = paramAccountPaymentListener;
    this.status = paramMessageStatus;
    this.error = paramApiException;
  }

  @Override
  public final void run()
  {
    if (this.status == MessageStatus.DELIVERED)
    {
      if ((this.listener.fragment.indeterminateProgressDialog != null) && (this.listener.fragment.indeterminateProgressDialog.isShowing()))
        this.listener.fragment.indeterminateProgressDialog.dismiss();
      // Row 0 is the row whose click offers the cancel dialog; hiding it and setting the warning
      // view to View.GONE (8) removes the cancel action once it has succeeded.
      this.listener.fragment.settingRows[0].setVisible(false);
      this.listener.fragment.cancelWarningView.setVisibility(8);
      MyAccountFragment2 localMyAccountFragment2 = this.listener.fragment;
      AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(this.listener.fragment.getActivity());
      Resources localResources = this.listener.fragment.getResources();
      java.text.DateFormat localDateFormat = DateFormat.getDateFormat(this.listener.fragment.getActivity());
      // getLastLoginId() is unboxed with longValue(), so it must not be null here. The value is
      // read as epoch milliseconds by new Date, and getDateFormat renders only the date, in the
      // user's short date pattern.
      long l = this.listener.fragment.getDispatcher().getCurrentUser().getLastLoginId().longValue();
      String str1 = localDateFormat.format(new Date(l));
      // The success message resource is used as a format pattern, with the formatted date as its
      // only argument.
      String str2 = String.format(localResources.getString(StringRes.myAccount2_cancelSubscriptionSuccessDialog_msg), str1);
      localBuilder1.setMessage(str2);
      localBuilder1.setCancelable(true);
      // OK has no listener and only closes the dialog; with setCancelable(true) the back key
      // closes it too.
      localBuilder1.setNeutralButton(StringRes.ok, null);
      // The previous alertDialog is closed before the field is overwritten; otherwise it would
      // stay on screen with no reference left to dismiss it.
      if ((this.listener.fragment.alertDialog != null) && (this.listener.fragment.alertDialog.isShowing()))
        this.listener.fragment.alertDialog.dismiss();
      AlertDialog localAlertDialog1 = localBuilder1.create();
      localMyAccountFragment2.alertDialog = localAlertDialog1;
      this.listener.fragment.alertDialog.show();
    }
    else if (this.status == MessageStatus.ERROR)
    {
      if ((this.listener.fragment.indeterminateProgressDialog != null) && (this.listener.fragment.indeterminateProgressDialog.isShowing()))
        this.listener.fragment.indeterminateProgressDialog.dismiss();
      // The title is fixed; only the message depends on the error.
      String str3 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_dialog_title);
      String str8;
      // Only an ApiError carries a code. A null exception or any other exception type falls to the
      // generic payment message in the outer else.
      if ((this.error != null) && ((this.error instanceof ApiError)))
      {
        int i = ((ApiError)this.error).getCode();
        // Codes 2500, 2504, 2505, 2507, 2508 and 2509 use messages without arguments, and 2504 and
        // 2505 share the same one.
        if (i == 2500)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_userNotFound_msg);
        }
        else if (i == 2501)
        {
          // Codes 2501, 2502, 2503 and 2506 pass the code as text to getString's format arguments.
          // For example, 2503 becomes "2503" inside the message shared by 2502, 2503 and 2506.
          Object[] arrayOfObject8 = new Object[1];
          String str30 = String.valueOf(i);
          arrayOfObject8[0] = str30;
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_invalidSubversion_msg_cancel, arrayOfObject8);
        }
        else if (i == 2502)
        {
          Object[] arrayOfObject7 = new Object[1];
          String str29 = String.valueOf(i);
          arrayOfObject7[0] = str29;
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_wsAndDbCallErrors_msg, arrayOfObject7);
        }
        else if (i == 2503)
        {
          Object[] arrayOfObject6 = new Object[1];
          String str28 = String.valueOf(i);
          arrayOfObject6[0] = str28;
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_wsAndDbCallErrors_msg, arrayOfObject6);
        }
        else if (i == 2506)
        {
          Object[] arrayOfObject5 = new Object[1];
          String str27 = String.valueOf(i);
          arrayOfObject5[0] = str27;
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_wsAndDbCallErrors_msg, arrayOfObject5);
        }
        else if (i == 2504)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_subscrAlreadyExists_msg);
        }
        else if (i == 2505)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_subscrAlreadyExists_msg);
        }
        else if (i == 2507)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_noIdentif_msg);
        }
        else if (i == 2508)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_dbCantUpdUser_msg);
        }
        else if (i == 2509)
        {
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_error_alreadyExistsForOtherUser_msg);
        }
        else
        {
          // Any unlisted code, e.g. 2510, gets the generic payment error message.
          str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_other_error);
        }
      }
      else
      {
        str8 = this.listener.fragment.getString(StringRes.o2de_billing_main_activity_vip_payment_other_error);
      }
      // As on success, a showing alertDialog is dismissed before the field is replaced, so the new
      // warning dialog can be closed later through that field.
      if ((this.listener.fragment.alertDialog != null) && (this.listener.fragment.alertDialog.isShowing()))
        this.listener.fragment.alertDialog.dismiss();
      this.listener.fragment.alertDialog = MyAccountFragment2.createWarningDialog(this.listener.fragment, str3, str8);
      this.listener.fragment.alertDialog.show();
    }
  }
}
