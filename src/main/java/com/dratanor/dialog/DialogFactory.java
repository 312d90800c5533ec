/*
 * Builds a dialog where the user writes a message, attaches a photo and picks a display time, then
 * hands all three to a SubmitCallback. A photo comes from the camera or the gallery and goes to a
 * crop screen. PhotoLoadTask decodes and uploads the cropped file, and UploadCallback stores the
 * upload's result in uploadResult. Activity results come in through onActivityResult, which stores
 * them as pending while the host fragment has no activity, so the host must later call
 * processPendingResult. saveState and restore carry the message, snap time and camera URI across
 * recreation.
 */
package com.dratanor.dialog;

import app.model.Failure;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanor.BaseFragment;
import com.dratanor.ColorResources;
import com.dratanor.LayoutResources;
import com.dratanor.DrataNorApplication;
import com.dratanor.MenuResources;
import com.dratanor.StringRes;
import com.dratanor.StyleIds;
import com.dratanor.ViewIds;
import com.dratanor.prefs.ActivityResult;
import com.dratanor.prefs.BitmapUtils;

import app.model.upload.UploadListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;

public class DialogFactory extends Dialog implements View.OnClickListener {
    /**
     * Also the prefix of the bundle keys below, which ties the keys to this class name.
     */
    static final String TAG = DialogFactory.class.getName();

    public static final String MESSAGE_TEXT_KEY = TAG + "a56568_messageText";
    public static final String SNAP_TIME_KEY = TAG + "a56568_snapTime";
    public static final String CAPTURED_URI_KEY = TAG + "a56568_capturedUri";
    /**
     * Starts every activity for result and supplies the dispatcher and handler used by the upload
     * classes; most steps need its activity attached.
     */
    BaseFragment host;
    /**
     * One listener instance is shared by every upload that PhotoLoadTask starts.
     */
    UploadListener uploadListener = new UploadCallback(this);
    ProgressDialog progressDialog;
    ImageView photoView;
    /**
     * Shown when decoding the cropped file returns null.
     */
    Bitmap placeholderBitmap;
    /**
     * The decoded photo this dialog owns: PhotoLoadTask recycles the previous one on replace, and
     * onStop recycles it.
     */
    Bitmap photoBitmap;
    /**
     * Set by CaptureMenuListener, read when the camera result arrives, and saved and restored
     * through the bundle.
     */
    Uri capturedUri;
    private TextView titleTextView;
    private TextView instructionText;
    private TextView setTimeText;
    private TextView clockText;
    private TextView uploadPhotoText;
    private EditText messageEdit;
    /**
     * Long.MIN_VALUE means no time chosen, -1 means endless, and 5000 or 10000 are milliseconds.
     */
    private long snapTime;
    /**
     * Result held back while the host had no activity; cleared as soon as any result is processed.
     */
    private ActivityResult pendingResult;
    /**
     * When true, sending needs a message, an upload and a time; restore always passes true.
     */
    private boolean requiresAll;
    private Button sendButton;
    private Animation uploadPhotoAnim;
    private Animation setTimeAnim;
    private Animation messageAnim;
    private SubmitCallback submitCallback;
    private PhotoLoadTask uploadTask;

    // upload purposes
    volatile Failure uploadResult;

    /**
     * requestWindowFeature must run before setContentView, and the findViewById lookups below need
     * the content view in place.
     */
    private DialogFactory(BaseFragment hostFragment, int theme, final SubmitCallback submitCallback, boolean requiresAll, String uploadInstruction, Bundle savedState) {
        super(hostFragment.getActivity(), theme);

        host = hostFragment;
        this.requiresAll = requiresAll;
        this.submitCallback = submitCallback;

        // REQUEST FEATURES
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutResources.dialog_snapchat);


        // Starts with no time chosen, which blocks sending until the user picks one.
        snapTime = Long.MIN_VALUE;

        clockText = (TextView) findViewById(ViewIds.snapchat_textViewSetTimeClock);
        instructionText = (TextView) findViewById(ViewIds.snapchat_textViewInstruction);
        uploadPhotoText = (TextView) findViewById(ViewIds.snapchat_textViewUploadPhoto);
        setTimeText = (TextView) findViewById(ViewIds.snapchat_textViewSetTime);
        titleTextView = (TextView) findViewById(ViewIds.snapchat_textViewTitle);
        messageEdit = (EditText) findViewById(ViewIds.snapchat_editTextMessage);
        photoView = (ImageView) findViewById(ViewIds.snapchat_imageViewPhoto);
        sendButton = (Button) findViewById(ViewIds.snapchat_buttonSend);

