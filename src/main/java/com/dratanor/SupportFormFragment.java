/*
 * Support request form with email, reason and message inputs. The inputs are filled from the
 * launching intent's extras or, for the email, from the logged-in account's token. Listeners are
 * attached to the spinner, the message field and the send button. updateSendButton enables sending
 * only when all three inputs are filled, and it runs once at the end of onActivityCreated. A
 * progress dialog is prepared for a pending request; onStop clears the queue and closes that
 * dialog.
 */
package com.dratanor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratanor.chatlist.StringListAdapter;
import com.dratanor.chatlist.TitleBar;

import app.model.Account;
import app.model.MessageQueue;
import app.model.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportFormFragment extends LocationFragment {
	private static final String TAG = SupportFormFragment.class.getName();

	private View.OnClickListener sendClickListener = new SupportSendClickListener(this);
	private AdapterView.OnItemSelectedListener reasonSelectedListener = new SupportSpinnerListener(this);
	private TextWatcher messageTextWatcher = new SupportTextWatcher(this);

	private TitleBar actionBar;
	private Button sendButton;

	ProgressDialog indeterminateProgressDialog;
	EditText emailField;
	Spinner reasonSpinner;
	EditText messageField;
	/**
	 * Never assigned in this class; onStop clears it when it is set.
	 */
	MessageQueue subscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_support_form, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LocationActivity parentActivity = (LocationActivity) getActivity();

		// ActionBar
		actionBar = new TitleBar(parentActivity, (ViewGroup) parentActivity.findViewById(ViewIds.fsf_actionBar));
		actionBar.setTitle(getString(StringRes.fragment_support_form_title), -1);

		// Views init
		emailField = (EditText) parentActivity.findViewById(ViewIds.fsf_editTextEmail);
		messageField = (EditText) parentActivity.findViewById(ViewIds.fsf_editTextDescription);
		reasonSpinner = (Spinner) parentActivity.findViewById(ViewIds.fsf_spinnerReason);
		sendButton = (Button) parentActivity.findViewById(ViewIds.fsf_buttonSend);


		Intent callingIntent = parentActivity.getIntent();

		String defaultEmail = null;
		boolean isDefaultEmailEditable = false;

		CharSequence defaultSelection = null;
		boolean isSpinnerEnabled = false;

		String defaultMessage = null;
		boolean isMessageEditable = false;

		// Extras are read only when the activity has an intent. A missing boolean extra keeps its
		// false default.
		if (callingIntent != null) {
			defaultEmail = callingIntent.getStringExtra("email");
			// A true emailNoEdit extra locks the email field: setFocusable(false) is applied below
			// when the flag is true.
			isDefaultEmailEditable = callingIntent.getBooleanExtra("emailNoEdit", isDefaultEmailEditable);

			defaultSelection = callingIntent.getStringExtra("reason");
			isSpinnerEnabled = callingIntent.getBooleanExtra("reasonNoEdit", isSpinnerEnabled);

			defaultMessage = callingIntent.getStringExtra("message");
			isMessageEditable = callingIntent.getBooleanExtra("messageNoEdit", isMessageEditable);
		}

		// Without an email extra, a logged-in account's token is used as the default email.
		if (defaultEmail == null) {
			Account cubo = getDispatcher().getCurrentUser();

			if (cubo != null && cubo.isLoggedIn()) {
				defaultEmail = cubo.getToken();
			}
		}

		// Adapter
		String[] selectionsArray = parentActivity.getResources().getStringArray(StringResources.fragment_support_form_reason);
		List<String> selections = new ArrayList<String>(java.util.Arrays.asList(selectionsArray));

		// A reason extra that is not in the resource list is appended, so the spinner can still
		// show and select it.
		if (defaultSelection != null && !selections.contains(defaultSelection)) {
			selections.add(defaultSelection.toString());
		}

		StringListAdapter reasonAdapter = new StringListAdapter(parentActivity, LayoutResources.simple_spinner_item_blue, selections);

		reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reasonSpinner.setAdapter(reasonAdapter);
		reasonSpinner.setOnItemSelectedListener(reasonSelectedListener);
		messageField.addTextChangedListener(messageTextWatcher);
		sendButton.setOnClickListener(sendClickListener);

		// Dialog init
		indeterminateProgressDialog = new ProgressDialog(parentActivity);
		indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
		indeterminateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		indeterminateProgressDialog.setCancelable(false);
		indeterminateProgressDialog.setIndeterminate(true);


		if (defaultEmail != null) {
			emailField.setText(defaultEmail);

			if (isDefaultEmailEditable) {
				emailField.setFocusable(false);
			}
		}

		if (defaultMessage != null) {
			messageField.setText(defaultMessage);

			if (isMessageEditable) {
				messageField.setFocusable(false);
			}
		}

		if (defaultSelection != null) {

			// Index 0 is skipped because the spinner already starts there. A reason appended above
			// gets the last index, for example 4 after four resource entries.
			int index = selections.indexOf(defaultSelection);

			if (index > 0) {
				reasonSpinner.setSelection(index);
			}

			if (isSpinnerEnabled) {
				reasonSpinner.setEnabled(false);
			}
		}

		// Sets the button's first state from the prefilled values.
		updateSendButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The window keeps its size when the keyboard opens, so the form is neither resized nor
		// pushed.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The progress dialog is also closed here so it does not stay up after the screen stops.
		if (subscription != null) {
			subscription.clearMessages();
		}

		if (indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing()) {
			indeterminateProgressDialog.dismiss();
		}
	}

	final void updateSendButton() {
		// Any non-empty email counts; its format is not checked.
		boolean hasValidEmail = !TextUtils.isEmpty(emailField.getText());

		boolean hasMessage = !TextUtils.isEmpty(messageField.getText());
		// Position 0 counts as no reason. For example, picking position 2 with email and message
		// filled enables sending, and going back to position 0 disables it.
		boolean hasReason = reasonSpinner.getSelectedItemPosition() > 0 ? true : false;
		boolean newState = hasReason && hasMessage && hasValidEmail;

		// setEnabled is called only when the state actually changes.
		if (sendButton.isEnabled() != newState) {
			sendButton.setEnabled(newState);
		}
	}

	ResultCallback statusListener = new SupportSendCallback(this);

}
