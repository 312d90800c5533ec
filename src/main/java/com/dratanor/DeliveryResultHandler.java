/*
 * A Runnable that applies one delivery status to the fragment reached through the parent listener.
 * On DELIVERED it closes the indeterminate progress dialog and notifies the fragment's callback.
 * On ERROR it closes the dialog and shows a long toast with the failed-account-deletion message.
 * Any other status does nothing.
 */
package com.dratanor;

import app.model.MessageStatus;

import android.widget.Toast;

/**
 * The Class DeliveryResultHandler.
 */
final class DeliveryResultHandler implements Runnable {

	/**
	 * Instantiates a new delivery result handler.
	 * 
	 * @param parent
	 *            the parent
	 * @param status
	 *            the status
	 */
	DeliveryResultHandler(
			final SubscriptionListener parent, final MessageStatus status) {
		this.parent = parent;
		deliveryStatus = status;
	}

	/** The delivery status. */
	private final MessageStatus deliveryStatus;

	/** The parent listener. */
	final SubscriptionListener parent;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (this.deliveryStatus == MessageStatus.DELIVERED) {
			// The dialog may be null or already hidden when this task runs, so both are checked
			// before dismissing it.
			if (parent.fragment.indeterminateProgressDialog != null
					&& parent.fragment.indeterminateProgressDialog.isShowing()) {
				parent.fragment.indeterminateProgressDialog.dismiss();
			}
			// The callback is optional; with none set, delivery only closes the dialog.
			if (parent.fragment.callback != null) {
				parent.fragment.callback.onDeliveryComplete();
			}
		} else if (this.deliveryStatus == MessageStatus.ERROR) {
			if (parent.fragment.indeterminateProgressDialog != null
					&& parent.fragment.indeterminateProgressDialog.isShowing()) {
				parent.fragment.indeterminateProgressDialog.dismiss();
			}
			Toast.makeText(parent.fragment.getActivity(),
					StringRes.myAccount2_failedToDeleteAccount_msg,
					Toast.LENGTH_LONG).show();
		}
	}

}
