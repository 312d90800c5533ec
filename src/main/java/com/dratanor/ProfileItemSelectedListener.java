/*
 * Dispatches clicks on MyAccountFragment's setting rows by matching them against settingRows
 * indices 0 to 8. Each row opens its own dialog or action: gender, date picker, city input,
 * language, e-mail change confirmation, password change, location search, or the cancel request to
 * the fragment's callback. The dialogs share fragment fields such as alertDialog, datePickerDialog
 * and pendingDialog, and the input dialogs' button listeners later read primaryInput to save. Row
 * 0 is ignored.
 */
package com.dratanor;

import app.model.Account;

import com.dratanor.dialog.LocationSearchDialog;
import com.dratanor.chatlist.RowChangeListener;
import com.dratanor.chatlist.SettingRow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import java.util.Calendar;

final class ProfileItemSelectedListener
  implements RowChangeListener
{
  final MyAccountFragment fragment;

  ProfileItemSelectedListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onRowClicked(SettingRow paramSettingRow)
  {
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    // Rows are compared with ==, so only the exact SettingRow objects held in settingRows match;
    // an unknown row falls through every branch and nothing happens.
    if (paramSettingRow == this.fragment.settingRows[0])
      return;
    if (paramSettingRow == this.fragment.settingRows[1])
    {
      MyAccountFragment.notifyGenderChanged(this.fragment);
    }
    else if (paramSettingRow == this.fragment.settingRows[2])
    {
      Calendar localCalendar = localAccount.getBirthday();
      if (localCalendar == null)
        localCalendar = Calendar.getInstance();
      MyAccountFragment localMyAccountFragment = this.fragment;
      DatePickerDialog.OnDateSetListener localOnDateSetListener = this.fragment.dateSetListener;
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, as
      // DatePickerDialog expects, so 15 March opens as month 2. Without a stored birthday the
      // picker starts at today.
      int j = localCalendar.get(1);
      int k = localCalendar.get(2);
      int m = localCalendar.get(5);
      DatePickerDialog localDatePickerDialog = new DatePickerDialog(this.fragment.getActivity(), localOnDateSetListener, j, k, m);
      localMyAccountFragment.datePickerDialog = localDatePickerDialog;
      this.fragment.datePickerDialog.show();
    }
    else if (paramSettingRow == this.fragment.settingRows[3])
    {
      // Soft input mode 48 is SOFT_INPUT_ADJUST_NOTHING, set on the activity window before the
      // input dialog opens so the window is neither resized nor panned for the keyboard.
      this.fragment.getActivity().getWindow().setSoftInputMode(48);
      MyAccountFragment localMyAccountFragment1 = this.fragment;
      String str1 = this.fragment.getString(StringRes.my_account_ed_title_change_por);
      String str2 = this.fragment.getString(StringRes.my_account_ed_message_change_por);
      String str3 = this.fragment.getDispatcher().getCurrentUser().getCity();
      String str4 = this.fragment.getString(StringRes.my_account_ed_change_por_hint);
      MyAccountFragment.showInputDialog(localMyAccountFragment1, str1, str2, str3, str4, 128, this.fragment.placeOkListener);
    }
    else if (paramSettingRow == this.fragment.settingRows[4])
    {
      MyAccountFragment.showLanguageDialog(this.fragment);
    }
    else if (paramSettingRow == this.fragment.settingRows[5])
    {
      this.fragment.getActivity().getWindow().setSoftInputMode(48);
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.getActivity());
      localBuilder.setTitle(StringRes.my_account_id_title_change_email);
      localBuilder.setMessage(StringRes.my_account_id_message_change_email);
      localBuilder.setCancelable(true);
      // The yes button gets an EmailChangeDialogListener holding this account, and that listener
      // opens the actual e-mail input dialog.
      localBuilder.setPositiveButton(StringRes.yes, new EmailChangeDialogListener(this, localAccount));
      localBuilder.setNegativeButton(StringRes.no, null);
      // A showing alertDialog is closed before the field is replaced, so it cannot be left on
      // screen without a reference.
      if ((this.fragment.alertDialog != null) && (this.fragment.alertDialog.isShowing()))
        this.fragment.alertDialog.dismiss();
      this.fragment.alertDialog = localBuilder.create();
      this.fragment.alertDialog.show();
    }
    else if (paramSettingRow == this.fragment.settingRows[6])
    {
      this.fragment.getActivity().getWindow().setSoftInputMode(48);
      MyAccountFragment.showChangePasswordDialog(this.fragment);
    }
    else if (paramSettingRow == this.fragment.settingRows[7])
    {
      // An open location search is dismissed first, so pendingDialog always refers to the latest
      // one. Its pick comes back through EmailValueCallback into row 7.
      if ((this.fragment.pendingDialog != null) && (this.fragment.pendingDialog.isShowing()))
        this.fragment.pendingDialog.dismiss();
      this.fragment.pendingDialog = LocationSearchDialog.create(this.fragment.getActivity(), this.fragment.getDispatcher(), new EmailValueCallback(this));
      this.fragment.pendingDialog.show();
    }
    else if ((paramSettingRow == this.fragment.settingRows[8]) && (this.fragment.callback != null))
    {
      // Row 8 forwards to the callback only when one is set; with none, the click is ignored.
      this.fragment.callback.onCancelRequested();
    }
  }
}
