/*
 * Binds like, chat, more and follow controls inside a given layout to one UserEntity and keeps
 * their states in step with it. The constructor wires two listeners that read this object's
 * package-private fields when an event arrives. setProfile stops leftover animations and calls
 * refresh. The more button's context menu is filled by populateContextMenu from the profile, and
 * its three items are forwarded to the OtherProfileActionListener, which also receives chat
 * clicks.
 */
package com.dratanor.chatlist;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.model.ResultCallback;
import app.model.UserEntity;

import com.dratanor.LocationFragment;
import com.dratanor.ViewIds;
import com.dratanor.MenuResources;
import com.dratanor.StringRes;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ReadyCheck;

/**
 * A quick button block bound to a layout.
 */
public class OtherProfileQuickButton {

	static final String TAG = OtherProfileQuickButton.class.getName();

	// Parent

	Activity activity;

	// Data

	UserEntity profile;
	/**
	 * Passed to the profile's block and toggleFollow calls so their results reach the caller.
	 */
	ResultCallback conversation;
	/**
	 * Supplied by the constructor; when it is not null, both listeners act only while isReady()
	 * returns true.
	 */
	ReadyCheck session;

	// Listener

	OtherProfileActionListener menuListener;
	/**
	 * When set, goBack() must return true before a like or follow change goes ahead.
	 */
	BackStackController accessRules;

	// Views

	ImageButton likeButton;
	ImageButton chatButton;
	ImageButton deleteButton;

	ToggleButton followToggle;
	RelativeLayout followLayout;

	ToastOverlay toastOverlay;

	/**
	 * These initializers run before the constructor body; the single click listener tells the
	 * three image buttons apart by comparing views.
	 */
	private View.OnClickListener clickListener = new OtherProfileLikeClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new OtherProfileFavoriteCheckListener(this);

	// Animation

	Animation followAnimation;

