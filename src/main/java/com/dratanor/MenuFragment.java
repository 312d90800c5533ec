/*
 * Builds the side menu for the current account. After the activity is created it looks up the menu
 * views in the activity, sends taps on the items, counters, avatar and name to one shared click
 * listener, and fills the name, badge counters and avatar from the dispatcher's current user.
 * refresh() repaints the city, the user data and the photo, while an image cache update repaints
 * only the photo. The logout and e-mail dialogs share one alertDialog field, so showing one closes
 * the other, and onStop closes any dialog still open along with the progress dialog.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Account;
import app.model.ResultCallback;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.StatusChecker;

public class MenuFragment extends BaseFragment {

    static final String TAG = MenuFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v;

        v = inflater.inflate(LayoutResources.fragment_menu, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity;
        
        // The views below are looked up through the activity rather than the fragment's own view.
        // This works because onActivityCreated runs after onCreateView, once the fragment's layout
        // is already part of the activity's hierarchy.
        activity = getActivity();

        // Built once here and kept in a field so that onStop can close it. setCancelable(false)
        // stops the user from closing it with the back button while it is shown.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getText(StringRes.please_wait));
        progressDialog.setCancelable(false);
        
        menuItem0TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item0TextView);
        menuItem15TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item15TextView);
        menuItem1TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item1TextView);
        menuCounter1TextView = (TextView) activity.findViewById(ViewIds.fragment_menuLeft_Counter1TextView);
        menuItem2TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item2TextView);
        menuCounter2TextView = (TextView) activity.findViewById(ViewIds.fragment_menuLeft_Counter2TextView);
        menuItem4TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item4TextView);
        menuCounter4TextView = (TextView) activity.findViewById(ViewIds.fragment_menuLeft_Counter4TextView);
        menuItem7TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item7TextView);
        menuCounter7TextView = (TextView) activity.findViewById(ViewIds.fragment_menuLeft_Counter7TextView);
        menuItem16TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item16TextView);
        menuItem8TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item8TextView);
        menuItem9TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item9TextView);
        menuItem12TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item12TextView);
        menuItem13TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item13TextView);
        menuItem14TextView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_Item14TextView);
        userAvatarImageView = (ImageView) activity.findViewById(ViewIds.fragment_menuLeft_userAvatarImageView);
        userNameAgeView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_UserNameAge);
        cityNameView = (TextView)activity.findViewById(ViewIds.fragment_menuLeft_CityName);

        // Every item shares one listener, so the listener has to tell the items apart by the
        // clicked view. The counter badges get the listener as well, so tapping a badge acts like
        // tapping its item. The city view gets no listener.
        menuItem0TextView.setOnClickListener(itemClickListener);
        menuItem15TextView.setOnClickListener(itemClickListener);
        menuItem1TextView.setOnClickListener(itemClickListener);
        menuCounter1TextView.setOnClickListener(itemClickListener);
        menuItem2TextView.setOnClickListener(itemClickListener);
        menuCounter2TextView.setOnClickListener(itemClickListener);
        menuItem4TextView.setOnClickListener(itemClickListener);
        menuCounter4TextView.setOnClickListener(itemClickListener);
        menuItem7TextView.setOnClickListener(itemClickListener);
        menuCounter7TextView.setOnClickListener(itemClickListener);
        menuItem16TextView.setOnClickListener(itemClickListener);
        menuItem8TextView.setOnClickListener(itemClickListener);
        menuItem9TextView.setOnClickListener(itemClickListener);
        menuItem12TextView.setOnClickListener(itemClickListener);
        menuItem13TextView.setOnClickListener(itemClickListener);
        menuItem14TextView.setOnClickListener(itemClickListener);
        userAvatarImageView.setOnClickListener(itemClickListener);
        userNameAgeView.setOnClickListener(itemClickListener);
        
        // Decoded before updateUserPhoto runs, because that method uses this bitmap whenever no
        // real photo can be had.
        placeholderBitmap = BitmapUtils.decodeResource(getResources(), DrawableRes.photo_placeholder);
        
        // At this point the avatar view usually has not been laid out yet, so its width is 0 and
        // the placeholder is shown. The real photo comes in on a later refresh() or image cache
        // update. The city is not filled in here; it appears on the next refresh() or on
        // setCityName while the fragment is visible.
        updateUserPhoto();
        updateUserData();
    }

    @Override
    public void onStop() {
        // Closing the dialogs before the activity stops keeps their windows from outliving it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bitmap from the avatar view before dropping the reference, so the view no
        // longer points at the placeholder.
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            userAvatarImageView.setImageBitmap(null);
            placeholderBitmap = null;
        }
    }
    
    /**
     * Created in onActivityCreated. In the code shown it is only closed, never shown.
     */
    ProgressDialog progressDialog;
    /**
     * Holds whichever confirmation dialog was shown last. Both show methods close it before
     * replacing it.
     */
    AlertDialog alertDialog;
    
    // Left menu
    private View.OnClickListener itemClickListener = new MenuClickListener(this);
    TextView menuItem0TextView;
    TextView menuItem1TextView;
    TextView menuItem2TextView;
    TextView menuItem4TextView;
    TextView menuItem7TextView;
    TextView menuItem8TextView;
    TextView menuItem9TextView;
    TextView menuItem12TextView;
    TextView menuItem13TextView;
    TextView menuItem14TextView;
    TextView menuItem15TextView;
    TextView menuItem16TextView;
    /**
     * The counter badges are filled by setCounter for messages (1), visitors (2), likes (4) and
     * followers (7).
     */
    TextView menuCounter1TextView;
    TextView menuCounter2TextView;
    TextView menuCounter4TextView;
    TextView menuCounter7TextView;
    ImageView userAvatarImageView;
    TextView userNameAgeView;
    /**
     * Stays null until onActivityCreated, which updateCityName checks for.
     */
    private TextView cityNameView;
    /**
     * Kept so the city can be shown later, once the fragment becomes visible or refresh() runs.
     */
    private String cityName;
    
    /**
     * Set from outside through setMenuListener.
     */
    DialogController menuListener;
    private Bitmap placeholderBitmap;
    
    @Override
    public final void refresh() {
        // Repaints in this order: city, then the name and counters, then the avatar.
        super.refresh();
        updateCityName();
        updateUserData();
        updateUserPhoto();
    }  // End of refresh()

    @Override
    public final void onImageCacheUpdated2() {
        updateUserPhoto();
    } // end of onImageCacheUpdated2()
    
    //=================================================================
    
    ResultCallback userDataListener = new LogoutRequestListener(this);
    
    final void updateUserData() {
        // Reads the counters from a fresh StatusChecker on every call, so each refresh shows the
        // current stored values.
        final Account account = getDispatcher().getCurrentUser();
        
        if (account.isLoggedIn()) {
            // When logged in, item 14 shows the logout label; otherwise it shows the login label.
            menuItem14TextView.setText(StringRes.left_menu_logout);
    
            // Get counter updates
            final BadgeCounts bc = new StatusChecker(account).counterSettings;
    
            final int newMessagesRead = bc.getMsgsInCount();
            final int newMessagesTotal = bc.getMsgsInCurrent();
            final int newHeartsRead = bc.getHaCount();
            final int newHeartsTotal = bc.getHaCurrent();
            final int newLikesRead = bc.getLiCount();
            final int newLikesTotal = bc.getLiCurrent();
            final int newFollowersRead = bc.getFoCount();
            final int newFollowersTotal = bc.getFoCurrent();
            final int newVisitorsRead = bc.getViCount();
            final int newVisitorsTotal = bc.getViCurrent();

            // Pairs each badge with its read and total counts. For example, messages read 3 of 5
            // shows a green "2".
            setCounter(menuCounter1TextView, newMessagesRead, newMessagesTotal);
            setCounter(menuCounter2TextView, newVisitorsRead, newVisitorsTotal);
            setCounter(menuCounter4TextView, newLikesRead, newLikesTotal);
            setCounter(menuCounter7TextView, newFollowersRead, newFollowersTotal);
    
            final String name = account.getName();
            
            // A logged-in account with no name shows the login label in the name slot.
            if (name != null) {
                userNameAgeView.setText(name);
            }
            else {
                userNameAgeView.setText(StringRes.left_menu_login);
            }
        }
        else {
            menuItem14TextView.setText(StringRes.left_menu_login);
            // Logged-out badges all get 0 and 0, which setCounter shows as a plain "0".
            setCounter(menuCounter1TextView, 0, 0);
            setCounter(menuCounter2TextView, 0, 0);
            setCounter(menuCounter4TextView, 0, 0);
            setCounter(menuCounter7TextView, 0, 0);
            userNameAgeView.setText(StringRes.left_menu_login);
        }
    }
    
    /**
     * When unread items exist (read < total), shows the unread count on the green background;
     * otherwise shows the total on the plain background. Example: read 3, total 5 gives green "2".
     * Read 5, total 5 gives plain "5". Read 7, total 5 also gives plain "5".
     */
    private static void setCounter(final TextView aLabel, final int aRead, final int aTotal) {
        if (aRead < aTotal) {
            aLabel.setBackgroundResource(DrawableRes.menu_left_number_indicator_green);
            aLabel.setText(String.valueOf(aTotal - aRead));
        }
        else {
            aLabel.setBackgroundResource(DrawableRes.menu_left_number_indicator);
            aLabel.setText(String.valueOf(aTotal));
        }
    }
    
    /**
     * Sets the menu listener for this fragment.
     */
    public final void setMenuListener(final DialogController aListener) {
        menuListener = aListener;
    }
    
    ResultCallback userPhotoListener = new ResendEmailRequestListener(this);
    
    /**
     * Asks the listener registry for a bitmap at the avatar view's current size. It falls back to
     * the placeholder when there is no registry, no description, or a width of 0 (the view is not
     * laid out yet), and also when the registry returns null.
     */
    final void updateUserPhoto() {
        final Account xUser;
        xUser = getDispatcher().getCurrentUser();
        if (getListenerRegistry() != null && xUser.getDescription() != null && userAvatarImageView.getWidth() > 0) {
            final Bitmap bitmap;
            bitmap = getListenerRegistry().getBitmapOfType(
                    /* imageInfo:       */ xUser.getDescription(),
                    /* requestedWidth:  */ userAvatarImageView.getWidth(),
                    /* requestedHeight: */ userAvatarImageView.getHeight(),
                    /* fileType:        */ 3);
            if (bitmap == null) {
                userAvatarImageView.setImageBitmap(placeholderBitmap);
            }
            else {
                userAvatarImageView.setImageBitmap(bitmap);
            }
        }
        else {
            userAvatarImageView.setImageBitmap(placeholderBitmap);
        }
    }
    
    /**
     * Always stores the name, but only pushes it to the view while the fragment is visible.
     * Otherwise the name waits for the next refresh().
     */
    public final void setCityName(final String aCityName) {
        cityName = aCityName;
        
        if (isVisible()) {
            updateCityName();
        }
    }
    
    private void updateCityName() {
        if (cityNameView != null) {
            // A null or empty name clears the view to "" instead of keeping an older city.
            if (cityName != null && cityName.length() > 0) {
                cityNameView.setText(cityName);
            }
            else {
                cityNameView.setText("");
            }
        }
    }

    /**
     * Asks the user to confirm the logout.
     */
    void showLogoutDialog() {
        // Does nothing while the fragment is not attached, since the builder needs the activity as
        // its context.
        if (isAdded()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(StringRes.logout_dialog_message);
            builder.setPositiveButton(StringRes.yes, new MenuResendClickListener(this));
            builder.setNegativeButton(StringRes.no, null);

            // Closes any dialog still showing first, so only one confirmation is on screen and the
            // field never loses track of an open dialog.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Asks the user to confirm the e-mail address before logging out.
     */
    void showConfirmEmailDialog() {
        // Has the same attached check and the same single-dialog handling as showLogoutDialog.
        // Here the neutral button carries the action and cancel does nothing.
        if (isAdded()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(StringRes.menu_dialog_title_confirm_email_before_logout);
            builder.setMessage(StringRes.menu_dialog_message_confirm_email_before_logout);
            builder.setNeutralButton(StringRes.menu_dialog_neutral_button_confirm_email_before_logout, new MenuEmailPromptClickListener(this));
            builder.setNegativeButton(StringRes.cancel, null);

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = builder.create();
            alertDialog.show();
        }
    }
    
}  // End of class MenuFragment
