/*
 * Abstract base for list screens, which subclasses complete by supplying views and data loading.
 * onActivityCreated runs setup in a fixed order: it decodes the placeholder bitmap, lets bindViews
 * assign listView and the other widgets, attaches the load-more scroll listener, calls setupList,
 * registers the list for context menus and loads the fade-in animation. It calls open only when
 * checkLogin(true) passes. onStart asks for fresh data each time, onStop dismisses a showing
 * dialog, and onDestroy clears pending messages. LoadMoreScrollListener reads and writes
 * lastLoadMoreTime to space out loadMore calls.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.MessageQueue;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;

public abstract class BaseListFragment2 extends LocationFragment {

	private static final String TAG = BaseListFragment2.class.getName();

	private AbsListView.OnScrollListener onScrollListener = new LoadMoreScrollListener(
			this);

	protected Bitmap placeholderBitmap;

	/**
	 * Elapsed-realtime milliseconds of the last loadMore triggered by scrolling. It starts at 0,
	 * so the first qualifying scroll loads at once.
	 */
	long lastLoadMoreTime;

	protected AlertDialog alertDialog;

	protected StatusView statusView;
	protected BlockHandler headerView;
	protected Animation fadeInAnimation;
	protected MessageQueue pendingRequest;
	protected ReloadListener reloadListener;

	protected ListView listView;
	protected TextView emptyTextView;
	protected ProgressBar progressBar;
	protected TitleBar actionBar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final LocationActivity activity = (LocationActivity) getActivity();

		placeholderBitmap = BitmapUtils
				.decodeResource(getResources(), DrawableRes.photo_placeholder);

		// Must come before the scroll listener and context-menu calls below, since listView stays
		// null until a subclass assigns it here.
		bindViews(activity);

		listView.setOnScrollListener(onScrollListener);

		setupList();
		registerForContextMenu(listView);

		fadeInAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.fade_in_2_secconds);

		if (checkLogin(true)) {
			open();
		}
	}

	public abstract void bindViews(LocationActivity activity);

	protected abstract void refreshData();

	@Override
	public void onStart() {
		super.onStart();
		refreshData();

		String tag = TAG;
		String message = "onStart() :: " + toString();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears anything still queued and drops the reference, so a repeated onDestroy finds null
		// and skips this step.
		if (pendingRequest != null) {
			pendingRequest.clearMessages();
			pendingRequest = null;
		}

		placeholderBitmap = null;
	}

	public abstract void setupList();

	public abstract void loadMore();

	public abstract void open();

	public final void setStatusView(StatusView view) {
		this.statusView = view;
	}

	public final void setHeaderView(BlockHandler view) {
		this.headerView = view;
	}

	public final void setReloadListener(ReloadListener listener) {
		this.reloadListener = listener;
	}

	protected final void showConfirmDialog(String text,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder
				.setTitle(StringRes.chat_fragment_confirmation_dialog_title);

		// set dialog message
		alertDialogBuilder.setMessage(text);

		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton(StringRes.yes, onClickListener);

		alertDialogBuilder.setNegativeButton(StringRes.no,
				null);

		// Only one dialog is tracked here. An open one is dismissed before the field is replaced,
		// because once replaced it could no longer be dismissed in onStop.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