	public OtherProfileQuickButton(final LocationFragment fragment, final ViewGroup viewGroup, final ReadyCheck paramCheck, final BackStackController backStackController, final OtherProfileActionListener otherProfileActionListener, final ResultCallback conversationCallback) {
		this.activity = fragment.getActivity();

		this.conversation = conversationCallback;
		this.session = paramCheck;

		this.menuListener = otherProfileActionListener;
		this.accessRules = backStackController;

		// Bind view

		this.likeButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonLike);
		// The casts require the layout to hold these ids with matching widget classes.
		this.chatButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonChat);
		this.deleteButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonDelete);

		this.followToggle = (ToggleButton)viewGroup.findViewById(ViewIds.qbl_imageButtonFollow);
		this.followLayout = (RelativeLayout)viewGroup.findViewById(ViewIds.qbl_relativeLayoutFollow);

		// Attach

		this.likeButton.setOnClickListener(clickListener);
		this.chatButton.setOnClickListener(clickListener);

		this.deleteButton.setOnClickListener(clickListener);
		// Registering lets the fragment build a context menu for the more button; a plain click
		// also opens it through the click listener.
		fragment.registerForContextMenu(this.deleteButton);

		this.followToggle.setOnCheckedChangeListener(checkedChangeListener);

		// Animation

		this.followAnimation = BitmapUtils.createAnimation(this.followToggle);

		// Toast

		this.toastOverlay = new ToastOverlay((RelativeLayout)viewGroup.findViewById(ViewIds.qbl_toastOverlayLayout), fragment.getHandler());
	}

	/* Public */

	/**
	 * Update button states.
	 */
	public final void refresh() {
		// A null profile leaves every control unchanged.
		if (profile != null) {
			if (profile.isHidden()) {
				likeButton.setEnabled(false);
				followToggle.setEnabled(false);
				chatButton.setEnabled(false);
				deleteButton.setEnabled(false);
			} else {
				chatButton.setEnabled(true);
				deleteButton.setEnabled(true);

				// Like is enabled only while the profile is not online, the same condition the
				// click listener checks.
				if (profile.isOnline()) {
					likeButton.setEnabled(false);
				} else {
					likeButton.setEnabled(true);
				}

				// setChecked runs with the listener detached, so syncing never triggers a follow
				// change. A pending follow is shown checked but disabled until it resolves.
				if (profile.isFollowed()) {
					followToggle.setOnCheckedChangeListener(null);
					followToggle.setChecked(true);
					followToggle.setOnCheckedChangeListener(checkedChangeListener);
					followToggle.setEnabled(true);
				} else if (profile.isFollowPending()) {
					followToggle.setOnCheckedChangeListener(null);
					followToggle.setChecked(true);
					followToggle.setOnCheckedChangeListener(checkedChangeListener);
					followToggle.setEnabled(false);
				} else {
					followToggle.setOnCheckedChangeListener(null);
					followToggle.setChecked(false);
					followToggle.setOnCheckedChangeListener(checkedChangeListener);
					followToggle.setEnabled(true);
				}
			}
		}
	}

	/* Public */
	/* Context menu */

	final public void populateContextMenu(final ContextMenu menu, final View v) {
		if (v == deleteButton) {
			activity.getMenuInflater().inflate(MenuResources.other_profile_quick_button_more_menu, menu);

			// Without a profile, the inflated menu keeps the resource's titles and visibility.
			if (profile != null) {
				// A pending follow counts as followed, so the first item offers removal.
				if (profile.isFollowed() || profile.isFollowPending()) {
					menu.findItem(ViewIds.other_profile_qb_more_menu_1).setTitle(StringRes.other_profile_qb_more_menu_1_remove);
				} else {
					menu.findItem(ViewIds.other_profile_qb_more_menu_1).setTitle(StringRes.other_profile_qb_more_menu_1_add);
				}

				MenuItem block = menu.findItem(ViewIds.other_profile_qb_more_menu_2);

				// Block and report are hidden once they are already applied; otherwise their
				// titles include the profile's name.
				if (profile.isBlocked()) {
					block.setVisible(false);
				} else {
					block.setVisible(true);
					block.setTitle(String.format(activity.getString(StringRes.other_profile_qb_more_menu_2), profile.getName()));
				}

				MenuItem report = menu.findItem(ViewIds.other_profile_qb_more_menu_3);

				if (profile.isFlagged()) {
					report.setVisible(false);
				} else {
					report.setVisible(true);
					report.setTitle(String.format(activity.getString(StringRes.other_profile_qb_more_menu_3), profile.getName()));
				}
			}
		}
	}

	/**
	 * Returns true for its three ids even without a menuListener, and false otherwise so the
	 * caller can handle the item.
	 */
	final public boolean onContextItemSelected(final MenuItem item) {
		// Favorite
		if (item.getItemId() == ViewIds.other_profile_qb_more_menu_1) {
			if (menuListener != null) menuListener.onToggleFavorite();

			return true;
		}
		// Block
		else if (item.getItemId() == ViewIds.other_profile_qb_more_menu_2) {
			if (menuListener != null) menuListener.onBlock();

			return true;
		}
		// Report
		else if (item.getItemId() == ViewIds.other_profile_qb_more_menu_3) {
			if (menuListener != null) menuListener.onReport();

			return true;
		}

		return false;
	}

	/**
	 * Bind a profile and refresh UI state.
	 */
	public final void setProfile(final UserEntity profile) {
		this.profile = profile;

		// Stops follow and like animations left from the previous profile before refresh applies
		// the new state.
		stopAnimation(this.followToggle);
		stopAnimation(this.likeButton);

		refresh();
	}

	/* Private static */

	private static void stopAnimation(final View v) {
		// Cancels, clears and detaches the view's animation so none remains attached.
		Animation animation = v.getAnimation();
		if (animation != null) animation.cancel();
		v.clearAnimation();
		v.setAnimation(null);
	}
}
