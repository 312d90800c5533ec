/*
 * Shows the current user's own profile in three tabs, with a top user box, a counter dashboard, a
 * photo grid and two lists whose adapters loadProfileData builds. onActivityCreated creates the
 * dialogs, boxes, grid and tabs. onStart registers a cache listener and posts two delayed tasks;
 * onStop cancels them, saves unsaved about-me edits and empties the grid. Adding a photo goes from
 * the grid's context menu through the camera or gallery, then a square crop, then an upload; a
 * result that arrives while no activity is attached is held in pendingResult and replayed in
 * onResume. Setting or deleting a photo saves a profile edit with its own callback while an
 * indeterminate dialog shows.
 */
package com.dratanor;

import app.model.Account;
import app.model.ChatMessage;
import app.model.Gender;
import app.model.Listener;
import app.model.Repository;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import app.filter.criteria.UserIdFilter;
import app.model.upload.UploadListener;

import com.dratanor.prefs.ActivityResult;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.Readiness2;
import com.dratanor.chatlist.CounterMenu;
import com.dratanor.chatlist.FloatCallback;
import com.dratanor.chatlist.PostDeleteListener;
import com.dratanor.chatlist.PostsAdapter;
import com.dratanor.chatlist.ProfilePictureAdapter;
import com.dratanor.chatlist.QuestionnaireAdapter;
import com.dratanor.chatlist.StatsHeader;
import com.dratanor.widget.TopUserBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jess.ui.TwoWayGridView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Class MainTabsFragment.
 */
