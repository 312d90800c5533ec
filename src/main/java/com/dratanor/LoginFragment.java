/*
 * Runs the login screen: a username and password form, prefilled from the location store, and a
 * Login with Amazon button that starts a helper activity for result with request code 7545. Both
 * paths send a login request, carrying the stored latitude and longitude, through the current
 * account with the same loginCallback. A clickable span over the reset-password text opens a
 * dialog that asks for an email address. The static helpers let the separate listener classes show
 * the reset dialogs and forward login details to the LoginCallbacks listener. Each dialog this
 * fragment opens, up to three, is dismissed in onStop.
 */
package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;
import app.credential.AmazonLoginRequest;
import app.credential.LoginCredentials;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanor.chatlist.TitleBar;
import com.dratanor.login_utils.LoginWithAmazonHelperActivity;
import com.dratanor.prefs.BitmapUtils;

public class LoginFragment extends LocationFragment implements View.OnClickListener {
	
	static final String TAG = LoginFragment.class.getName();
	
	/**
	 * One field is shared by the reset dialog and the success dialog; each helper closes the
	 * previous dialog before replacing it.
	 */
	AlertDialog alertDialog;
	
	/**
	 * userId is filled only by the Amazon path and cleared by the password path.
	 */
	String username, password, userId;
	
	/**
	 * forwardLoginDetails sends amazonDetails when it is set; otherwise it sends
	 * registrationExtras, which is null when the intent carried no registration bundle.
	 */
	Bundle amazonDetails, registrationExtras;
	
	DialogInterface.OnClickListener resetPasswordClickListener = new InputConfirmListener(this);
	
	EditText usernameField, resetEmailField;
	
	private EditText passwordField;

	private TitleBar actionBarView;

	private Button loginButton;
	
	/**
	 * Window to display while logging in.
	 * */
	ProgressDialog progressDialog, indeterminateProgressDialog;
	
	/**
	 * Receives login successes and failures.
	 * */
	LoginCallbacks loginListener;
	
	private ResultCallback loginCallback = new LoginStatusListener(this);
	
	ResultCallback amazonCallback = new PasswordResetListener(this);
	
