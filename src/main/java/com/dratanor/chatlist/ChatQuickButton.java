/*
 * Binds a group of quick-action buttons inside a given layout to one UserEntity at a time and
 * keeps their enabled and checked states in step with it. The constructor finds the views and
 * attaches two listeners, which read this object's package-private fields when an event arrives.
 * setProfile binds a profile, stops leftover animations and calls refresh. The more button opens a
 * context menu: populateContextMenu fills it from the profile, and onContextItemSelected forwards
 * the chosen item to the ChatMenuListener.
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
import com.dratanor.view.ActionListener;

/**
 * A quick button block bound to a layout.
 */
public class ChatQuickButton {

	static final String TAG = ChatQuickButton.class.getName();

	// Parent

	Activity activity;

	// Data

	UserEntity profile;
	/**
	 * Passed to the profile's block and toggleFollow calls made by the listeners.
	 */
	ResultCallback conversation;
	/**
	 * Both listeners check this; the constructor sets it to null, which makes their ready check
	 * pass.
	 */
	ReadyCheck session;

	// Listener

	private ChatMenuListener menuListener;
	ActionListener actionListener;
	/**
	 * When set, goBack() or goBackOrHandleRoot() must return true before a like, follow or
	 * Snapchat action goes ahead.
	 */
	BackStackController accessRules;

	// Views

	ImageButton likeButton;
	ImageButton snapchatButton;
	ImageButton deleteButton;

	ToggleButton followToggle;
	RelativeLayout followLayout;

	ToastOverlay toastOverlay;

	/**
	 * Field initializers run before the constructor body, so both listeners exist when the
	 * constructor attaches them; one click listener serves all three image buttons.
	 */
	private View.OnClickListener clickListener = new ChatLikeClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new ChatFavoriteCheckListener(this);

	// Animation

	Animation followAnimation;

	public ChatQuickButton(final LocationFragment fragment, final ViewGroup viewGroup, final BackStackController backStackController, final ChatMenuListener chatMenuListener, final ActionListener actionListener, final ResultCallback conversationCallback) {
		this.activity = fragment.getActivity();

		this.conversation = conversationCallback;
		this.session = null;

		this.menuListener = chatMenuListener;
		this.actionListener = actionListener;
		this.accessRules = backStackController;

		// Bind view

		this.likeButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonLike);
		this.snapchatButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonSnapchat);
		this.deleteButton = (ImageButton)viewGroup.findViewById(ViewIds.qbl_imageButtonDelete);

		this.followToggle = (ToggleButton)viewGroup.findViewById(ViewIds.qbl_imageButtonFollow);
		this.followLayout = (RelativeLayout)viewGroup.findViewById(ViewIds.qbl_relativeLayoutFollow);

		// Attach

		this.likeButton.setOnClickListener(clickListener);
		this.snapchatButton.setOnClickListener(clickListener);

		this.deleteButton.setOnClickListener(clickListener);
		// Registration lets the fragment build a context menu for this button; the click listener
		// also opens it on a plain click.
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
		// With no profile bound, every button keeps whatever state it already had.
		if (profile != null) {
			if (profile.isHidden()) {
				likeButton.setEnabled(false);
				followToggle.setEnabled(false);
				snapchatButton.setEnabled(false);
				deleteButton.setEnabled(false);
			} else {
				snapchatButton.setEnabled(true);
				deleteButton.setEnabled(true);

				// Like is enabled only for a profile that is not online, which matches the check
				// in the click listener.
				if (profile.isOnline()) {
					likeButton.setEnabled(false);
				} else {
					likeButton.setEnabled(true);
				}

				// Each branch detaches the check listener around setChecked, so syncing the toggle
				// does not start a follow change. A pending follow shows as checked but disabled.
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
			activity.getMenuInflater().inflate(MenuResources.chat_quick_button_more_menu, menu);

			// Without a profile, titles and visibility stay as the menu resource defines them.
			if (profile != null) {
				if (profile.isFollowed() || profile.isFollowPending()) {
					menu.findItem(ViewIds.chat_qb_more_menu_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
				} else {
					menu.findItem(ViewIds.chat_qb_more_menu_1).setTitle(StringRes.chat_qb_more_menu_1_add);
				}

				MenuItem block = menu.findItem(ViewIds.chat_qb_more_menu_4);

				// Block and report are hidden once they have already been applied; otherwise their
				// titles are formatted with the profile's name.
				if (profile.isBlocked()) {
					block.setVisible(false);
				} else {
					block.setVisible(true);
					block.setTitle(String.format(activity.getString(StringRes.chat_qb_more_menu_4), profile.getName()));
				}

				MenuItem report = menu.findItem(ViewIds.chat_qb_more_menu_5);

				if (profile.isFlagged()) {
					report.setVisible(false);
				} else {
					report.setVisible(true);
					report.setTitle(String.format(activity.getString(StringRes.chat_qb_more_menu_5), profile.getName()));
				}
			}
		}
	}

	/**
	 * Returns true for its five item ids even when no menuListener is set, and false for any other
	 * id so the caller can keep looking.
	 */
	final public boolean onContextItemSelected(final MenuItem item) {
		// Favorite
		if (item.getItemId() == ViewIds.chat_qb_more_menu_1) {
			if (menuListener != null) menuListener.onToggleFavorite();

			return true;
		}
		// Copy
		else if (item.getItemId() == ViewIds.chat_qb_more_menu_2) {
			if (menuListener != null) menuListener.onCopy();

			return true;
		}
		// Mute
		else if (item.getItemId() == ViewIds.chat_qb_more_menu_3) {
			if (menuListener != null) menuListener.onMute();

			return true;
		}
		// Block
		else if (item.getItemId() == ViewIds.chat_qb_more_menu_4) {
			if (menuListener != null) menuListener.onBlock();

			return true;
		}
		// Report
		else if (item.getItemId() == ViewIds.chat_qb_more_menu_5) {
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

		// Animations that the listeners started for the previous profile are stopped before the
		// new state is applied.
		stopAnimation(this.followToggle);
		stopAnimation(this.likeButton);

		refresh();
	}

	/* Private static */

	private static void stopAnimation(final View v) {
		// Cancels, clears and detaches the view's animation so none remains on the reused view.
		Animation animation = v.getAnimation();
		if (animation != null) animation.cancel();
		v.clearAnimation();
		v.setAnimation(null);
	}
}
