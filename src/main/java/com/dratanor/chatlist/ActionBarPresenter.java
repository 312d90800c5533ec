/*
 * Connects the action bar's buttons, title, avatar and a sliding highlight bar to a page-selection
 * callback, and keeps the user area in step with the current account. The constructor finds every
 * view under the parent and sends all their clicks to onClick. It also registers with the image
 * loader, so that onImageReady can redraw the avatar. onClick and selectItem map views to page
 * indices and move the shine view under the chosen one. setCurrentUser2 moves the account listener
 * to the new account and switches between the login button and the name/avatar block. detach
 * removes those registrations and the pending refresh task.
 */
package com.dratanor.chatlist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Account;
import app.model.AccountListener;

import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.view.SlidingShineView;

public class ActionBarPresenter implements View.OnClickListener, AdapterListener {
    /**
     * Tag name to use in the log.
     */
    private static final String TAG = ActionBarPresenter.class.getName();
    private TextView homeButton;
    private TextView secondButton;
    private TextView titleText;
    private ImageView menuLeftButton;
    private ImageView menuRightButton;
    private ImageView avatarView;
    private TextView thirdButton;
    LinearLayout userInfoLayout;
    TextView loginButton;
    Account cubo;
    RelativeLayout actionBarLayout;
    SlidingShineView shineView;
    private MenuCallbacks clickListener;
    private ImageLoader imageProvider;
    private Bitmap defaultAvatar;
    /**
     * The same instance is added to and removed from each account, so the removals in
     * setCurrentUser2 and detach match the earlier add.
     */
    private AccountListener userListener = new HandlerRefreshListener(this);
    Handler handler;
    /**
     * detach removes this exact instance from handler, so any posting of it must use this field.
     */
    Runnable refreshTask = new ChatStateRunnable(this);

    /**
     * Creates a new instance of this view presenter.
     *
     * @param parent          the view group where to attach the views.
     * @param imageProvider   the image provider for user avatars
     * @param handler         the handler to use when posting events in the Ui thread.
     * @param clickListener   the click listener to be notified for the buttons that are clicked
     * @param defaultImageRes the bitmap shown when no avatar image is available
     * @throws NullPointerException if any argument except the default bitmap is null.
     */
    public ActionBarPresenter(ViewGroup parent, ImageLoader imageProvider, Handler handler, MenuCallbacks clickListener, Bitmap defaultImageRes) {
        // Only the default bitmap may be null. If it is, updateAvatar falls back to setting a null
        // bitmap, which clears the avatar.
        if (parent == null) {
            throw new NullPointerException("ViewGroup can't be null.");
        } else if (imageProvider == null) {
            throw new NullPointerException("UserImageProvider can't be null.");
        } else if (handler == null) {
            throw new NullPointerException("Handler can't be null.");
        } else if (clickListener == null) {
            throw new NullPointerException("OnActionBarButtonClickListener can't be null.");
        }

        this.handler = handler;
        this.defaultAvatar = defaultImageRes;
        this.imageProvider = imageProvider;
        this.clickListener = clickListener;
        // Paired with removeListener in detach.
        this.imageProvider.addListener(this);
        // If an id is missing, the setOnClickListener calls below throw NullPointerException. If
        // the layout holds a different view type, the cast throws ClassCastException.
        this.loginButton = (TextView) parent.findViewById(ViewIds.actionbar_imageView1);
        this.homeButton = (TextView) parent.findViewById(ViewIds.actionbar_imageView2);
        this.secondButton = (TextView) parent.findViewById(ViewIds.actionbar_imageView3);
        this.thirdButton = (TextView) parent.findViewById(ViewIds.actionbar_imageView4);
        this.titleText = (TextView) parent.findViewById(ViewIds.actionbar_textView1);
        this.menuLeftButton = (ImageView) parent.findViewById(ViewIds.actionbar_imageViewMenuLeft);
        this.menuRightButton = (ImageView) parent.findViewById(ViewIds.actionbar_imageViewMenuRight);
        this.avatarView = (ImageView) parent.findViewById(ViewIds.actionbar_imageViewAvatar);
        this.actionBarLayout = (RelativeLayout) parent.findViewById(ViewIds.actionbar_relativeLayout1);
        this.userInfoLayout = (LinearLayout) parent.findViewById(ViewIds.actionbar_linearLayout1);
        this.shineView = (SlidingShineView) parent.findViewById(ViewIds.actionbar_slidingShineView);
        this.loginButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.thirdButton.setOnClickListener(this);
        this.menuLeftButton.setOnClickListener(this);
        this.menuRightButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.titleText.setOnClickListener(this);
        // The new Handler is bound to the looper of the constructing thread, not to the handler
        // argument. The constructor must therefore run on a looper thread, and the slider update
        // runs 200 ms later.
        new Handler().postDelayed(new SliderCenterUpdater(this), 200);
    }