        // Only the relaxed mode sets a title here; otherwise the layout's own text stays.
        if (!this.requiresAll) {
            titleTextView.setText(StringRes.snapchat_dialog_title);
        }

        // A null instruction is shown as an empty string.
        instructionText.setText(uploadInstruction == null ? "" : uploadInstruction);

        clockText.setOnClickListener(this);
        uploadPhotoText.setOnClickListener(this);
        setTimeText.setOnClickListener(this);
        messageEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Only these two views get context menus; a tap on the clock opens setTimeText's menu
        // through onClick.
        registerForContextMenu(uploadPhotoText);

        registerForContextMenu(setTimeText);

        // CANCELABLE
        setCancelable(true);

        // CANCELABLE ON TOUCH OUTSIDE
        setCanceledOnTouchOutside(true);

        // SET UP DIMENSIONS
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current window attributes and changes only the width, making the dialog span
        // the screen.
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Upload progress dialog: determinate, horizontal and not cancelable. PhotoLoadTask shows
        // it, and the success and cancel runnables dismiss it.
        progressDialog = new ProgressDialog(hostFragment.getActivity());
        progressDialog.setMessage(hostFragment.getActivity().getText(StringRes.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        // The success and cancel runnables set the same mode again after an upload.
        hostFragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Each animation is played on the field that blocks a send.
        uploadPhotoAnim = BitmapUtils.createHighlightAnimation(uploadPhotoText);
        setTimeAnim = BitmapUtils.createHighlightAnimation(setTimeText);
        messageAnim = BitmapUtils.createHighlightAnimation(messageEdit);

        if (savedState != null) {
            String prevMessage = savedState
                    .getString(MESSAGE_TEXT_KEY);
            if (prevMessage != null && messageEdit != null) {
                messageEdit.setText(prevMessage);
            }
            // getLong returns 0 for an absent key, so 0 is skipped. A saved Long.MIN_VALUE passes
            // the check, but setSnapTime matches no branch, so the time stays unset.
            long snapTimeMillis = savedState.getLong(SNAP_TIME_KEY);
            if (snapTimeMillis != 0) {
                setSnapTime(snapTimeMillis);
            }
            capturedUri = savedState.getParcelable(CAPTURED_URI_KEY);
        }

    }

    // FACTORY

    public static DialogFactory create(BaseFragment hostFragment, SubmitCallback callback, boolean requiresAll, String uploadInstruction) {
        return new DialogFactory(hostFragment, StyleIds.DialogTheme, callback, requiresAll, uploadInstruction, null);
    }

    public static DialogFactory restore(BaseFragment hostFragment, SubmitCallback callback, String uploadInstruction, Bundle savedState) {
        // Restored dialogs always use the strict mode, whatever the original used.
        return new DialogFactory(hostFragment, StyleIds.DialogTheme, callback, true, uploadInstruction, savedState);
    }

    /**
     * Writes nothing when messageEdit is null. Otherwise the snap time is written even when unset
     * (Long.MIN_VALUE).
     */
    public final void saveState(Bundle bundle) {
        if (messageEdit != null) {
            String msgText = messageEdit.getText().toString();
            bundle
                    .putString(MESSAGE_TEXT_KEY, msgText);
            bundle.putLong(SNAP_TIME_KEY, snapTime);
            bundle.putParcelable(CAPTURED_URI_KEY, capturedUri);
        }
    }

    /**
     * Call once the host's activity is attached again, to replay a result that arrived while it
     * was missing.
     */
    public final void processPendingResult() {
        if (pendingResult != null) {
            processActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
        }
    }

    @Override
    public void onStop() {
        String logtag = TAG;

        // Removing the bitmaps from the view and from the fields lets them be freed while the
        // dialog is not visible.
        photoView.setImageBitmap(null);
        this.placeholderBitmap = null;

        // Stops a decode still running so its onPostExecute does not start an upload after the
        // dialog stops.
        if (uploadTask != null) {
            if (uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
                uploadTask.cancel(true);
            }
        }

        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        // The view is cleared before recycle so it no longer draws a recycled bitmap.
        if (photoBitmap != null) {
            if (!photoBitmap.isRecycled()) {
                photoView.setImageBitmap(null);
                photoBitmap.recycle();
            }
        }
        photoBitmap = null;

        super.onStop();
    }

    // ON CREATE CONTEXT MENU

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (v == uploadPhotoText) {
            if (DrataNorApplication.getInstance().hasCameraApp()) {
                host.getActivity().getMenuInflater().inflate(MenuResources.get_photo, menu);
            } else {
                // With no camera app there is nothing to choose, so the gallery picker opens at
                // once and an empty menu is shown.
                pickFromGallery();
                host.getActivity().getMenuInflater().inflate(MenuResources.empty_menu, menu);
            }

            // Listeners are attached by item id; items with other ids get none.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                if (item.getItemId() == ViewIds.capture_from_camera) {
                    item.setOnMenuItemClickListener(new CaptureMenuListener(this));
                } else if (item.getItemId() == ViewIds.load_from_gallery) {
                    item.setOnMenuItemClickListener(new GalleryMenuListener(this));
                }
            }
        } else if (v == setTimeText || v == clockText) {
            // Each time option sets snapTime through setSnapTime, which also updates the clock
            // text.
            host.getActivity().getMenuInflater().inflate(MenuResources.snapchat_set_time, menu);

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                if (item.getItemId() == ViewIds.sst_menu_5seconds) {
                    item.setOnMenuItemClickListener(new FiveSecondsListener(this));
                } else if (item.getItemId() == ViewIds.sst_menu_10seconds) {
                    item.setOnMenuItemClickListener(new TenSecondsListener(this));
                } else if (item.getItemId() == ViewIds.sst_menu_endless) {
                    item.setOnMenuItemClickListener(new EndlessListener(this));
                }
            }
        }
    }

    /**
     * The picked image comes back to onActivityResult under request code 248, through the host
     * fragment.
     */
    final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        host.startActivityForResult(intent, 248);
    }

    // INTERFACE METHODS

    @Override
    public void onClick(View v) {
        boolean fitsCondition;

        if (v == sendButton) {
            String messageText = messageEdit.getText().toString();

            // Strict mode needs all three parts: a message, an upload and a time.
            if (this.requiresAll) {
                fitsCondition = messageText.length() > 0 && uploadResult != null && snapTime != Long.MIN_VALUE;
            } else {
                // Relaxed mode sends a message alone, but an upload also needs a time. For
                // example, "hi" with no upload sends, while "hi" with an upload and no time does
                // not.
                fitsCondition = (messageText.length() > 0 && uploadResult == null) ||
                        (messageText.length() > 0 && uploadResult != null && snapTime != Long.MIN_VALUE);
            }

            // After a send, the photo, time and send controls are disabled so the user cannot
            // submit twice; the message field stays enabled.
            if (fitsCondition) {
                if (submitCallback != null) {
                    submitCallback.onSubmit(messageText, uploadResult, snapTime);
                }
                sendButton.setEnabled(false);
                clockText.setEnabled(false);
                uploadPhotoText.setEnabled(false);
                setTimeText.setEnabled(false);
            } else {
                // Only one field is flagged per tap, checked in this order: upload, then time,
                // then message.
                if (uploadResult == null) {
                    uploadPhotoText.setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_red_gray));

                    uploadPhotoText.clearAnimation();

                    uploadPhotoText.startAnimation(uploadPhotoAnim);
                } else if (snapTime == Long.MIN_VALUE) {
                    setTimeText.setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_red_gray));

                    setTimeText.clearAnimation();

                    setTimeText.startAnimation(setTimeAnim);
                } else if (messageText.length() == 0) {
                    messageEdit.setHintTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_red_gray));

                    messageEdit.clearAnimation();

                    messageEdit.startAnimation(messageAnim);
                }
            }
        } else if (v == clockText || v == setTimeText) {
            // The clock and the time label both open the menu registered on setTimeText.
            this.setTimeText.showContextMenu();
        } else if (v == uploadPhotoText) {
            uploadPhotoText.showContextMenu();
        } else if (v == messageEdit) {
            // Tapping the message undoes the red hint and the shake set by a failed send.
            messageEdit
                    .setHintTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_white_gray));
            messageEdit.clearAnimation();
        }
    }

    /**
     * If the host fragment or its activity is missing, the result is stored and
     * processActivityResult runs later from processPendingResult.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String logtag = TAG;
        String logmsg = "onActivityResult() :: Result is " + resultCode + " for " + requestCode + " and has " + data;

        if (host == null || host.getActivity() == null) {
            this.pendingResult = new ActivityResult(requestCode, resultCode, data);
        } else {
            processActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Camera and gallery results yield a file path that is sent to cropping. A crop result
     * (request 5) starts decoding and upload of the cropped file.
     */
    private void processActivityResult(int requestCode, int resultCode, Intent data) {
        String toCropFilePath = null;

        // clear pending result
        pendingResult = null;

        String logtag = TAG;
        String logmsg = "processOnActivityResult() :: Result is " + resultCode + " for " + requestCode + " and has " + data;

        // Gallery pick: the chosen content URI is turned into a file path through the MediaStore
        // DATA column.
        if (requestCode == 248) {
            if (resultCode == Activity.RESULT_OK) {
                Uri mediaUri = data.getData();
                if (mediaUri != null) {

                    // retrieve image path
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = host.getActivity().getContentResolver().query(mediaUri, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            // An empty cursor or a missing column leaves the path null, so no crop
                            // starts.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                toCropFilePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
        } else if (requestCode == 849) {
            if (resultCode == Activity.RESULT_OK) {
                // Tells observers of the captured file's URI that its content has changed.
                host.getActivity().getContentResolver().notifyChange(capturedUri, null);
                toCropFilePath = capturedUri.getPath();
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop screen is asked for "output-path", with "image-path" as the fallback
                // key.
                String path = data.getStringExtra("output-path");
                if (path == null) {
                    path = data.getStringExtra("image-path");
                }
                if (path != null) {
                    // The task decodes the file, shows it, then starts the upload with
                    // uploadListener.
                    uploadTask = new PhotoLoadTask(this, path);
                    uploadTask.execute();
                    uploadPhotoText
                            .setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_white_gray));

                    uploadPhotoText.clearAnimation();
                } else {
                    // A crop result with neither path gets only a toast; the upload label stays as
                    // it was.
                    Toast.makeText(host.getActivity(), "Error while cropping image", Toast.LENGTH_LONG).show();
                }
            }
        }

        logtag = TAG;
        logmsg = "onActivityResult() :: toCropFilePath = " + toCropFilePath;

        if (toCropFilePath != null) {
            String originalPath = toCropFilePath;
            try {
                // The crop writes to a fresh temp file in the cache directory, which is marked to
                // be deleted when the JVM exits.
                File tempFile = File.createTempFile("crop", "img", host.getActivity().getCacheDir());

                tempFile.deleteOnExit();

                toCropFilePath = tempFile.getAbsolutePath();
            } catch (IOException ioe) {
                logtag = TAG;

                // If the temp file can't be made, the crop output path is the source path, so the
                // crop overwrites the source file.
                toCropFilePath = originalPath;
            }

            // The crop result returns under request code 5, which closes the loop above.
            Intent cropIntent = new Intent(host.getActivity(), CropImage.class);
            // input and output paths
            cropIntent.putExtra("image-path", originalPath);
            cropIntent.putExtra("output-path", toCropFilePath);

            // set crop properties
            cropIntent.putExtra("aspectX", 1);
            // Together with aspectX this asks for a square crop (1:1).
            cropIntent.putExtra("aspectY", 1);

            // start the activity - we handle returning in onActivityResult
            host.startActivityForResult(cropIntent, 5);
        }

    }

    /**
     * Any value is stored, but only 5000, 10000 and -1 change the clock text and clear the time
     * highlight.
     */
    final void setSnapTime(long millis) {
        snapTime = millis;
        if (snapTime == 5000L) {
            clockText.setText("5");
            setTimeText.setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_white_gray));

            setTimeText.clearAnimation();
        } else if (snapTime == 10000L) {
            clockText.setText("10");
            setTimeText.setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_white_gray));

            setTimeText.clearAnimation();
        } else if (snapTime == -1L) {
            this.clockText.setText(StringRes.snapchat_dialog_endless_sign);
            setTimeText.setTextColor(this.getContext().getResources().getColorStateList(ColorResources.text_view_button_white_gray));

            setTimeText.clearAnimation();
        }
    }

}
