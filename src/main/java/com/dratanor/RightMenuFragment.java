/*
 * Shows the signed-in account's favorites in a list, with a send-to-all view above it.
 * onActivityCreated wires up the views, the adapter and a message queue. onStart then calls
 * loadFavorites, which enqueues a session pipeline whose result goes to favoritesRequestListener.
 * Block, report and remove actions open confirmation dialogs that share the single alertDialog
 * field, so a new dialog dismisses the old one. onDestroy clears the queue and destroys the
 * adapter.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.dialog.SubmitCallback;
import com.dratanor.chatlist.ItemActionListener;
import com.dratanor.chatlist.RightMenuAdapter;
import com.dratanor.pipeline.PipelineFactory;

import app.user.SharedInstance;
import app.model.Account;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

/**
 * Right-hand menu listing favorites as group conversations. A context menu on a favorite can
 * unfollow, block or report that favorite's first member.
 */
public class RightMenuFragment extends BaseFragment {
	private static final String TAG = RightMenuFragment.class.getName();

	private View.OnClickListener sendToAllClickListener = new SendToClickListener(this);

	TextView sendToAllView;
	ListView favoritesListView;

	String instructions;
	RightMenuAdapter favoritesAdapter;
	/**
	 * Created in onActivityCreated only when logged in, created again on demand by loadFavorites,
	 * and cleared and set to null in onDestroy.
	 */
	MessageQueue favoritesSubscription;

	private Bitmap placeholderBitmap;

	DialogFactory activityDialog;
	/**
	 * Holds the favorite last picked through the context menu. It survives between picks, so a
	 * pick without menu info acts on the previous favorite.
	 */
	Message selectedFavorite;
	/**
	 * Set in onActivityCreated. loadFavorites and onDataLoaded dereference it, so they must not
	 * run before that.
	 */
	Account cubo;
	/**
	 * At most one confirmation dialog is kept here. showConfirmDialog and access$1400 dismiss a
	 * showing dialog before replacing it, and onStop dismisses it.
	 */
	AlertDialog alertDialog;
	
	BackStackController listener;
	BlockStateListener menuCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_right_menu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LocationActivity parentActivity = (LocationActivity) getActivity();

		// Snapchat dialog instructions
		instructions = getString(StringRes.snapchat_dialog_instructions_favorites);

		// Decoded once here and handed to the adapter; onDestroy drops this reference.
		placeholderBitmap = BitmapUtils.decodeBitmap(getResources(), DrawableRes.photo_placeholder);

		// Views
		favoritesListView = (ListView) parentActivity.findViewById(ViewIds.fragment_menuRight_favoritesListView);
		sendToAllView = (TextView) parentActivity.findViewById(ViewIds.ragment_menuRight_textViewSendToAll);

		// Registering the list makes long presses build the menu in onCreateContextMenu and send
		// picks to onContextItemSelected.
		registerForContextMenu(favoritesListView);

		sendToAllView.setOnClickListener(sendToAllClickListener);
		// Favorites
		favoritesAdapter = new RightMenuAdapter(parentActivity, new ArrayList<GroupMessage>(), getHandler(), getListenerRegistry(), getCurrentLocation(), contextListener, placeholderBitmap);

		favoritesListView.setOnScrollListener(onScrollListener);
		favoritesListView.setAdapter(favoritesAdapter);

		// The adapter starts with an empty list, so this view is shown until favorites are added.
		favoritesListView.setEmptyView((View) parentActivity.findViewById(ViewIds.empty));

		cubo = getDispatcher().getCurrentUser();

		if (cubo.isLoggedIn()) {
			// A queue left from an earlier onActivityCreated is cleared before the new one
			// replaces the reference.
			if (favoritesSubscription != null) {
				favoritesSubscription.clearMessages();
			}

			favoritesSubscription = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Favorites are requested on every start, not only when the fragment is first created.
		loadFavorites();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Drops any pending post of dismissRunnable so it does not run after the fragment has
		// stopped.
		getHandler().removeCallbacks(dismissRunnable);

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (favoritesSubscription != null) {
			favoritesSubscription.clearMessages();
			favoritesSubscription = null;
		}

		if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
			placeholderBitmap = null;
		}

		if (favoritesAdapter != null) {
			favoritesAdapter.destroy();
		}