    @Override
    public void onClick(View view) {
        // These three views all select page 1, and the shine is centred on the whole bar layout
        // rather than on the tapped view.
        if (view == loginButton || view == titleText || view == avatarView) {
            clickListener.onPageSelected(1);
            moveShineTo(actionBarLayout);
        } else if (view == homeButton) {
            clickListener.onPageSelected(2);
            moveShineTo(homeButton);
        } else if (view == secondButton) {
            clickListener.onPageSelected(3);
            moveShineTo(secondButton);
        } else if (view == thirdButton) {
            clickListener.onPageSelected(4);
            moveShineTo(thirdButton);
        } else if (view == menuLeftButton && !menuRightButton.isPressed() && !menuRightButton.isSelected()) {
            clickListener.onProfileOpened();
            // Aligns the shine's end with the left menu's right edge: left 0 and width 48 give
            // moveToEnd(48).
            shineView.moveToEnd(menuLeftButton.getLeft() + menuLeftButton.getWidth());
        } else if (view == menuRightButton && !menuLeftButton.isPressed() && !menuLeftButton.isSelected()) {
            clickListener.onChatOpened();
            shineView.moveTo(menuRightButton.getLeft());
        }
    }

    /**
     * Detach all the resources used by this presenter. This will unregister the listeners and
     * remove any pending tasks.
     */
    public final void detach() {
        String tag = TAG;
        // Drops any refreshTask still queued on the handler.
        handler.removeCallbacks(refreshTask);
        if (cubo != null) {
            cubo.removeAccountListener(userListener);
        }
        // With cubo cleared, a later setCurrentUser2 call takes the first-account path and doesn't
        // remove the listener from the old account again.
        cubo = null;
        shineView.release();
        this.imageProvider.removeListener(this);
    }

    @Override
    public final void onImageReady() {
        String tag = TAG;
        updateAvatar();
    }

    /**
     * Listener moves: from null to account A it is added to A; from A to B it is removed from A
     * and added to B; for the same A it is left alone, so it is never added twice. A logged-in
     * account shows the name/avatar block, while a logged-out account or null shows the login
     * button.
     */
    public final void setCurrentUser2(Account cubo) {
        String tag = TAG;
        String msg = "setCurrentUser() :: " + cubo;
        if (this.cubo == null) {
            if (cubo != null) {
                cubo.addAccountListener(userListener);
            }
        } else if (this.cubo != cubo) {
            this.cubo.removeAccountListener(userListener);
            if (cubo != null) {
                cubo.addAccountListener(userListener);
            }
        }

        this.cubo = cubo;
        if (cubo != null) {
            if (cubo.isLoggedIn()) {
                this.loginButton.setVisibility(View.GONE);
                // Must come before updateAvatar, which does nothing unless this block is visible.
                this.userInfoLayout.setVisibility(View.VISIBLE);
                this.updateTitle();
                this.updateAvatar();
            } else {
                this.userInfoLayout.setVisibility(View.GONE);
                this.loginButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.userInfoLayout.setVisibility(View.GONE);
            this.loginButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Index 0 is the left menu, 1 to 4 are the same pages as in onClick, and 5 is the right menu.
     * Any other value leaves the shine where it is.
     */
    public final void selectItem(int index) {
        if (index == 0) {
            shineView.moveToEnd(menuLeftButton.getLeft() + menuLeftButton.getWidth());
        } else if (index == 1) {
            moveShineTo(actionBarLayout);
        } else if (index == 2) {
            moveShineTo(homeButton);
        } else if (index == 3) {
            moveShineTo(secondButton);
        } else if (index == 4) {
            moveShineTo(thirdButton);
        } else if (index == 5) {
            shineView.moveTo(menuRightButton.getLeft());
        }
    }

    private void moveShineTo(View view) {
        // Float division keeps half pixels: left 100 and width 45 give a centre of 122.5.
        shineView.moveToCenter(view.getLeft() + view.getWidth() / 2.0f);
    }

    /**
     * Needs a non-null cubo, or getName throws NullPointerException. A null or empty name shows an
     * empty title.
     */
    final void updateTitle() {
        String name = cubo.getName();

        if (name != null && name.length() > 0) {
            titleText.setText(name);
        } else {
            titleText.setText("");
        }
    }

    /**
     * Runs only while the user block is visible; otherwise the avatar is left unchanged. It shows
     * the default bitmap when there is no account or no description, when the view is not measured
     * yet, or when the loader returns null.
     */
    final void updateAvatar() {
        if (userInfoLayout.getVisibility() == View.VISIBLE) {
            if (cubo != null) {
                if (imageProvider != null && cubo.getDescription() != null) {
                    // Width is 0 before layout, so no size can be requested yet. The default shows
                    // until a later onImageReady or setCurrentUser2 call runs this again.
                    if (avatarView.getWidth() > 0) {
                        Bitmap bitmap = imageProvider.getBitmapOfType(cubo.getDescription(), avatarView.getWidth(), avatarView.getHeight(), 3);

                        if (bitmap != null) {
                            avatarView.setImageBitmap(bitmap);
                            return;
                        }
                    }
                }

            }
            avatarView.setImageBitmap(defaultAvatar);
        }
    }

}
