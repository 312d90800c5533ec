/*
 * Runs the registration screen, which offers email sign-up, a login link, and sign-up through
 * Amazon, Facebook or Google Plus. Each provider path writes into the shared signUpInfo, which
 * setSignUpInfo must supply beforehand. It then starts a profile picture download or notifies the
 * RegistrationCallback listener. The callback objects built in the field initializers hold this
 * fragment and use its package-private fields directly. onActivityCreated must run first, since it
 * creates the progress dialog, the Facebook UiLifecycleHelper and the Google Plus client that the
 * lifecycle methods and callbacks use.
 */
package com.dratanor;

import app.model.ResultCallback;
import app.model.upload.UploadListener;
import app.credential.AmazonLoginRequest;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.profile.UserProfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.plus.a.b.f;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.h;
import com.dratanor.login_utils.LoginWithAmazonHelperActivity;

import java.util.Arrays;
import java.util.StringTokenizer;

public class RegistrationFragment extends BaseFragment
  implements View.OnClickListener
{
  static final String TAG = RegistrationFragment.class.getName();
  private TitleBar actionBar;
  /**
   * Set when the Google Plus button is tapped while the client is not connected, and cleared in
   * onStart; GmsConnectionCallbacks.df fills the sign-up info only while it is true.
   */
  boolean waitingForConnection;
  RegistrationCallback listener;
  private String profilePictureUrl;
  ProgressDialog progressDialog;
  com.google.android.gms.plus.a_2 plusClient;
  private UiLifecycleHelper uiLifecycleHelper;
  /**
   * Holds the LoginWithAmazonHelperActivity result, kept so that AmazonLoginCallback and
   * AmazonLoginSuccess can read its name, email and userID extras.
   */
  Intent amazonIntent;
  ImageDownloadTask fetchTask;
  /**
   * Stored by GmsConnectionFailedCallback and used by the Google Plus button tap; it is cleared on
   * a 9000 result or when its a(...) call throws.
   */
  com.google.android.gms.common.ConnectionResult connectionResult;
  /**
   * Never null once setSignUpInfo has run, since that method rejects null; each provider path
   * writes its fields without checking.
   */
  volatile UserProfile signUpInfo;
  private View googlePlusFakeButton;
  private View facebookFakeButton;
  private Button signInEmailButton;
  private LoginButton facebookLoginButton;
  private TextView loginTextView;
  private ResultCallback amazonCallback = new AmazonLoginCallback(this);
  UploadListener authCallback = new PictureUploadListener(this);
  LoginButton.UserInfoChangedCallback userInfoCallback = new FacebookUserInfoCallback(this);
  private Session.StatusCallback callback = new FacebookSessionCallback(this);
  private c gmsConnectionCallbacks = new GmsConnectionCallbacks(this);
  private d gmsFailedCallback = new GmsConnectionFailedCallback(this);
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    String str = TAG;
    return paramLayoutInflater.inflate(LayoutResources.fragment_registration, paramViewGroup, false);
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    String str = TAG;
    FragmentActivity activity = getActivity();
    this.signInEmailButton = ((Button)activity.findViewById(ViewIds.fragment_registration_buttonSignInEmail));
    this.loginTextView = ((TextView)activity.findViewById(ViewIds.fragment_registration_textViewLogin));
    View localView = activity.findViewById(ViewIds.buttonLoginWithAmazon);
    this.signInEmailButton.setOnClickListener(this);
    this.loginTextView.setOnClickListener(this);
    localView.setOnClickListener(this);
    LocationActivity localHostActivity = (LocationActivity)activity;
    ViewGroup localViewGroup = (ViewGroup)activity.findViewById(ViewIds.fragment_registration_actionBar);
    this.actionBar = new TitleBar(localHostActivity, localViewGroup);
    this.actionBar.setTitle(getString(StringRes.reg_registration), -1);
    // The dialog is built before the Facebook helper and the Google Plus client, so their
    // callbacks can call show() on it without a null check.
    this.progressDialog = new ProgressDialog(activity);
    this.progressDialog.setMessage(getText(StringRes.please_wait));
    this.progressDialog.setCancelable(false);
    this.progressDialog.setIndeterminate(true);
    // Any active Facebook session is closed and its token cleared before the helper is created, so
    // Facebook sign-up starts with no session.
    closeFacebookSession();
    Session.StatusCallback callBack = this.callback;
    this.uiLifecycleHelper = new UiLifecycleHelper(activity, callBack);
    this.uiLifecycleHelper.onCreate(paramBundle);
    this.facebookLoginButton = ((LoginButton)activity.findViewById(ViewIds.fragment_registration_buttonSignInFacebook));
    this.facebookLoginButton.setFragment(this);
    this.facebookLoginButton.setUserInfoChangedCallback(this.userInfoCallback);
    // The birthday and email permissions supply the fields that FacebookUserInfoCallback reads
    // from the fetched user.
    this.facebookLoginButton.setReadPermissions(Arrays.asList(new String[] { "user_birthday", "email" }));
    FragmentActivity feelingActivity = getActivity();
    c connectionCallbacks = this.gmsConnectionCallbacks;
    d gmsConnectionFailedCallback = this.gmsFailedCallback;
    com.google.android.gms.plus.b plusClientBuilder = new com.google.android.gms.plus.b(feelingActivity, connectionCallbacks, gmsConnectionFailedCallback);
    String[] gmsPlusActivities = { "http://schemas.google.com/AddActivity" };
    plusClientBuilder.HW.Im = gmsPlusActivities;
    String[] scopes = { "https://www.googleapis.com/auth/plus.login" };
    com.google.android.gms.plus.internal.j plusOptions = plusClientBuilder.HW;
    // Il is cleared before the single scope string is added, so that string is its only entry; xD
    // receives the default-account string below only when it is still null.
    plusOptions.Il.clear();
    plusOptions.Il.addAll(Arrays.asList(scopes));
    Context context = plusClientBuilder.mContext;
    c localClient = plusClientBuilder.HU;
    d localOnConnectionFailedListener = plusClientBuilder.HV;
    com.google.android.gms.plus.internal.j options = plusClientBuilder.HW;
    if (options.xD == null)
      options.xD = "<<default account>>";
    String[] scopeArray = (String[])options.Il.toArray(new String[options.Il.size()]);
    String accountName = options.xD;
    String[] actions = options.Im;
    String[] sessionFeatures = options.If;
    String sessionPackage = options.Ig;
    String sessionCaller = options.Ih;
    String sessionAppName = options.Ii;
    PlusCommonExtras localPlusCommonExtras = options.Ik;
    h sessionConfig = new h(accountName, scopeArray, actions, sessionFeatures, sessionPackage, sessionCaller, sessionAppName, localPlusCommonExtras);
    this.plusClient = new com.google.android.gms.plus.a_2(new com.google.android.gms.plus.internal.g(context, localClient, localOnConnectionFailedListener, sessionConfig));
    this.facebookFakeButton = activity.findViewById(ViewIds.fragment_registration_buttonSignInFacebook_Fake);
    this.facebookFakeButton.setOnClickListener(this);
    this.googlePlusFakeButton = activity.findViewById(ViewIds.fragment_registration_buttonSignInGooglePlus_Fake);
    this.googlePlusFakeButton.setOnClickListener(this);
    DrataNorApplication.getInstance().getBuildConfiguration().configureRegistrationLayout(activity.findViewById(ViewIds.fragment_registration_root));
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Clearing the flag before connecting means a tap from an earlier start no longer triggers the
    // sign-up fill when df runs.
    this.waitingForConnection = false;
    this.plusClient.HT.connect();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    String str = TAG;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.uiLifecycleHelper.onResume();
    BitmapUtils.update(getActivity(), getHandler());
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    this.uiLifecycleHelper.onPause();
    String str = TAG;
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // An unfinished picture download is cancelled with interruption, and the Google Plus client
    // disconnects to match the connect in onStart.
    if ((this.fetchTask != null) && (this.fetchTask.getStatus() != AsyncTask.Status.FINISHED))
      this.fetchTask.cancel(true);
    this.uiLifecycleHelper.onStop();
    this.plusClient.HT.disconnect();
    String str = TAG;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.uiLifecycleHelper.onDestroy();
    String str = TAG;
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.uiLifecycleHelper.onSaveInstanceState(paramBundle);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent paramIntent)
  {
    String str = TAG;
    super.onActivityResult(requestCode, resultCode, paramIntent);
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // The Facebook helper sees every result first. The branches below then act only when
    // resultCode is -1, which is Activity.RESULT_OK, and the request code is 9000 or 7245.
    this.uiLifecycleHelper.onActivityResult(requestCode, resultCode, paramIntent, null);
    if ((requestCode == 9000) && (resultCode == -1))
    {
      // The stored connection result is dropped before reconnecting, so the next button tap does
      // not act on it again.
      this.connectionResult = null;
      this.plusClient.HT.connect();
    }
    // 7245 is the request code used to start LoginWithAmazonHelperActivity
    else if ((requestCode == 7245) && (resultCode == -1))
    {
      // A missing "error" extra reads as -1 and fails like any non-zero code; the toast then shows
      // the retry message followed by " (-1)".
      int i = paramIntent.getIntExtra("error", -1);
      if (i == 0)
      {
    	  String str2 = paramIntent.getStringExtra("userID");
    	  // The intent is stored before the request is sent, because AmazonLoginCallback and
    	  // AmazonLoginSuccess read its extras when the reply arrives.
    	  this.amazonIntent = paramIntent;
    	  AmazonLoginRequest localAmazonLoginRequest = new AmazonLoginRequest(str2, getLocationStore().getLatitude(), getLocationStore().getLongitude());
    	  getDispatcher().getCurrentUser().sendRequest(localAmazonLoginRequest, this.amazonCallback);
      }
      else
      {
        Toast.makeText(getActivity(), getText(StringRes.error_try_again_message) + " (" + i + ")", 1).show();
      }
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The login link and the email button only hand control to the listener, and do nothing when
    // none is set.
    if (paramView == this.loginTextView)
    {
      if (this.listener != null)
        this.listener.onLoginRequested();
    }
    else if (paramView == this.signInEmailButton)
    {
      if (this.listener != null)
        this.listener.onFinished();
    }
    else
    {
      Context context;
      if (paramView.getId() == ViewIds.buttonLoginWithAmazon)
      {
        context = getActivity();
        Intent localIntent = new Intent(context, LoginWithAmazonHelperActivity.class);
        localIntent.putExtra("waitingMessage", getText(StringRes.please_wait));
        localIntent.putExtra("action", "relogin");
        // The wait message and the "relogin" action go to LoginWithAmazonHelperActivity, whose
        // result comes back through onActivityResult.
        startActivityForResult(localIntent, 7245);
      }
      else if (paramView.getId() == ViewIds.fragment_registration_buttonSignInGooglePlus_Fake)
      {
        String str3 = TAG;
        // The Google Plus path goes ahead only when the client is connected and both eP() and is()
        // return non-null. When the client is connected but one of them is null, the tap does
        // nothing.
        if ((!this.plusClient.HT.isConnected()) || (this.plusClient.HT.eP() == null) || (this.plusClient.HT.is() == null))
        {
          if (!this.plusClient.HT.isConnected()){
        	String tag = TAG;
        	// When not connected, the flag lets df finish the sign-up later. With a stored
        	// connection result, its a(...) runs now, and a SendIntentException clears the result
        	// and starts a new connect.
        	this.waitingForConnection = true;
            if (this.connectionResult != null){
            	String tag2 = TAG;
                this.progressDialog.show();
                try{
                  this.connectionResult.a(getActivity());
              	}catch (IntentSender.SendIntentException localSendIntentException2){
                    this.connectionResult = null;
                    this.plusClient.HT.connect();
              	}
      	    }
           }
      	}else{
      		String tag = TAG;
            fillSignUpInfoFromGooglePlus();
            startProfilePictureFetch();
      	}
      }else if (paramView.getId() == ViewIds.fragment_registration_buttonSignInFacebook_Fake){
        // The fake button forwards the tap to the configured LoginButton, so its read permissions
        // and user-info callback apply.
        this.facebookLoginButton.performClick();
      }
    }
  }
  
  @Override
  public final void refresh()
  {
    super.refresh();
    String str = TAG;
    closeFacebookSession();
  }
  
  public final void setSignUpInfo(UserProfile paramUserProfile)
  {
    // Rejecting null here keeps signUpInfo usable by every provider path, since they write its
    // fields without checks.
    if (paramUserProfile == null)
      throw new NullPointerException("SignUpInfoStruct can't be null.");
    this.signUpInfo = paramUserProfile;
  }
  
  public final void setListener(RegistrationCallback paramRegistrationCallback)
  {
    this.listener = paramRegistrationCallback;
  }
  
  static void closeFacebookSession()
  {
    Session localSession = Session.getActiveSession();
    // Only an active session is closed and has its token information cleared; with none, nothing
    // happens.
    if (localSession != null)
      localSession.closeAndClearTokenInformation();
  }
  
  final void fillSignUpInfoFromGooglePlus()
  {
    // bio takes eP() even when is() returns no person.
    this.signUpInfo.bio = this.plusClient.HT.eP();
    com.google.android.gms.plus.a.b.a_2 person = this.plusClient.HT.is();
    if (person != null)
    {
      this.signUpInfo.name = person.hi();
      // A null or empty hi() falls back to getDisplayName(), which is never cut; only a non-empty
      // hi() longer than 25 characters is cut to 25.
      if ((this.signUpInfo.name == null) || (this.signUpInfo.name.length() == 0))
        this.signUpInfo.name = person.getDisplayName();
      else if (this.signUpInfo.name.length() > 25)
        this.signUpInfo.name = this.signUpInfo.name.substring(0, 25);
      if (person.hd() == 0)
        this.signUpInfo.verified = true;
      else
        this.signUpInfo.verified = false;
     
      String str1 = person.getBirthday();
      if ((str1 != null) && (str1.length() > 0))
      {
        // The birthday splits on "-" into year, month and day, so "1990-03-14" gives 1990, 3 and
        // 14. "0000-03-14" sets only month 3 and day 14. Each token must be numeric, or parseInt
        // throws NumberFormatException.
        StringTokenizer localStringTokenizer = new StringTokenizer(str1, "-");
        String token1 = localStringTokenizer.nextToken();
        // a birthday starting with "0000" carries no year
        if (!str1.startsWith("0000"))
        {
          this.signUpInfo.birthYear = Integer.parseInt(token1);
        }
        token1 = localStringTokenizer.nextToken();
        this.signUpInfo.birthMonth = Integer.parseInt(token1);
        String str2 = localStringTokenizer.nextToken();
        this.signUpInfo.birthDay = Integer.parseInt(str2);
      }
      // The URL is reset for each person, so an earlier URL is not reused when he() returns null.
      this.profilePictureUrl = null;
      f image = person.he();
      if (image != null)
      {
        this.profilePictureUrl = image.getUrl();
        // The size parameter changes from 50 to 500, so "photo.jpg?sz=50" becomes
        // "photo.jpg?sz=500".
        if ((this.profilePictureUrl != null) && (this.profilePictureUrl.length() > 0) && (this.profilePictureUrl.contains("?sz=50")))
          this.profilePictureUrl = this.profilePictureUrl.replace("?sz=50", "?sz=500");
      }
    }
  }
  
  final void startProfilePictureFetch(){
	  
    String str = TAG;
    // With a null or empty URL no download starts, and DismissAndNotifyRunnable is posted to the
    // handler instead.
    if ((this.profilePictureUrl != null) && (this.profilePictureUrl.length() > 0)){
      this.progressDialog.show();
      this.fetchTask = new ImageDownloadTask(this, getActivity());
      this.fetchTask.execute(new String[] { this.profilePictureUrl });
    }else{
        getHandler().post(new DismissAndNotifyRunnable(this));
    }

  }
}