		if (activityDialog != null && activityDialog.isShowing()) {
			activityDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// forwarding to activity dialog
		if (activityDialog != null && activityDialog.isShowing()) {
			// Activity results reach the dialog only while it is showing; otherwise they are not
			// forwarded.
			activityDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		// Only long presses on the favorites list add the favorites menu items; the superclass
		// menu is built first in every case.
		if (view == favoritesListView) {
			MenuInflater activityMenu = getActivity().getMenuInflater();
			activityMenu.inflate(MenuResources.fr_more_menu_favorites, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret;
		ContextMenu.ContextMenuInfo _menuInfo = item.getMenuInfo();

		// A null menu info is let through so the pick acts on the earlier selectedFavorite. Any
		// other menu info type goes to the superclass.
		if (_menuInfo instanceof AdapterView.AdapterContextMenuInfo || _menuInfo == null) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) _menuInfo;

			// A missing menu info or a negative position keeps the previous selection.
			if (menuInfo != null && menuInfo.position >= 0) {
				selectedFavorite = (Message) favoritesAdapter.getItem(menuInfo.position);
			}

			if (item.getItemId() == ViewIds.favorites_more_2) {

				// Unblock
				UserEntity member = ((GroupMessage) selectedFavorite).getMembers()[0];

				// Unblocking asks for no confirmation. It goes straight to menuCallback and is
				// skipped when no callback is set.
				if (menuCallback != null) {
					menuCallback.onMemberUnblocked(member);
				}

				ret = true;

			} else if (item.getItemId() == ViewIds.favorites_more_3) {

				// Block
				UserEntity member = ((GroupMessage) selectedFavorite).getMembers()[0];

				// An already blocked member gets no dialog, but the pick is still reported as
				// handled.
				if (!member.isBlocked()) {
					String username = member.getName();

					// A missing name becomes an empty string so the formatted dialog message can
					// still be built.
					if (username == null) {
						username = "";
					}

					showConfirmDialog(getString(StringRes.chat_fragment_block_dialog_message, username), new BlockConfirmClickListener2(this, member));
				}

				ret = true;

			} else if (item.getItemId() == ViewIds.favorites_more_4) {

				// Report
				UserEntity member = ((GroupMessage) selectedFavorite).getMembers()[0];

				// An already flagged member gets no dialog, but the pick is still reported as
				// handled.
				if (!member.isFlagged()) {
					String username = member.getName();

					if (username == null) {
						username = "";
					}

					// Confirming a report runs BlockConfirmClickListener, while the block path
					// above uses BlockConfirmClickListener2.
					showConfirmDialog(getString(StringRes.chat_fragment_report_dialog_message, username), new BlockConfirmClickListener(this, member));
				}

				ret = true;
			} else {
				ret = super.onContextItemSelected(item);
			}
		} else {
			ret = super.onContextItemSelected(item);
		}

		return ret;
	}

	@Override
	public final void refresh() {
		super.refresh();

		// The null check covers calls made before onActivityCreated has built the adapter.
		if (favoritesAdapter != null) {
			favoritesAdapter.notifyDataSetChanged();
		}
	}

	@Override
    public final void onImageCacheUpdated2() {
    	// Update favorites
    	if (favoritesAdapter != null) {
    		// Passes the image cache update to the adapter; nothing happens until the adapter
    		// exists.
    		favoritesAdapter.onImageReady();
    	}
    }

    public final void setMenuCallback(BlockStateListener menuCallback) {
		this.menuCallback = menuCallback;
	}
    
	public final void setListener(BackStackController listener) {
		this.listener = listener;
	}

	public final void loadFavorites() {
		// Does nothing when logged out. The queue is created here when onActivityCreated skipped
		// it or onDestroy set it to null.
		if (cubo.isLoggedIn()) {
			if (favoritesSubscription == null) {
				favoritesSubscription = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
			}

			// Every call enqueues a new request, so each onStart adds another one.
			favoritesSubscription.enqueueMessage(PipelineFactory.buildSessionPipeline(-1L, -1L, cubo), 40, false, true, true, favoritesRequestListener);
		}
	}

	@Override
	public final void onDataLoaded() {
		// Only the logged-out case is handled; the list is emptied and redrawn.
		if (!cubo.isLoggedIn()) {
			// Not logged in, so clearing favorites
			if (favoritesAdapter != null) {
				favoritesAdapter.clear();
				favoritesAdapter.notifyDataSetChanged();
			}
		}
	}

	private ResultCallback favoritesRequestListener = new ListRemoveCallback(this);

	ResultCallback favoritesListener = new ListLoadCallback(this);

	private AbsListView.OnScrollListener onScrollListener = new EndlessScrollListener2(this);
	private ItemActionListener contextListener = new com.dratanor.ItemActionListener(this);

	ResultCallback statusListener = new AdapterRefreshCallback2(this);

	/**
	 * Builds a cancelable yes/no dialog. Yes runs clickListener; no and back simply close it.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(StringRes.chat_fragment_confirmation_dialog_title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(StringRes.yes, clickListener);
		builder.setNegativeButton(StringRes.no, null);

		// Dismissing before the field is overwritten matters: otherwise the old dialog would stay
		// on screen with no reference left for onStop to close it.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * onStop removes any pending post of this runnable from the handler.
	 */
	private Runnable dismissRunnable = new NotifyAdapterRunnable2(this);

	SubmitCallback favoritesUpdateListener = new SendCompleteCallback(this);

	// Asks for confirmation before removing a favorite
	static void access$1400(RightMenuFragment fragment, Message favorite) {
		// Confirming runs MemberClickListener with the favorite. Like showConfirmDialog, this
		// replaces and dismisses any showing alertDialog first.
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

		builder.setMessage(StringRes.menu_delete_dialog_favorite);
		builder.setPositiveButton(StringRes.menu_delete_dialog_yes, new MemberClickListener(fragment, favorite));
		builder.setNegativeButton(StringRes.menu_delete_dialog_no, null);

		if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
			fragment.alertDialog.dismiss();
		}

		fragment.alertDialog = builder.create();
		fragment.alertDialog.show();
	}

}
