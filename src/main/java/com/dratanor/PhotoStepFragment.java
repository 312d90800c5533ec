/*
 * Lets the user pick a gallery image or take a camera photo, passes it through the CropImage
 * activity at a 1:1 aspect, then shows the cropped file and uploads it through the dispatcher.
 * UploadCallback reports progress, success and cancellation onto the handler and stores the
 * upload's Failure object in the shared profile's location field. The More button calls
 * PhotoSubmitListener.onSubmit only once that location exists with a null cause. Work that needs
 * the icon view's size retries every 100 ms, up to 30 times, until the view has a height, and
 * results that arrive with no activity attached are held until onResume.
 */
package com.dratanor;

import app.model.upload.UploadListener;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.ActivityResult;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.profile.UserProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoStepFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PhotoStepFragment.class.getName();

    /**
     * Request codes that processResult uses to tell gallery, camera and crop results apart.
     */
    private static final int REQ_PICK_IMAGE_LEGACY = 0xdbb8;
    private static final int REQ_TAKE_PHOTO_LEGACY = 0xdbb9;
    private static final int REQ_CROP_IMAGE = 0x1605;

    /**
     * Receives upload events for the cropped photo; it writes signUpInfo.location and posts
     * runnables that use progressDialog.
     */
    private UploadListener uploadCallback = new UploadCallback(this);

    private TitleBar actionBar;
    private Button moreButton;
    ProgressDialog progressDialog;
    ImageView userIconView;
    private ImageView cameraIconView;

    /**
     * Counts delayed setSignUpInfo retries; RetrySignUpInfoRunnable raises it and setSignUpInfo
     * resets it to 0 on success or after 30 tries.
     */
    int signUpRetryCount = 0;
    volatile UserProfile signUpInfo;

    /**
     * File URI the camera writes to; it is saved in onSaveInstanceState and restored in onCreate
     * so the camera result can still find the file after the fragment is recreated.
     */
    private Uri capturedPhotoUri;
    private PhotoSubmitListener listener;
    /**
     * A result held by onActivityResult while no activity was attached; onResume replays it and
     * processResult clears it.
     */
    private ActivityResult pendingResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            final String capturedPhotoUriString = savedInstanceState.getString("capturedPhotoUri");
            if (capturedPhotoUriString != null) {
                this.capturedPhotoUri = Uri.parse(capturedPhotoUriString);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(LayoutResources.fragment_registration_step_3, container, false);

        return layout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getText(StringRes.please_wait));
        // Horizontal and determinate so ProgressUpdateRunnable can set upload progress values.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        moreButton = (Button) activity.findViewById(ViewIds.rs3_buttonMore);
        userIconView = (ImageView) activity.findViewById(ViewIds.imageViewUserPickedIcon);
        cameraIconView = (ImageView) activity.findViewById(ViewIds.imageViewCameraIcon);

        moreButton.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        cameraIconView.setOnClickListener(this);

        // Clicks on the icon and camera views open this view's context menu, which
        // onCreateContextMenu fills.
        registerForContextMenu(userIconView);

        actionBar = new TitleBar((LocationActivity) activity, (ViewGroup) activity.findViewById(ViewIds.fragment_regstp3_actionBar));
        actionBar.setTitle(getString(StringRes.reg_step_3_title), -1);

        // Shows the current profile photo or a default icon straight away.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingResult != null) {
            // handle a result that arrived while the fragment was detached
            processResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
        }

        refresh();

        BitmapUtils.cleanUpCache(getActivity(), getHandler());
    }

    @Override
    public void onStop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the reference to the last shown bitmap without recycling it.
        photoBitmap = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (capturedPhotoUri != null) {
            outState.putString("capturedPhotoUri", capturedPhotoUri.toString());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // without an activity the result is kept until onResume
        if (this.getActivity() == null) {
            pendingResult = new ActivityResult(requestCode, resultCode, data);
            return;
        }

        processResult(requestCode, resultCode, data);
    }

    public final void processResult(final int requestCode, final int resultCode, final Intent data) {
        // Cleared first so onResume never replays a result that has already been handled.
        pendingResult = null;

        super.onActivityResult(requestCode, resultCode, data);

        String imagePath = null;

        if (requestCode == REQ_PICK_IMAGE_LEGACY) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri selectedImageUri = data.getData();

                if (selectedImageUri != null) {
                    // Looks up the file path of the picked content in the MediaStore DATA column;
                    // a null cursor, no row or a missing column leaves imagePath null and no crop
                    // starts.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (columnIndex >= 0) {
                                    picturePath = cursor.getString(columnIndex);
                                }
                            }
                        }
                        finally {
                            cursor.close();
                        }
                    }

                    imagePath = picturePath;
                }
            }
        }

        else if (requestCode == REQ_TAKE_PHOTO_LEGACY) {
            if (resultCode == Activity.RESULT_OK) {
                // Notifies observers of the camera file's URI, then uses its file path as the crop
                // input; capturedPhotoUri comes from onContextItemSelected or the restored state.
                this.getActivity().getContentResolver().notifyChange(capturedPhotoUri, null);

                imagePath = capturedPhotoUri.getPath();
            }
        }

        else if (requestCode == REQ_CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo is scaled to this view, so its height must be positive; at zero the
                // same result is retried through RetryCropRunnable every 100 ms, and after 30
                // tries, about 3 seconds, the counter resets and the cropped result is dropped.
                int profileW = userIconView.getHeight();

                if (profileW <= 0) {

                    if (cropRetryCount < 30) {
                        // retry once the view has been laid out
                        getHandler().postDelayed(new RetryCropRunnable(this, requestCode, resultCode, data), 100L);

                    }

                    else {
                        cropRetryCount = 0;
                    }

                    return;
                }

                // Reset so a later crop gets its own 30 retries.
                cropRetryCount = 0;

                String imageOutputPath = data.getStringExtra("output-path");

                if (imageOutputPath == null) {
                    // fall back to the input path
                    imageOutputPath = data.getStringExtra("image-path");
                }

                if (imageOutputPath != null) {
                    if (signUpInfo != null) {
                        // replace user reference with the cropped file
                        signUpInfo.occupation = imageOutputPath;
                    }

                    // The cropped path is kept in occupation and shown before the upload starts,
                    // so refresh and LoadPhotoRunnable show the same file later.
                    showPhoto(imageOutputPath);

                    // The dialog starts at progress 1; runnables posted by UploadCallback update
                    // and dismiss it.
                    progressDialog.setProgress(1);
                    progressDialog.show();

                    getDispatcher().uploadFile(imageOutputPath, uploadCallback);
                }
                else {
                    Toast.makeText(this.getActivity(), "Error while cropping image", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Gallery and camera results continue here; a crop result leaves imagePath null and ends
        // above.
        if (imagePath != null) {
            String outputPath;

            try {
                // The crop writes to a new temp file in the cache directory, marked for deletion
                // when the VM exits; if creating it fails, the crop output path is the source path
                // itself.
                final File tempFile = File.createTempFile("crop", "img", getActivity().getCacheDir());
                tempFile.deleteOnExit();

                outputPath = tempFile.getAbsolutePath();
            }
            catch (IOException e) {
                outputPath = imagePath;
            }

            // start cropping picture
            final Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", imagePath);
            intent.putExtra("output-path", outputPath);
            // An aspect of 1 by 1 asks the cropper for a square image.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // Its result comes back to processResult under REQ_CROP_IMAGE.
            startActivityForResult(intent, REQ_CROP_IMAGE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater reader;

        super.onCreateContextMenu(menu, v, menuInfo);

        if (v == userIconView || v == cameraIconView) {
            // With a camera app the menu offers camera and gallery; without one the gallery picker
            // opens at once and an empty menu is inflated.
            if (DrataNorApplication.getInstance().hasCameraApp()) {
                reader = getActivity().getMenuInflater();
                reader.inflate(MenuResources.get_photo, menu);
            }
            else {
                pickFromGallery();

                reader = getActivity().getMenuInflater();
                reader.inflate(MenuResources.empty_menu, menu);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = false;

        // Context item events reach every fragment, so only the visible one acts on them.
        if (this.getUserVisibleHint()) {

            if (item.getItemId() == ViewIds.capture_from_camera) {
                consumed = true;

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera file is named by a yyyyMMdd_HHmmss time stamp plus .jpg in external
                // storage.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMAN);
                final String timeStamp = dateFormat.format(new Date());
                capturedPhotoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedPhotoUri);

                startActivityForResult(intent, REQ_TAKE_PHOTO_LEGACY);
            }

            else if (item.getItemId() == ViewIds.load_from_gallery) {
                consumed = true;

                pickFromGallery();
            }
        }

        // Items this fragment doesn't handle go to the superclass.
        if (!consumed) {
            consumed = super.onContextItemSelected(item);
        }

        return consumed;
    }

    private void pickFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image MIME type; the result returns under REQ_PICK_IMAGE_LEGACY.
        intent.setType("image/*");

        startActivityForResult(intent, REQ_PICK_IMAGE_LEGACY);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == moreButton.getId()) {
            if (listener != null) {
                // Submits only after an upload result exists: location is set by
                // UploadCallback.onSuccess, and a non-null cause is one that UploadSuccessRunnable
                // reports as an error.
                if (signUpInfo != null && signUpInfo.location != null && signUpInfo.location.getCause() == null) {
                    listener.onSubmit();
                }
                // ... else do nothing
            }
        }

        else if (v.getId() == userIconView.getId() || v.getId() == cameraIconView.getId()) {
            // Both views open the menu registered on userIconView.
            userIconView.showContextMenu();
        }
    }

    /**
     * The bitmap currently shown; showPhoto recycles the previous one when replacing it.
     */
    Bitmap photoBitmap;

    /**
     * Counts RetryCropRunnable attempts for processResult's crop branch.
     */
    int cropRetryCount;

    @Override
    public final void refresh() {
        super.refresh();

        if (signUpInfo != null) {
            // A null or empty photo path shows the default icon chosen by verified; otherwise
            // LoadPhotoRunnable loads the photo after one second.
            if (signUpInfo.occupation == null || signUpInfo.occupation.length() <= 0) {
                if (signUpInfo.verified) {
                    userIconView.setImageResource(DrawableRes.registration_step_3_user_icon_man);
                }

                else {
                    userIconView.setImageResource(DrawableRes.registration_step_3_user_icon_woman);
                }

                return;
            }

            getHandler().postDelayed(new LoadPhotoRunnable(this), 1000L);
        }

        else {
            // With no profile the woman icon is shown.
            userIconView.setImageResource(DrawableRes.registration_step_3_user_icon_woman);
        }
    }

    /**
     * Stores the profile and, once it holds both an upload result and a photo path, shows the
     * photo. A null profile throws NullPointerException; userIconView is read, so
     * onActivityCreated must have run.
     */
    public final void setSignUpInfo(final UserProfile signUpInfo) {
        if (signUpInfo == null) {
            throw new NullPointerException("SignUpInfoStruct can't be null.");
        }

        this.signUpInfo = signUpInfo;

        if (signUpInfo.location == null || signUpInfo.occupation == null) {
            return;
        }

        // A zero height means the view isn't laid out yet: RetrySignUpInfoRunnable calls this
        // again after 100 ms, up to 30 times, after which the counter resets and the photo is not
        // shown.
        int profileW = userIconView.getHeight();

        if (profileW <= 0) {

            if (signUpRetryCount < 30) {
                // retry once the view has been laid out
                getHandler().postDelayed(new RetrySignUpInfoRunnable(this, signUpInfo), 100L);

            }
            else
                signUpRetryCount = 0;

            return;
        }

        signUpRetryCount = 0;
        showPhoto(signUpInfo.occupation);
    }

    public final void setListener(PhotoSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the file scaled to the view; a null load keeps the old image and bitmap. The previous
     * bitmap is recycled only after the view shows the new one, so the view never draws a recycled
     * bitmap.
     */
    private void showPhoto(final String initialPhotoPath) {
        final int w = userIconView.getWidth();
        final int h = userIconView.getHeight();
        final Bitmap photo = BitmapUtils.loadScaledBitmap(w, h, initialPhotoPath);

        if (photo != null) {
            userIconView.setImageBitmap(photo);

            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
            }

            photoBitmap = photo;
        }
    }
}
