/*
 * Second account screen, with a cancel-subscription row, a deactivate-account row and a warning
 * text. onActivityCreated captures the current Account once into cubo, and refresh reads that
 * captured object rather than asking the dispatcher again. The subscription state decides whether
 * the cancel row and its warning are shown. A retry runnable aligns the label widths once layout
 * has measured them, and onStop cancels it and dismisses any open dialog.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.chatlist.RowChangeListener;
import com.dratanor.chatlist.SettingRow;
import com.dratanor.chatlist.TitleBar;

import app.model.Account;
import app.model.ResultCallback;
import app.model.Subscribable;
import app.model.SubscriptionStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyAccountFragment2 extends LocationFragment {
    private static final String TAG = MyAccountFragment2.class.getName();
    private TitleBar actionBar;
    SettingRow[] settingRows;
    /**
     * Shown and hidden together with row 0 in refresh.
     */
    TextView cancelWarningView;
    private SimpleDateFormat dateFormat;
    MyAccountDeleteListener callback;
    AlertDialog alertDialog;
    /**
     * Captured in onActivityCreated; refresh dereferences it without a null check, so a current
     * user must exist when the screen is created.
     */
    private Account cubo;
    ProgressDialog indeterminateProgressDialog;
    /**
     * Posted by equalizeRowLabels until the labels are measured; removed in onStop.
     */
    private Runnable layoutRetry = new PostLoadRunnable(this);
    public RowChangeListener rowChangeListener = new SubscriptionDialogListener(this);
    DialogInterface.OnClickListener cancelClickListener = new AccountRequestClickListener(this);
    DialogInterface.OnClickListener dismissListener = new CancelSubscriptionConfirmListener(this);
    ResultCallback userChangeListener = new AccountPaymentListener(this);
    ResultCallback accountListener = new SubscriptionListener(this);

    public MyAccountFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_my_account_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationActivity activity = (LocationActivity) getActivity();
        // Fixed day.month.year pattern with two-digit day and month and a four-digit year,
        // independent of the device's date style.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        cubo = getDispatcher().getCurrentUser();
        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fragmentMyAccount2_actionBar));
        actionBar.setTitle(getString(StringRes.myAccount2_title), -1);

        // Row 0 is the cancel-subscription entry and row 1 the deactivate entry; both share
        // rowChangeListener.
        settingRows = new SettingRow[2];
        settingRows[0] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fragmentMyAccount2_fmate1), rowChangeListener);
        settingRows[1] = new SettingRow(activity, (RelativeLayout) activity.findViewById(ViewIds.fragmentMyAccount2_fmate2), rowChangeListener);
        cancelWarningView = (TextView) activity.findViewById(ViewIds.fragmentMyAccount2_textCancelWarning);
        settingRows[0].setLabel(StringRes.myAccount2_cancelSubscription, true);
        settingRows[1].setLabel(StringRes.my_account_deactivate_account, true);
        equalizeRowLabels();

        // Built once, indeterminate and not cancelable; onStop dismisses it if showing.
        indeterminateProgressDialog = new ProgressDialog(activity);
        indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
        indeterminateProgressDialog.setCancelable(false);
        indeterminateProgressDialog.setIndeterminate(true);

        refresh();
    }

    @Override
    public void onStop() {
        getHandler().removeCallbacks(layoutRetry);

        if (indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing()) {
            indeterminateProgressDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public final void refresh() {
        super.refresh();
        long createdTime = cubo.getCreatedTime();
        String format = dateFormat.format(new Date(createdTime));
        Long lastLoginId = cubo.getLastLoginId();
        // Cancelling is only offered while a subscription is active
        Subscribable subscription = cubo.getSubscription();
        // A missing subscription or a CANCELLED one hides the cancel row and the warning; every
        // other status shows both.
        if (subscription == null || subscription.getSubscriptionStatus() == SubscriptionStatus.CANCELLED) {
            settingRows[0].setVisible(false);
            cancelWarningView.setVisibility(View.GONE);
        } else {
            settingRows[0].setVisible(true);
            cancelWarningView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the listener in the package-private callback field.
     */
    public final void setCallback(MyAccountDeleteListener callback) {
        this.callback = callback;
    }

    final void equalizeRowLabels() {
        // Labels are measured only after layout; retry until they have a width
        if (settingRows[settingRows.length - 1].getLabelWidth() > 0) {
            int i = 0;
            int maxWidth = settingRows[0].getLabelWidth();
            maxWidth = Math.max(maxWidth, settingRows[1].getLabelWidth());
            for (i = 0; i < settingRows.length; i++) {
                settingRows[i].setLabelWidth(maxWidth);
            }
        } else {
            getHandler().postDelayed(layoutRetry, 150);
        }
    }

    /**
     * Returns a dialog without showing it. A null title or message is skipped, the dialog cannot
     * be cancelled with Back, and the OK button has no listener, so pressing it only closes the
     * dialog.
     */
    static AlertDialog createWarningDialog(MyAccountFragment2 fragment, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
