/*
 * Drives the welcome screen: a list of choices with a footer play button, a card holding the
 * user's message, and a horizontal grid of profile photos with a context menu. Play starts a chain
 * of saves through listener and runnable classes. Each is posted on the handler and reads this
 * fragment's package-visible fields. Photos come from the gallery or the camera, go through a
 * square crop and are uploaded with PhotoUploadListener. setupPhotoViews builds the adapters and
 * needs onActivityCreated to have run first, since it uses listView, topUserBox and headerImage.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.dratanor.chatlist.FourSpinnerAdapter;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.chatlist.WelcomeCard;
import com.dratanor.chatlist.WelcomePicturesAdapter;
import com.dratanor.prefs.ActivityResult;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.view.BlurCallback;
import com.dratanor.view.BlurryBackgroundView;

import app.model.Account;
import app.model.Gender;
import app.model.ProfileEditor;
import app.model.ResultCallback;
import app.model.upload.UploadListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WelcomeFragment extends BaseFragment {
	/**
	 * Shared as the log tag by the photo listeners.
	 */
	static final String TAG = WelcomeFragment.class.getName();
	private TitleBar actionBar;
	private ListView listView;
	Button playButton;
	ImageView headerImage;
	BlurryBackgroundView blurryBackground;
	private AlertDialog alertDialog;
	FourSpinnerAdapter listAdapter;
	ProgressDialog progressDialog;
	ProgressDialog indeterminateProgressDialog;
	WelcomePicturesAdapter gridAdapter;
	TwoWayGridView photosGridView;
	WelcomeCard topUserBox;
	/**
	 * File URI handed to the camera app. It is kept in the saved state so the camera result can
	 * still be read after the fragment is recreated.
	 */
	private Uri captureUri;
	/**
	 * Together with selectedPosition, marks the grid photo the context menu acts on. A null path
	 * and -1 position mean nothing is selected.
	 */
	String selectedPhotoPath;
	int selectedPosition;
	private BlurCallback blurCallback = new WelcomeBlurCallback(WelcomeFragment.this);
	private View.OnClickListener playClickListener = new PlayButtonClickListener(WelcomeFragment.this);
	/**
	 * These listeners are package-visible so the chain can pass them on. welcomeMessageListener
	 * goes to trySend, profileSaveListener to the settings editor, and welcomeSaveListener to the
	 * message save.
	 */
	ResultCallback welcomeMessageListener = new WelcomeMessageListener(WelcomeFragment.this);
	ResultCallback profileSaveListener = new ProfileSaveListener(WelcomeFragment.this);
	ResultCallback welcomeSaveListener = new WelcomeSaveListener(WelcomeFragment.this);
	/**
	 * Optional; WelcomeSaveRunnable calls onLocationChecked on it when the welcome flow finishes.
	 */
	LocationCheckListener listener;
	/**
	 * An activity result that arrived while the fragment had no activity; onResume replays it.
	 */
	private ActivityResult pendingResult;
	private ResultCallback setPhotoListener = new SetPhotoListener(WelcomeFragment.this);
	private ResultCallback deletePhotoListener = new DeletePhotoListener(WelcomeFragment.this);
	/**
	 * Posted in onStart and removed in onStop, so a stop before it fires cancels it.
	 */
	Runnable startupRunnable = new StartupRunnable(WelcomeFragment.this);
	private TwoWayAdapterView.OnItemClickListener itemClickListener = new PhotoGridClickListener(WelcomeFragment.this);
	private UploadListener uploadListener = new PhotoUploadListener(WelcomeFragment.this);
	ResultCallback photoRequestListener = new PhotoRequestListener(WelcomeFragment.this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_welcome, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LocationActivity activity = (LocationActivity) getActivity();
		// Restores only when no URI is held yet, so a value still set on this instance wins over
		// the saved one.
		if ((savedInstanceState != null) && (captureUri == null)) {
			captureUri = savedInstanceState.getParcelable("captureUri");
		}
		// The determinate horizontal dialog shows upload percent. The indeterminate one below
		// covers the profile saves.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getText(StringRes.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the back key cannot close it while a request is pending. The
		// listeners' runnables close it.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		indeterminateProgressDialog = new ProgressDialog(activity);
		indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
		indeterminateProgressDialog.setCancelable(false);
		indeterminateProgressDialog.setIndeterminate(true);
		headerImage = (ImageView) activity.findViewById(ViewIds.fragwlcm_imageView4);
		blurryBackground = (BlurryBackgroundView) activity.findViewById(ViewIds.fragment_welcome_blurryBackgroundView);
		blurryBackground.setImageProvider(getDispatcher());
		ViewGroup topUserContainer = (ViewGroup) activity.findViewById(ViewIds.fragment_welcome_topUserBox);
		ImageLoader imageLoader = getListenerRegistry();
		getCurrentLocation();
		getDisplayHelper();
		topUserBox = new WelcomeCard(activity, topUserContainer, imageLoader);
		ViewGroup actionBarContainer = (ViewGroup) activity.findViewById(ViewIds.fragment_welcome_actionBar);
		actionBar = new TitleBar(activity, actionBarContainer);
		actionBar.setBackVisible(false);
		actionBar.setTitle(getString(StringRes.welcome_title), -1);
		listView = (ListView) activity.findViewById(ViewIds.fragment_welcome_listView1);
		// The play button sits in a footer inflated separately and added to the list, so it
		// scrolls with the list rows.
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(LayoutResources.welcome_lgs_layout, null);
		playButton = (Button) layout.findViewById(ViewIds.welcome_lgs_button1);
		playButton.setText(StringRes.welcome_play);
		// The footer is added here, before setupPhotoViews sets the adapter. Older ListView
		// versions require that order.
		listView.addFooterView(layout);
		playButton.setOnClickListener(playClickListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("captureUri", captureUri);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts startupRunnable after 100 ms instead of running it inside onStart.
		getHandler().postDelayed(startupRunnable, 100L);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Finishes a result that onActivityResult stored while detached.
		if (pendingResult != null) {
			handleActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
		}
	}

	@Override
	public void onStop() {
		// Open dialogs are closed before the activity stops, so no dialog window outlives it.
		if ((alertDialog != null) && (alertDialog.isShowing())) {
			alertDialog.dismiss();
		}
		if ((indeterminateProgressDialog != null) && (indeterminateProgressDialog.isShowing())) {
			indeterminateProgressDialog.dismiss();
		}
		getHandler().removeCallbacks(startupRunnable);
		// The grid is emptied on stop; setupPhotoViews fills it again from the user's tags.
		if (gridAdapter != null) {
			gridAdapter.clear();
			gridAdapter.notifyDataSetChanged();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (blurCallback != null) {
			blurCallback.hide();
		}
		// topUserBox is built in onActivityCreated and released here along with its avatar.
		topUserBox.clearAvatar();
		topUserBox = null;
		if (listAdapter != null) {
			// The adapter is invalidated before the reference is dropped, so the list stops
			// drawing its rows.
			listAdapter.notifyDataSetInvalidated();
			listAdapter = null;
		}
		if (gridAdapter != null) {
			gridAdapter.destroy();
		}
	}

	@Override
	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		// Without an activity there is no content resolver or intent context. The result is stored
		// and handled in onResume.
		if (getActivity() == null) {
			this.pendingResult = new ActivityResult(paramInt1, paramInt2, paramIntent);
			return;
		}
		handleActivityResult(paramInt1, paramInt2, paramIntent);
	}

	private void handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		// Cleared first, so a stored result is consumed only once even if handling fails.
		this.pendingResult = null;
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		String str1 = null;
		// 4679 is the request code openGalleryPicker uses. -1 is Activity.RESULT_OK.
		if (paramInt1 == 4679) {
			if (paramInt2 == -1) {
				try {
					Uri localUri = paramIntent.getData();
					if (localUri != null) {
						// The MediaStore "_data" column holds the file path of the picked image.
						String[] arrayOfString = { "_data" };
						Cursor localMediaCursor = getActivity().getContentResolver().query(localUri, arrayOfString, null, null, null);
						localMediaCursor.moveToFirst();
						str1 = localMediaCursor.getString(localMediaCursor.getColumnIndex(arrayOfString[0]));
						localMediaCursor.close();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), StringRes.select_photo_error, 1).show();
					e.printStackTrace();
					str1 = null;
				}
			}
		} else if (paramInt1 == 9776) {
			if (paramInt2 == -1) {
				getActivity().getContentResolver().notifyChange(this.captureUri, null);
				str1 = this.captureUri.getPath();
			}
		} else if ((paramInt1 == 5638) && (paramInt2 == -1)) {
			String str2 = paramIntent.getStringExtra("output-path");
			if (str2 == null) {
				str2 = paramIntent.getStringExtra("image-path");
			}
			if (str2 != null) {
				// Progress is set to 1 before showing, so the bar starts slightly filled until
				// PhotoUploadListener reports real percentages.
				this.progressDialog.setProgress(1);
				this.progressDialog.show();
				getDispatcher().uploadFile(str2, uploadListener);
			} else {
				Toast.makeText(getActivity(), "Error while cropping image", Toast.LENGTH_LONG).show();
			}
		}
		// A source path from the gallery or camera goes to the crop screen with a 1:1 aspect. Its
		// result re-enters this method as 5638.
		if (str1 != null) {
			String str9;
			try {
				// The crop output goes to a temp file in the app cache, removed when the VM exits.
				File localFile2 = File.createTempFile("crop", "img", getActivity().getCacheDir());
				localFile2.deleteOnExit();
				str9 = localFile2.getAbsolutePath();
			} catch (IOException e2) {
				String str4 = TAG;
				str9 = str1;
			}
			Intent localIntent = new Intent(getActivity(), CropImage.class);
			localIntent.putExtra("image-path", str1);
			localIntent.putExtra("output-path", str9);
			localIntent.putExtra("aspectX", 1);
			localIntent.putExtra("aspectY", 1);
			startActivityForResult(localIntent, 5638);
			return;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
		super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
		TwoWayAdapterView.AdapterContextMenuInfo localContextMenuInfo;
		// Only the photo grid gets a menu here; other views keep the default from super.
		if (paramView == this.photosGridView) {
			localContextMenuInfo = (TwoWayAdapterView.AdapterContextMenuInfo) paramContextMenuInfo;
			// A long-press with a valid position records that grid item's text as the selected
			// path.
			if ((localContextMenuInfo != null) && (localContextMenuInfo.position >= 0)) {
				this.selectedPhotoPath = this.gridAdapter.getItem(localContextMenuInfo.position).toString();
			}
			// With nothing selected an empty menu is inflated, so no photo actions appear.
			if ((this.selectedPosition == -1) && (this.selectedPhotoPath == null)) {
				getActivity().getMenuInflater().inflate(MenuResources.empty_menu, paramContextMenu);
			} else if (this.selectedPosition == this.gridAdapter.getCount() - 1) {

				if (DrataNorApplication.getInstance().hasCameraApp()) {
					getActivity().getMenuInflater().inflate(MenuResources.get_photo, paramContextMenu);
				} else {
					// user has no camera app installed, so try to get a picture from gallery only
					openGalleryPicker();
					getActivity().getMenuInflater().inflate(MenuResources.empty_menu, paramContextMenu);
				}
			} else {
				// Any other position gets the set-as-profile and delete actions.
				getActivity().getMenuInflater().inflate(MenuResources.photos_grid_menu, paramContextMenu);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean processed = true;
		// Context item events reach every fragment, so items are handled only while this one is
		// visible. Otherwise they go to super.
		if (getUserVisibleHint()) {
			if (item.getItemId() == ViewIds.capture_from_camera) {
				Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The file name is built from the current time as yyyyMMdd_HHmmss. A fixed locale
				// keeps the digits independent of the device locale.
				String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMAN).format(new Date());
				captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), str + ".jpg"));
				localIntent.putExtra("output", captureUri);
				startActivityForResult(localIntent, 9776);
			} else if (item.getItemId() == ViewIds.load_from_gallery) {
				openGalleryPicker();
			} else if (item.getItemId() == ViewIds.photos_grid_set_as_profile) {
				ProfileEditor editor = getDispatcher().getCurrentUser().getEditor(false);
				// The selected path is stored through setNationality and saved. SetPhotoListener
				// reports the result and the dialog blocks input meanwhile.
				editor.setNationality(selectedPhotoPath);
				editor.save(setPhotoListener);
				indeterminateProgressDialog.show();
			} else if (item.getItemId() == ViewIds.photos_grid_delete) {
				ProfileEditor editor = getDispatcher().getCurrentUser().getEditor(false);
				// Deletion sends the selected path as a one-element tags array, saved with
				// deletePhotoListener.
				editor.setTags(new String[] { selectedPhotoPath });
				editor.save(deletePhotoListener);
				indeterminateProgressDialog.show();
			} else {
				processed = super.onContextItemSelected(item);
			}
		} else {
			processed = super.onContextItemSelected(item);
		}
		return processed;
	}

	private void openGalleryPicker() {
		// Its result returns to handleActivityResult with request code 4679.
		Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent, 4679);
	}

	@Override
	public final void refresh() {
		super.refresh();
		if (topUserBox != null) {
			topUserBox.refresh();
		}
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onImageCacheUpdated2() {
		if (topUserBox != null) {
			topUserBox.onImageReady();
		}
		if (gridAdapter != null) {
			gridAdapter.onImageReady();
		}
	}


	public final void setListener(LocationCheckListener locationCheckListener) {
		this.listener = locationCheckListener;
	}

	public final void setupPhotoViews() {
		// Returns early when the fragment is not attached, because everything below needs the
		// activity.
		if (!isAdded()) {
			return;
		}

		listAdapter = new FourSpinnerAdapter(getActivity(), getDisplayHelper(), getLocationStore(), getHandler(), getDispatcher().getCurrentUser());
		listView.setAdapter(listAdapter);
		Account user = getDispatcher().getCurrentUser();
		FragmentActivity activity = getActivity();
		// Any gender other than WOMAN, including null, counts as male for the grid adapter.
		boolean male = getDispatcher().getCurrentUser().getGender() != Gender.WOMAN;
		photosGridView = (TwoWayGridView) activity.findViewById(ViewIds.fragment_welcome_twoWayGridView_pictures);
		gridAdapter = new WelcomePicturesAdapter(getActivity(), new ArrayList(), getHandler(), getListenerRegistry(), male);
		photosGridView.setAdapter(gridAdapter);
		photosGridView.setOnItemClickListener(itemClickListener);
		registerForContextMenu(photosGridView);
		topUserBox.setUser(user);
		String[] pictures = user.getTags();
		// A user with no tags gets an empty grid. Otherwise the grid is refilled from the tags in
		// their order.
		if (pictures == null) {
			gridAdapter.clear();
			gridAdapter.notifyDataSetChanged();
		} else {
			gridAdapter.clear();
			gridAdapter.addPictures(pictures);
			gridAdapter.notifyDataSetChanged();
		}
		if (blurCallback != null) {
			// The blur picture starts below the header image: its top plus its height.
			blurCallback.showPicture(user.getDescription(), headerImage.getTop() + headerImage.getHeight());
		}
	}

}