	private TextView resetPasswordView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_login, container, false);
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final FragmentActivity activity = getActivity();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getText(StringRes.please_wait));
		// Not cancelable, so the user cannot dismiss it while a request is in flight.
		progressDialog.setCancelable(false);

		resetPasswordView = (TextView) activity.findViewById(ViewIds.fragment_login_textViewResetPassword);
		loginButton = (Button) activity.findViewById(ViewIds.buttonLogin);
		usernameField = (EditText) activity.findViewById(ViewIds.editTextName);
		passwordField = (EditText) activity.findViewById(ViewIds.editTextPassword);
		Button loginWithAmazon = (Button) activity.findViewById(ViewIds.buttonLoginWithAmazon);
		loginButton.setOnClickListener(this);
		loginWithAmazon.setOnClickListener(this);

		actionBarView = new TitleBar((LocationActivity) activity, (ViewGroup) activity.findViewById(ViewIds.fragment_login_actionBar));
		actionBarView.setTitle(getString(StringRes.login_ab_title), -1);
		
		// set default values
		String lastUsername = getLocationStore().getUsername();
		// A missing stored value becomes an empty string, so the field starts blank.
		if(lastUsername == null)
			lastUsername = "";
		String lastPassword = getLocationStore().getPassword();
		if(lastPassword == null)
			lastPassword = "";
		usernameField.setText(lastUsername);
		passwordField.setText(lastPassword);
		
		// Create the progress dialog
		indeterminateProgressDialog = new ProgressDialog(activity);
		indeterminateProgressDialog.setMessage(this.getText(StringRes.please_wait));
		indeterminateProgressDialog.setCancelable(false);
		indeterminateProgressDialog.setIndeterminate(true);

		resetPasswordView.setMovementMethod(LinkMovementMethod.getInstance());
		// Setting the text again as SPANNABLE makes getText() return a Spannable, which the cast
		// on the next line requires.
		resetPasswordView.setText(resetPasswordView.getText(), TextView.BufferType.SPANNABLE);
		Spannable spans = (Spannable) resetPasswordView.getText();
		ClickableSpan clickSpan = new ForgotPasswordSpan(this);
		// The span covers the whole text, so a tap anywhere on it opens the reset dialog; the
		// LinkMovementMethod set above is what delivers taps to a ClickableSpan.
		spans.setSpan(clickSpan, 0, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Keep the registration bundle, if there is one
		Intent intent = activity.getIntent();
		// Kept so that a password login can hand the bundle on through forwardLoginDetails.
		if(intent != null && intent.hasExtra("REGISTRATION_EXTRA")) {
			this.registrationExtras = intent.getBundleExtra("REGISTRATION_EXTRA");
		}
		
		BuildConfiguration build = DrataNorApplication.getInstance().getBuildConfiguration();
		// Relies on the build configuration having loaded; the application leaves it null if
		// reflection failed.
		build.configureLoginLayout(activity.findViewById(ViewIds.fragment_login_root));
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Show keyboard
		Runnable showKeyboardTask = new ShowKeyboardTask(this);
		// Waits 250 ms before the task runs.
		getHandler().postDelayed(showKeyboardTask, 250);

		refresh();
		
		// Keep the layout unchanged when the keyboard appears
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	
	/**
	 * Dismiss pending dialogs
	 * */
	@Override
	public void onStop() {
		// Dialogs are dismissed before super.onStop so none stays attached to a window that is
		// going away.
		if(indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing())
			indeterminateProgressDialog.dismiss();
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
		
		super.onStop();
	}

	/**
	 * Handles activities returning from Amazon Authentication
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The progress dialog shown by the Amazon click is closed on every result, including a
		// cancel.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		// Only a successful result for request 7545 goes on; a cancelled result just leaves the
		// screen as it was. data is read without a null check.
		if (requestCode == 7545 && resultCode == Activity.RESULT_OK) {
			// A missing "error" extra gives -1, so it ends in the toast branch.
			int errorCode = data.getIntExtra("error", -1);
			if (errorCode == 0) {
				amazonDetails = data.getExtras();
				userId = amazonDetails.getString("userID");
				AmazonLoginRequest request = new AmazonLoginRequest(userId, getLocationStore().getLatitude(),
						getLocationStore().getLongitude());
				getDispatcher().getCurrentUser().sendRequest(request, loginCallback);
			} else {
				// The code is appended for the user; an error code of 3 shows the retry message
				// followed by " (3)".
				Toast.makeText(getActivity(), getText(StringRes.error_try_again_message) + " (" + errorCode + ")", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Handles button clicks
	 * */
	@Override
	public void onClick(View v) {
		// The login button is matched by its view id, while the Amazon button is matched against
		// its resource id.
		if(v.getId() == loginButton.getId()) {
			
			username = usernameField.getText().toString();
			password = passwordField.getText().toString();
	
			// If either field is empty, no request is sent and no dialog appears, but the keyboard
			// is still hidden below.
			if(username.length() > 0 && password.length() > 0) {
	
				progressDialog.show();
	
				// Amazon login will overwrite these values
				userId = null;
				amazonDetails = null;
	
				LoginCredentials request = new LoginCredentials(username, password, getLocationStore().getLatitude(),
						getLocationStore().getLongitude());
				
				Account account = getDispatcher().getCurrentUser();
				account.sendRequest(request, loginCallback);
			}
			
			FragmentActivity activity = getActivity();
			BitmapUtils.hideSoftKeyboard(activity, getHandler());
		} else if(v.getId() == ViewIds.buttonLoginWithAmazon) {
			FragmentActivity activity = getActivity();
			BitmapUtils.hideSoftKeyboard(activity, getHandler());
			
			// Guarded so that a second tap does not show the dialog again while it is already
			// open.
			if(progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();
			
			Intent intent = new Intent(getActivity(), LoginWithAmazonHelperActivity.class);
			intent.putExtra("waitingMessage", getText(StringRes.please_wait));
			// The helper activity receives the waiting text and the "relogin" action as extras;
			// its result comes back to onActivityResult under 7545.
			intent.putExtra("action", "relogin");
			startActivityForResult(intent, 7545);
		}
	}

	/**
	 * Sets the listener that handles login successes and failures
	 */
	public final void setLoginListener(LoginCallbacks loginListener) {
		this.loginListener = loginListener;
	}

	// Passes the Amazon account details, or else the registration bundle, to the login listener
	static void forwardLoginDetails(LoginFragment fragment) {
		// loginListener must have been set through setLoginListener before this runs, as it is
		// called without a null check.
		if(fragment.amazonDetails != null) {
			Bundle bundle = new Bundle();
			// Four fields from the Amazon result are copied under fixed extra keys; any field
			// absent from amazonDetails is stored as null.
			bundle.putString("AMAZON_DETAILS_NAME_EXTRA", fragment.amazonDetails.getString("name"));
			bundle.putString("AMAZON_DETAILS_EMAIL_EXTRA", fragment.amazonDetails.getString("email"));
			bundle.putString("AMAZON_DETAILS_USERID_EXTRA", fragment.amazonDetails.getString("userID"));
			bundle.putString("AMAZON_DETAILS_POSTALCODE_EXTRA", fragment.amazonDetails.getString("postalCode"));
			fragment.loginListener.onComplete(bundle);
		} else {
			fragment.loginListener.onComplete(fragment.registrationExtras);
		}
	}

	static void showPasswordResetDialog(LoginFragment fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(StringRes.fragment_login_pwd_reset_dialog_title);
		builder.setMessage(StringRes.fragment_login_pwd_reset_dialog_message);
		builder.setCancelable(true);
		builder.setPositiveButton(StringRes.fragment_login_pwd_reset_dialog_positive_button, fragment.resetPasswordClickListener);
		builder.setNegativeButton(StringRes.cancel, null);
		LinearLayout layout = new LinearLayout(fragment.getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The field is kept on the fragment so that the positive-button listener can read the
		// entered address.
		fragment.resetEmailField = new EditText(fragment.getActivity());
		fragment.resetEmailField.setInputType(96);
		fragment.resetEmailField.setText("");
		fragment.resetEmailField.setHint(StringRes.fragment_login_pwd_reset_dialog_email_hint);
		layout.addView(fragment.resetEmailField);
		builder.setView(layout);
		if(fragment.alertDialog != null && fragment.alertDialog.isShowing())
			fragment.alertDialog.dismiss();
		// Stored in alertDialog so that onStop can dismiss it.
		fragment.alertDialog = builder.create();
		fragment.alertDialog.show();
	}

	static void showPasswordResetSuccessDialog(LoginFragment fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage(StringRes.fragment_login_pwd_reset_successful);
		builder.setCancelable(true);
		builder.setNeutralButton(StringRes.ok, null);
		if(fragment.alertDialog != null && fragment.alertDialog.isShowing())
			fragment.alertDialog.dismiss();
		// Replaces the reset dialog in the same field, so onStop dismisses whichever dialog is
		// current.
		fragment.alertDialog = builder.create();
		fragment.alertDialog.show();
	}
}