public class MainTabsFragment extends LocationFragment implements Readiness2,
		AdapterListener {

	/** The request code for picking a photo from the gallery. */
	private static final int CODE_SELECT_PHOTO = 4679;

	/** The request code for capturing a photo with the camera. */
	private static final int CODE_CAPTURE_PHOTO = 9776;

	/** The Constant CROP_PLACEHOLDER. */
	private static final int CROP_PLACEHOLDER = 5636;

	/** The log tag. */
	static final String TAG = MainTabsFragment.class.getName();

	/**
	 * Handle activity result.
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	private void handleActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// pendingResult is cleared first so onResume cannot replay the same result again, whether
		// this call came straight from onActivityResult or from the replay.
		this.pendingResult = null;

		super.onActivityResult(requestCode, resultCode, data);
		// The gallery and camera branches set cropPath, and a non-null value at the end starts the
		// crop step, so a picked or captured photo is always cropped before it is uploaded.
		String cropPath = null;
		switch (requestCode) {
		case CODE_SELECT_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					// The gallery returns a content URI; reading its MediaStore DATA column gives
					// a file path that the crop activity can take as its image-path extra.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Any failure here, such as a null cursor, is caught and reported with a
					// toast, and cropPath stays null so no crop starts.
					try {
						Cursor cursor = getActivity().getContentResolver()
								.query(selectedImage, filePathColumn, null,
										null, null);
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();
						cropPath = picturePath;
					} catch (Exception e) {
						Toast.makeText(getActivity(),
								StringRes.select_photo_error,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
			break;
		case CODE_CAPTURE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				// captureUri was set when the camera was launched, or restored from saved state in
				// onActivityCreated, so it names the file the camera was asked to write.
				getActivity().getContentResolver().notifyChange(captureUri,
						null);
				String capturePath = captureUri.getPath();
				cropPath = capturePath;
			}
			break;
		// The crop activity's result prefers its output-path extra and falls back to image-path.
		// The chosen file is uploaded while the horizontal progress dialog shows, and cropCallback
		// receives the upload events; a result with neither extra gets an error toast.
		case CROP_PLACEHOLDER:
			if (resultCode == Activity.RESULT_OK) {
				String outputPath = data
						.getStringExtra("output-path");
				if (outputPath == null) {
					outputPath = data
							.getStringExtra("image-path");
				}
				if (outputPath != null) {
					this.progressDialog.setProgress(1);
					progressDialog.show();
					getDispatcher().uploadFile(
							outputPath,
							this.cropCallback);
				} else {
					Toast.makeText(getActivity(), "Error while cropping image",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
		// A temp file in the app cache is made the crop output. If creating it fails, the source
		// path itself is passed as the output path.
		if (cropPath != null) {
			String outputPath;
			try {
				File tempFile = File.createTempFile(
						"crop",
						"img",
						getActivity().getCacheDir());
				tempFile.deleteOnExit();
				outputPath = tempFile.getAbsolutePath();
			} catch (IOException e) {
				outputPath = cropPath;
			}
			Intent intent = new Intent(getActivity(), CropImage.class);
			intent.putExtra("image-path", cropPath);
			intent.putExtra("output-path", outputPath);
			// An aspect ratio of 1 by 1 requests a square crop selection.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// The crop result comes back through onActivityResult under CROP_PLACEHOLDER, which
			// runs the upload branch above.
			startActivityForResult(intent, CROP_PLACEHOLDER);
		}
	}

	/** The blink animation. */
	private Animation blinkAnimation;

	/** The aboutme highlighted. */
	private boolean aboutMeHighlighted;

	/** The about me tab title. */
	private TextView aboutMeTitle;

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle )
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A captureUri already set is kept. Otherwise the value saved in onSaveInstanceState is
		// restored, so a camera result that arrives after recreation can still find its file.
		if (savedInstanceState != null && this.captureUri == null) {
			this.captureUri = savedInstanceState.getParcelable("captureUri");
		}
		LocationActivity mainActivity = (LocationActivity) this.getActivity();
		this.placeholderBitmap = BitmapUtils.loadBitmap(getResources(),
				DrawableRes.photo_placeholder);

		// Two dialogs are built: a horizontal, determinate one for the crop upload and an
		// indeterminate one for profile edits. The user cannot cancel either one.
		progressDialog = new ProgressDialog(mainActivity);
		progressDialog.setMessage(getText(StringRes.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);

		this.indeterminateProgressDialog = new ProgressDialog(mainActivity);
		indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
		indeterminateProgressDialog.setCancelable(false);
		indeterminateProgressDialog.setIndeterminate(true);

		this.topUserBox = new TopUserBox(mainActivity,
				(ViewGroup) mainActivity
						.findViewById(ViewIds.fragment_myOwnProfile_topUserBox), this.getListenerRegistry());
		this.dashboardBox = new CounterMenu(mainActivity, (ViewGroup) mainActivity
				.findViewById(ViewIds.fragment_myOwnProfile_dashboardLayout),
				getDispatcher(), this.getListenerRegistry(), getHandler());
		// The listener may still be null at this point; setListener also forwards a later listener
		// to the box, so the box receives it in either order of calls.
		if (this.dashboardBox != null) {
			this.dashboardBox.setListener(this.listener);
		}
		// Any gender other than WOMAN sets the flag that is passed to the photo grid adapter.
		boolean menEnabled = getDispatcher().getCurrentUser().getGender() != Gender.WOMAN;

		// picturesGrid gridview
		this.picturesGrid = (TwoWayGridView) mainActivity
				.findViewById(ViewIds.fragment_myOwnProfile_twoWayGridView_pictures);
		// The grid starts with an empty list; loadProfileData later fills it from the account's
		// tags.
		this.photoGridAdapter = new ProfilePictureAdapter(
				getActivity(),
				new ArrayList<CharSequence>(), this.getHandler(), this.getListenerRegistry(), menEnabled);
		this.picturesGrid.setAdapter(this.photoGridAdapter);

		this.picturesGrid.setOnItemClickListener(this.gridItemClickListener);

		/** Tab Host */
		this.tabHost = (TabHost) mainActivity.findViewById(android.R.id.tabhost);
		// setup must be called before tabs are added when the TabHost is looked up by id rather
		// than hosted by a TabActivity.
		this.tabHost.setup();

		/** Tab setup with a custom indicator for each tab */
		this.tabWidget = tabHost.getTabWidget();
		LayoutInflater tabInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TextView tabTitleText;

		// Each tab inflates the same indicator layout and keeps its icon view in a field. The
		// about-me title view is kept as well, so that updateAboutMeHighlight can recolour it and
		// make it blink.
		TabHost.TabSpec tab = this.tabHost.newTabSpec("first");
		tab.setContent(ViewIds.tab1);
		View indicatorOverviewView = tabInflater.inflate(
				LayoutResources.tab_indicator_holo, tabWidget, false);
		this.tab1Icon = (ImageView) indicatorOverviewView.findViewById(android.R.id.icon);
		tabTitleText = (TextView) indicatorOverviewView
				.findViewById(android.R.id.title);
		tabTitleText.setText(this.getText(StringRes.tab_overview));
		tab.setIndicator(indicatorOverviewView);
		this.tabHost.addTab(tab);

		TabHost.TabSpec tab2 = this.tabHost.newTabSpec("second");
		tab2.setContent(ViewIds.tab2);
		View indicatorAboutMeView = tabInflater.inflate(
				LayoutResources.tab_indicator_holo, tabWidget, false);
		this.tab2Icon = (ImageView) indicatorAboutMeView.findViewById(android.R.id.icon);
		
		tabTitleText = (TextView) indicatorAboutMeView
				.findViewById(android.R.id.title);
		tabTitleText.setText(this.getText(StringRes.tab_about_me));
		this.aboutMeTitle = tabTitleText;
		this.aboutMeHighlighted = false;
		// The fade repeats forever and reverses on each cycle, so once started on the title it
		// pulses until updateAboutMeHighlight cancels it.
		blinkAnimation = AnimationUtils.loadAnimation(this.getActivity(),
				AnimationResources.fade_in_03_seconds);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		
		tab2.setIndicator(indicatorAboutMeView);
		this.tabHost.addTab(tab2);

		TabHost.TabSpec tab3 = this.tabHost.newTabSpec("third");
		tab3.setContent(ViewIds.tab3);
		View indicatorPostsView = tabInflater.inflate(
				LayoutResources.tab_indicator_holo, tabWidget, false);
		this.tab3Icon = (ImageView) indicatorPostsView.findViewById(android.R.id.icon);
		tabTitleText = (TextView) indicatorPostsView
				.findViewById(android.R.id.title);
		tabTitleText.setText(this.getText(StringRes.tab_posts));
		tab3.setIndicator(indicatorPostsView);
		this.tabHost.addTab(tab3);

		this.tabHost.setOnTabChangedListener(new TabChangeListener(this));

		// Removing each indicator's background drops the default tab background drawable.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundDrawable(null);
		}

		this.tab1Icon.setVisibility(View.VISIBLE);

		// A tab indicator may be a plain text view, a button or a group. Text is set to white
		// either at the top level or one level down inside a group.
		int unselectedTabTextColor = getResources().getColor(
				ColorResources.white);
		for (int i = 0; i < this.tabWidget.getChildCount(); i++) {

			View v = this.tabWidget.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(unselectedTabTextColor);
			} else if (v instanceof Button) {
				((Button) v).setTextColor(unselectedTabTextColor);
			} else if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int j = 0; j < g.getChildCount(); j++) {
					View vx = g.getChildAt(j);
					if (vx instanceof TextView) {
						((TextView) vx).setTextColor(unselectedTabTextColor);
					}
				}
			}
		}
		this.tab1ListView = (ListView) mainActivity.findViewById(ViewIds.tab1_listView);
		// tab2ListView is the second tab's content view itself. Its header is added here before
		// loadProfileData sets an adapter, because older platform versions only accept headers
		// added before setAdapter.
		this.tab2ListView = (ListView) mainActivity.findViewById(ViewIds.tab2);
		LayoutInflater inflater = this.getLayoutInflater(savedInstanceState);
		View tab2LayoutHeader = inflater.inflate(LayoutResources.header, null);
		this.tab2ListView.addHeaderView(tab2LayoutHeader);
		// The gesture detector is built around TabSwipeListener, and a single TabTouchListener is
		// attached to both lists and to the first tab's scroll view.
		this.gestureDetector = new GestureDetector(getActivity(),
				new TabSwipeListener(this, (byte) 0));
		TabTouchListener gestureListener = new TabTouchListener(this);
		this.tab1ListView.setOnTouchListener(gestureListener);
		this.tab2ListView.setOnTouchListener(gestureListener);
		this.scrollView = (ScrollView) mainActivity
				.findViewById(ViewIds.tab1);
		scrollView.setOnTouchListener(gestureListener);

	}

	/** The alert dialog. */
	AlertDialog alertDialog;

	/** The progress dialog. */
	ProgressDialog progressDialog;

	/** The tab widget. */
	TabWidget tabWidget;

	/** The placeholder bitmap. */
	Bitmap placeholderBitmap;

	/** The About adapter. */
	QuestionnaireAdapter aboutAdapter;

	/** The post list adapter. */
	PostsAdapter postListAdapter;

	/** The photos grid adapter. */
	ProfilePictureAdapter photoGridAdapter;

	/** The pictures grid. */
	TwoWayGridView picturesGrid;

	/** The gesture detector. */
	GestureDetector gestureDetector;

	/** The tab1 list view. */
	ListView tab1ListView;

	/** The tab2 list view. */
	ListView tab2ListView;
	/**
	 * Icon view of the first tab's indicator; onActivityCreated makes it visible.
	 */
	ImageView tab1Icon;

	/** The tab2 icon. */
	ImageView tab2Icon;
	/**
	 * Icon view of the third tab's indicator.
	 */
	ImageView tab3Icon;

	/** The top user box. */
	TopUserBox topUserBox;

	/** The dashboard box. */
	CounterMenu dashboardBox;

	/** The tab host. */
	TabHost tabHost;

	/** The first tab's scroll view; loadProfileData waits for its layout. */
	ScrollView scrollView;

	/** The indeterminate progress dialog. */
	ProgressDialog indeterminateProgressDialog;

	/** The pending result. */
	private ActivityResult pendingResult;

	/** The listener. */
	PageActionCallbacks listener;

	/** The posts shown in the posts tab. */
	ArrayList posts;

	/** The post delete listener. */
	PostDeleteListener postDeleteListener = new PostDeleteDialogListener(this);

	/** The selected photo id. */
	String selectedPhotoIconId;

	/** The selected photo index. */
	int selectedPhotoIndex;

	/** The post to delete. */
	ChatMessage postToDelete;

	/** The capture uri. */
	private Uri captureUri;

	/** The set profile callback. */
	private ResultCallback setProfileCallback = new PhotoIconSetListener(this);

	/** The delete photo callback. */
	private ResultCallback deletePhotoCallback = new PhotoDeleteListener(this);

	/** The about callback. */
	FloatCallback aboutCallback = new ProgressUpdateListener(this);

	/** The refresh runnable. */
	Runnable refreshRunnable = new ScrollToBottomTask(this);

	/** The delayed load runnable. */
	private Runnable delayedLoadRunnable = new AdapterNotifyTask(this);

	/** The grid item click listener. */
	private com.jess.ui.z gridItemClickListener = new ItemClickListener(this);

	/** The crop callback. */
	private UploadListener cropCallback = new UploadProgressListener(this);

	/** The data callback. */
	ResultCallback dataCallback = new IconAssignmentListener(this);

	/** The profile change listener. */
	private Listener profileChangeListener = new AdapterRefreshCallback(this);

	/** The post time callback. */
	ResultCallback postTimeCallback = new ListLoadListener(this);

	/**
	 * Update about me highlight.
	 * 
	 * @param percentage
	 *            the percentage
	 */
	final void updateAboutMeHighlight(final float percentage) {
		// The comparison with 100 is exact, so any completion below full turns the about-me title
		// green and starts the blink, and only exactly 100 restores white. The aboutMeHighlighted
		// flag makes each switch run once, so calls with 40 and then 60 do not restart the
		// animation.
		if (percentage == 100.0F
				&& this.aboutMeHighlighted) {
			this.aboutMeTitle.setTextColor(getResources().getColor(
					ColorResources.white));
			this.aboutMeHighlighted = false;
			// Both the animation and the view's reference to it are cleared, so the title stops
			// pulsing and holds no animation.
			this.blinkAnimation.cancel();
			this.aboutMeTitle
					.clearAnimation();
			this.aboutMeTitle.setAnimation(null);
		} else if (percentage != 100.0F
				&& !this.aboutMeHighlighted) {
			this.aboutMeTitle.setTextColor(getResources().getColor(
					ColorResources.green));
			this.aboutMeTitle.startAnimation(blinkAnimation);
			aboutMeHighlighted = true;
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// A result can arrive while the fragment has no activity. It is then held in
		// pendingResult, replacing any result held earlier, and is handled in onResume.
		if (getActivity() == null) {
			this.pendingResult = new ActivityResult(requestCode, resultCode,
					data);
		} else {
			handleActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// handleActivityResult clears pendingResult before doing anything else, so the held result
		// is replayed only once.
		if (this.pendingResult != null) {
			handleActivityResult(this.pendingResult.requestCode,
					this.pendingResult.resultCode, this.pendingResult.data);
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This requires onActivityCreated to have run, because topUserBox and dashboardBox are
		// used here without null checks.
		TopUserBox userBox = topUserBox;
		userBox.photoListener = null;
		// The photo view is cleared before the bitmap reference is dropped, so the view no longer
		// holds the bitmap either.
		if (userBox.photoBitmap != null) {
			userBox.photoView.setImageBitmap(null);
			userBox.photoBitmap = null;
		}
		topUserBox = null;
		dashboardBox.clearPlaceholder();
		dashboardBox.onDestroy();
		dashboardBox = null;
		// Invalidating the adapter tells the attached list that its data is no longer valid before
		// the adapter reference is dropped.
		if (aboutAdapter != null) {
			this.aboutAdapter.notifyDataSetInvalidated();
			// A completion update still pending would reach the top box cleared above.
			getHandler().removeCallbacks(aboutAdapter.refreshTask);
			aboutAdapter = null;
		}
		if (postListAdapter != null) {
			postListAdapter.destroy();
		}
		if (this.photoGridAdapter != null) {
			photoGridAdapter.destroy();

		}
		// Only the reference is dropped; onActivityCreated loads the placeholder bitmap again.
		placeholderBitmap = null;
	}

	/**
	 * An image cache update is passed to every part that shows images. Each part is null-checked,
	 * since the parts are created at different times and some are nulled in onDestroy.
	 */
	@Override
	public final void onImageCacheUpdated2() {
		if (topUserBox != null) {
			topUserBox.refreshDisplay();
		}
		if (this.dashboardBox != null) {
			this.dashboardBox.onImageReady();
		}
		if (this.postListAdapter != null) {
			this.postListAdapter.onImageReady();
		}
		if (this.photoGridAdapter != null) {
			this.photoGridAdapter.onImageReady();
		}
	}

	/** Shows the context menu for the pictures grid. */
	@Override
	public void
			onCreateContextMenu(
					final ContextMenu menu, final View v,
					final android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the pictures grid gets a menu. A selection needs an index or a photo id. A photo
		// whose id equals the account description counts as the profile photo and gets the empty
		// menu.
		if (v == this.picturesGrid) {
			boolean profileSelected = selectedPhotoIconId != null
					&& selectedPhotoIconId.equals(getDispatcher().getCurrentUser()
							.getDescription());

			if ((selectedPhotoIndex != -1 || selectedPhotoIconId != null)
					&& !profileSelected) {
				// The last grid cell leads to choosing a photo source. For example, with 5 cells,
				// index 4 offers camera or gallery, while indexes 0 to 3 get the set-as-profile
				// and delete menu.
				if (selectedPhotoIndex == photoGridAdapter.getCount() - 1) {
					// Without a camera app, the gallery picker opens at once and an empty menu is
					// inflated in place of the choice.
					if (DrataNorApplication.getInstance().hasCameraApp()) {
						getActivity().getMenuInflater().inflate(
								MenuResources.get_photo, menu);
					} else {
						// Goto gallery, simple option select
						pickImageFromGallery();
						getActivity().getMenuInflater().inflate(
								MenuResources.empty_menu, menu);
					}
				} else {
					getActivity().getMenuInflater().inflate(
							MenuResources.photos_grid_menu, menu);
				}
			} else {
				getActivity().getMenuInflater().inflate(
						MenuResources.empty_menu, menu);
			}
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The camera writes to a file in external storage named with the yyyyMMdd_HHmmss pattern
		// and a .jpg suffix. captureUri is kept in a field and in saved state so
		// handleActivityResult can read the file back.
		if (item.getItemId() == ViewIds.capture_from_camera) {
			String timeStamp = new SimpleDateFormat(
					"yyyyMMdd_HHmmss").format(new Date());
			captureUri = Uri
					.fromFile(new File(
							Environment.getExternalStorageDirectory(),
							timeStamp
									+ ".jpg"));

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

			startActivityForResult(intent, CODE_CAPTURE_PHOTO);
		} else if (item.getItemId() == ViewIds.load_from_gallery) {
			this.pickImageFromGallery();
		} else if (item.getItemId() == ViewIds.photos_grid_set_as_profile) {
			// The selected id goes to setNationality and is saved with setProfileCallback, while
			// deletion passes a one-element array to setTags and saves with deletePhotoCallback.
			// Both saves run while the indeterminate dialog blocks input.
			ProfileEditor profileEditor = getDispatcher().getCurrentUser()
					.getEditor(false);
			profileEditor.setNationality(selectedPhotoIconId);
			profileEditor.save(setProfileCallback);
			this.indeterminateProgressDialog.show();
		} else if (item.getItemId() == ViewIds.photos_grid_delete) {
			ProfileEditor profileEditor = getDispatcher().getCurrentUser()
					.getEditor(false);
			profileEditor.setTags(new String[] { selectedPhotoIconId });
			profileEditor.save(deletePhotoCallback);
			this.indeterminateProgressDialog.show();
		} else {
			// Items not handled here go to the superclass and its answer is returned; handled
			// items return true.
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving captureUri lets a camera result that arrives after the activity is recreated
		// still find its file; onActivityCreated restores it.
		outState.putParcelable("captureUri", this.captureUri);
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater ,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The view is inflated without attaching it, because the container adds the returned view
		// itself.
		return inflater.inflate(LayoutResources.fragment_my_own_profile,
				container, false);
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The user cache may be null, so the listener is registered only when the cache exists;
		// onStop removes it the same way.
		if (this.getDispatcher().getUserCache() != null) {
			this.getDispatcher().getUserCache()
					.addStoreListener(this.profileChangeListener);
		}
		// The data load runs after 100 ms (once laid out) and the grid refresh after 800 ms. onStop
		// removes both, so neither runs once stopped.
		this.getHandler().postDelayed(this.delayedLoadRunnable, 800);
		this.getHandler().postDelayed(this.refreshRunnable, 100);
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		// Unsaved about-me edits are saved before listeners, dialogs and the grid are torn down.
		stopCurrentPlayer();
		if (this.getDispatcher().getUserCache() != null) {
			this.getDispatcher().getUserCache()
					.removeStoreListener(this.profileChangeListener);
		}
		if (this.alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (this.indeterminateProgressDialog != null
				&& indeterminateProgressDialog.isShowing()) {
			indeterminateProgressDialog.dismiss();
		}
		this.getHandler().removeCallbacks(this.refreshRunnable);
		this.getHandler().removeCallbacks(this.delayedLoadRunnable);
		// The photo grid is emptied on stop; loadProfileData fills it again from the account's
		// tags.
		this.photoGridAdapter.clear();
		this.photoGridAdapter.notifyDataSetChanged();
		super.onStop();
	}

	@Override
	public final void refresh() {
		super.refresh();
		// Nothing is redrawn while the fragment is hidden. Each part is null-checked because it
		// may not exist yet or may have been cleared in onDestroy. The top box stats also need the
		// user that loadProfileData assigns.
		if (this.isVisible()) {
			if (this.topUserBox != null && this.topUserBox.user != null) {
				this.topUserBox.refreshStats();
				this.topUserBox.statsHeader.refresh();
			}
			if (this.dashboardBox != null) {
				this.dashboardBox.refresh();
			}
			if (this.photoGridAdapter != null) {
				this.photoGridAdapter.notifyDataSetChanged();
			}
			if (this.postListAdapter != null) {
				this.postListAdapter.notifyDataSetChanged();
			}
			if (this.aboutAdapter != null) {
				aboutAdapter.notifyDataSetChanged();
			}
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see com.dratanor.prefs.Readiness2#isReady2()
	 */
	@Override
	public final boolean isReady2() {
		// Any unsaved about-me edits are saved first, and then true is returned in every case.
		stopCurrentPlayer();
		return true;
	}

	/**
	 * Stop current player.
	 */
	private void stopCurrentPlayer() {
		// Saving needs a logged-in user and an adapter that loadProfileData has built, and only
		// unsaved changes are written, with no callback. An IllegalStateException is printed, and
		// saveState is then skipped.
		if (getDispatcher().getCurrentUser().isLoggedIn() && aboutAdapter != null) {
			if (aboutAdapter.hasChanges()) {
				try {
					aboutAdapter.buildProfile().save(null);
					aboutAdapter.saveState();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pick image from gallery.
	 */
	private void pickImageFromGallery() {
		// The gallery result comes back under CODE_SELECT_PHOTO and is turned into a file path for
		// cropping.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_PHOTO);
	}

	/**
	 * Sets the listener, also on the dashboard box.
	 * 
	 * @param l
	 *            the listener
	 */
	public final void setListener(final PageActionCallbacks l) {
		// The listener is kept for onActivityCreated, which hands it to a dashboard box created
		// later, and it is forwarded now if the box already exists.
		this.listener = l;
		if (this.dashboardBox != null) {
			this.dashboardBox.setListener(l);
		}
	}

	/**
	 * Loads the posts, the about me data and the photos of the own profile.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	static void loadProfileData(MainTabsFragment fragment) {
		// Does nothing unless the fragment is attached. It needs onActivityCreated to have built
		// the lists, grid adapter and boxes used below.
		if (fragment.isAdded()) {
			Account account = fragment.getDispatcher().getCurrentUser();
			FragmentActivity activity = fragment.getActivity();
			// The empty view shows the posts-empty message formatted with the current user's name.
			TextView emptyView = (TextView) activity.findViewById(ViewIds.empty);
			fragment.tab1ListView.setEmptyView(emptyView);
			emptyView.setText(String.format(
					fragment.getString(StringRes.tab_posts_empty),
					fragment.getDispatcher().getCurrentUser().getName()));
			View footer = new View(activity);
			int footerHeight = fragment.getResources().getDimensionPixelSize(
					ResourceIdConstants.myOwnProfileFragment_footerHeight);
			footer.setLayoutParams(new AbsListView.LayoutParams(-1, footerHeight));
			// Only one footer is ever added, so repeated loads do not stack footer space. For
			// example, a second call sees a count of 1 and skips adding another.
			if (fragment.tab1ListView.getFooterViewsCount() == 0) {
				fragment.tab1ListView.addFooterView(footer);
			}
			// posts is rebuilt on every call and given to a new adapter. Before cached posts are
			// read, a UserIdFilter built from the current user's created time is added to the
			// repository.
			fragment.posts = new ArrayList<>();
			Repository repository = fragment.getDispatcher().getDefaultPostsBO();
			repository.add(new UserIdFilter(fragment.getDispatcher()
					.getCurrentUser().getCreatedTime()));
			ArrayList list;
			long postTime;
			// postTime comes from the first cached post. Long.MIN_VALUE marks that nothing is
			// cached, which triggers the countById request below.
			if (repository != null
					&& (list = fragment.getDispatcher().getDefaultPostsBO().getAll()) != null
					&& list.size() > 0) {
				fragment.posts.addAll(list);
				postTime = ((ChatMessage) list.get(0)).getPostTime();
			} else {
				postTime = Long.MIN_VALUE;
			}
			fragment.postListAdapter = new PostsAdapter(fragment, fragment.posts,
					fragment.getHandler(), fragment.getListenerRegistry(),
					fragment.getCurrentLocation(), fragment.getDisplayHelper(),
					fragment.postDeleteListener, fragment.placeholderBitmap);
			fragment.tab1ListView.setAdapter(fragment.postListAdapter);
			// Nothing cached yet, so load the newest posts from now on
			if (repository != null && postTime == Long.MIN_VALUE) {
				repository.countById(System.currentTimeMillis(),
						fragment.postTimeCallback);
			}
			FragmentActivity aboutActivity = fragment.getActivity();
			Account aboutAccount = fragment.getDispatcher().getCurrentUser();
			// A new questionnaire adapter replaces any earlier one. Its completion percent drives
			// both the top box and the about-me title: for example, 100 clears the highlight and
			// 80 starts it.
			fragment.aboutAdapter = new QuestionnaireAdapter(aboutActivity,
					fragment.getDisplayHelper(), aboutAccount,
					fragment.aboutCallback, fragment.getHandler());
			fragment.tab2ListView.setAdapter(fragment.aboutAdapter);
			float completion = fragment.aboutAdapter.completionPercent();
			fragment.topUserBox.setCompletion(completion);
			fragment.updateAboutMeHighlight(completion);
			fragment.dashboardBox.refresh();
			TopUserBox userBox = fragment.topUserBox;
			// The top box is rebound only when it has no user or shows a different account,
			// compared by created time. Its stats header is then pointed at the account and
			// everything in the box is refreshed.
			if (account != null
					&& (userBox.user == null || userBox.user.getCreatedTime() != account
							.getCreatedTime())) {
				userBox.user = account;
				StatsHeader statsHeader = userBox.statsHeader;
				statsHeader.chatSettings = userBox.user;
				statsHeader.refresh();
				userBox.refreshStats();
				userBox.refreshDisplay();
			}
			// The grid is cleared in both branches, so a repeated load does not add the same ids
			// twice. Null tags leave it empty, and otherwise the tags are passed to addPictures.
			String[] photoIds = account.getTags();
			if (photoIds == null) {
				fragment.photoGridAdapter.clear();
				fragment.photoGridAdapter.notifyDataSetChanged();
			} else {
				fragment.photoGridAdapter.clear();
				fragment.photoGridAdapter.addPictures(photoIds);
				fragment.photoGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * Nothing to do here.
	 */
	@Override
	public final void onImageReady() {
	}

}
