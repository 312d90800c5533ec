/*
 * Holds and drives the views of one match-game page: avatar, name and age, city, distance, status
 * badges, a strip of small photos, an ImageSwitcher for the large photo with arrows, and quick
 * message buttons. setUbo2 binds a user and listens for that user's changes, which lead to
 * refresh. setLargePhoto is where all photo paging goes: arrow taps, small-photo slot picks and
 * image-ready events pass through it. It chooses the slide direction, arrow visibility and
 * preloading. Once destroy has run, the public methods do nothing, and posted runnables are
 * cancelled.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratanor.AnimationResources;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.ResourceIdConstants;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;

import app.model.Account;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;

public class MatchGameItem implements AdapterListener
{
	 static final String TAG = MatchGameItem.class.getName();
	private View.OnClickListener clickListener;
	private OnNextClickedListener quickButtonsCallback;
	private UserListener uboListener;
	/**
	 * Package-visible so RequestStatusListener and UboChangeListener can post these runnables on
	 * the handler.
	 */
	Runnable refreshRunnable;
	Runnable quickButtonsRunnable;
	private ResultCallback requestStatusListener;
	private ImageLoader photoLoader;
	private Context context;
	Handler handler;
	Account cubo;
	MatchGameAdapter adapter;
	private Animation slideInRightAnim;
	private Animation slideInLeftAnim;
	private Animation slideOutRightAnim;
	private Animation slideOutLeftAnim;
	private Animation fadeInAnim;
	private PhotoSlotGroup smallPhotos;
	private OnSlotSelectedListener largePhotoListener;
	/**
	 * The avatar and the arrows are package-visible because ItemClickListener2 identifies a click
	 * by comparing the view with these fields.
	 */
	ImageView avatarView;
	private ImageView badgeView;
	ImageView leftArrow;
	ImageView rightArrow;
	private ImageView infoIcon;
	private TextView nameAgeText;
	private TextView distanceText;
	private TextView cityText;
	/**
	 * largePhotoPos is the photo index last requested for display, or -1 for none. It is clamped
	 * to the last of at most six photos.
	 */
	int largePhotoPos;
	/**
	 * largePhotoActualPos is the index last actually sent to the loader. setLargePhoto compares it
	 * with the new index to choose the slide direction, and with largePhotoPos to force preloading
	 * after a request that was skipped.
	 */
	private int largePhotoActualPos;
	private ImageSwitcher photoSwitcher;
	private LinearLayout infoLayout;
	private Drawable onlineIcon;
	private Drawable awayIcon;
	private Drawable offlineIcon;
	private int imageSwitcherWidth;
	private int imageSwitcherHeight;
	private int avatarSize;
	 MessageButtonsView quickButtons;
	private ProgressBar photoProgress;
	private Location location;
	 /**
	  * The user currently bound, null for the placeholder page; the helper listeners read it to
	  * ignore callbacks for a user no longer shown.
	  */
	 UserEntity ubo;
	private boolean destroyed;

	/**
	 * Builds the helper listeners and runnables first, because the click listener, quick buttons
	 * and photo strip below receive them. It then finds the child views by id, loads the fade and
	 * four slide animations and the status icons, and reads the view sizes in pixels.
	 */
	public MatchGameItem(Context context, View view, Handler handler, ImageLoader imageLoader, ReadyCheck permissionChecker, BackStackController historyStack, Account account, MatchGameAdapter adapter)
	{
		 clickListener = new ItemClickListener2(this);
		 quickButtonsCallback = new AdapterNotifier(this);
		 largePhotoListener = new PhotoIndexListener(this);
		 uboListener = new UboChangeListener(this);
		 refreshRunnable = new RefreshRunnable2(this);
		 quickButtonsRunnable = new QuickButtonsRefreshRunnable(this);
		 requestStatusListener = new RequestStatusListener(this);
		this.context = context;
		this.handler = handler;
		photoLoader = imageLoader;
		cubo = account;
		this.adapter = adapter;
		destroyed = false;
		if (imageLoader != null) {
			imageLoader.addListener(this);
		}
		avatarView = (ImageView)view.findViewById(ViewIds.fragment_matchGame_userAvatarImageView);
		badgeView = (ImageView)view.findViewById(ViewIds.fragment_matchGame_imageView5);
		rightArrow = (ImageView)view.findViewById(ViewIds.fragment_matchGame_imageViewRight);
		leftArrow = (ImageView)view.findViewById(ViewIds.fragment_matchGame_imageViewLeft);
		infoIcon = (ImageView)view.findViewById(ViewIds.fragment_matchGame_imageView4);
		nameAgeText = (TextView)view.findViewById(ViewIds.fragment_matchGame_textView2);
		distanceText = (TextView)view.findViewById(ViewIds.fragment_matchGame_textView3);
		cityText = (TextView)view.findViewById(ViewIds.fragment_matchGame_textView4);
		photoSwitcher = (ImageSwitcher)view.findViewById(ViewIds.fragment_matchGame_imageSwitcher1);
		photoProgress = (ProgressBar)view.findViewById(ViewIds.fragment_matchGame_progressBar1);
		infoLayout = (LinearLayout)view.findViewById(ViewIds.fragment_matchGame_linearLayout1);
		avatarView.setOnClickListener(clickListener);
		rightArrow.setOnClickListener(clickListener);
		leftArrow.setOnClickListener(clickListener);
		// The factory supplies the switcher's two child ImageViews.
		photoSwitcher.setFactory(new PhotoViewFactory(this, context));
		// Request results come back to requestStatusListener. The buttons' next action goes to
		// quickButtonsCallback, which asks the adapter to update navigation.
		quickButtons = new MessageButtonsView((ViewGroup)view.findViewById(ViewIds.fragment_matchGame_qbb1), requestStatusListener, permissionChecker, historyStack, handler, context, quickButtonsCallback);
		// Selecting a slot calls largePhotoListener, which passes the index on to setLargePhoto.
		smallPhotos = new PhotoSlotGroup(context, (ViewGroup)view.findViewById(ViewIds.fragment_matchGame_splPhotosLayout1), imageLoader, largePhotoListener);
		fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		slideInLeftAnim = AnimationUtils.loadAnimation(context, AnimationResources.slide_in_left);
		slideOutRightAnim = AnimationUtils.loadAnimation(context, AnimationResources.slide_out_right);
		slideOutLeftAnim = AnimationUtils.loadAnimation(context, AnimationResources.slide_out_left);
		slideInRightAnim = AnimationUtils.loadAnimation(context, AnimationResources.slide_in_right);
		Resources resources = context.getResources();
		onlineIcon = resources.getDrawable(DrawableRes.status_online_icon);
		awayIcon = resources.getDrawable(DrawableRes.status_away_icon);
		offlineIcon = resources.getDrawable(DrawableRes.status_offline_icon);
		imageSwitcherWidth = resources.getDimensionPixelSize(ResourceIdConstants.matchGameItem_imageSwitcher_width);
		imageSwitcherHeight = resources.getDimensionPixelSize(ResourceIdConstants.matchGameItem_imageSwitcher_height);
		avatarSize = resources.getDimensionPixelSize(ResourceIdConstants.fragment_matchGame_userAvatarImageView_size);
		offlineIcon.setBounds(0, 0, offlineIcon.getIntrinsicWidth(), offlineIcon.getIntrinsicHeight());
		onlineIcon.setBounds(0, 0, onlineIcon.getIntrinsicWidth(), onlineIcon.getIntrinsicHeight());
		awayIcon.setBounds(0, 0, awayIcon.getIntrinsicWidth(), awayIcon.getIntrinsicHeight());
		// An account that is not logged in starts with a blank avatar.
		if (!account.isLoggedIn()) {
			avatarView.setImageBitmap(null);
		}
	}

	/**
	 * Cancels any queued refresh, since this call does the work now. It then refreshes the quick
	 * buttons and every small-photo slot and, for a bound user, the texts, distance and badges.
	 * The large photo is left as it is.
	 */
	public final void refresh()
	{
		if (!destroyed)
		{
			handler.removeCallbacks(refreshRunnable);
			if (quickButtons != null) {
				quickButtons.refresh();
			}
			if (smallPhotos != null)
			{
				PhotoSlot aphotoslot[] = smallPhotos.slots;
				int i = aphotoslot.length;
				int j = 0;
				while (j < i) 
				{
					aphotoslot[j].refresh();
					j++;
				}
			}
			if (ubo != null)
			{
				showNameAndAge(ubo.getName(), ubo.getAge(), ubo.getCity());
				updateDistance2(ubo);
				updateBadges(ubo);
			}
			return;
		}
	}

	/**
	 * Retries the avatar and large photo once a bitmap may be ready. It keeps the current index
	 * when the user has photos, and otherwise passes -1, which blanks the switcher.
	 */
	@Override
	public final void onImageReady()
	{
		if (!destroyed)
		{
			String s = TAG;
			if (ubo != null)
			{
				showAvatar(ubo.getDescription());
				String as[] = ubo.getTags();
				if (as != null && as.length != 0) {
					setLargePhoto(ubo, largePhotoPos);
				} else {
					setLargePhoto(ubo, -1);
				}
			}
		}
	}

	/**
	 * Unregisters from the bound user and removes both runnables, so nothing already posted works
	 * on a destroyed item; the ubo field itself is kept.
	 */
	public final void destroy()
	{
		if (!destroyed)
		{
			destroyed = true;
			String s = TAG;
			if (ubo != null) {
				ubo.removeUserListener(uboListener);
			}
			handler.removeCallbacks(refreshRunnable);
			handler.removeCallbacks(quickButtonsRunnable);
		}
	}


	public final void setLocation(Location location)
	{
		if (!destroyed)
		{
			this.location = location;
			if (ubo != null) {
				updateDistance2(ubo);
			}
		}
	}

	/**
	 * Rebinds the holder. It cancels a quick-button refresh posted for the previous user, resets
	 * the forward slide animations, and moves the change listener from the old user to the new
	 * one. A null user gives the placeholder state: info hidden, switcher invisible, progress bar
	 * visible.
	 */
	public final void setUbo2(UserEntity userentity)
	{
		if (!destroyed)
		{
			String s = TAG;
			String s1 = "setUbo() :: " + userentity;
			handler.removeCallbacks(quickButtonsRunnable);
			photoSwitcher.setInAnimation(slideInRightAnim);
			photoSwitcher.setOutAnimation(slideOutLeftAnim);
			// Resetting both indexes to -1 makes the later setLargePhoto(ubo, 0) take the
			// first-show branch, with no animation and going forward set to true.
			largePhotoPos = -1;
			largePhotoActualPos = -1;
			if (ubo != null)
				ubo.removeUserListener(uboListener);
			ubo = userentity;
			if (ubo == null)
			{
				smallPhotos.setPhotos(null);
				cityText.setVisibility(View.GONE);
				distanceText.setVisibility(View.GONE);
				infoLayout.setVisibility(View.GONE);
				photoSwitcher.setVisibility(View.INVISIBLE);
				photoProgress.setVisibility(View.VISIBLE);
			} 
			else
			{
				smallPhotos.container.setVisibility(View.VISIBLE);
				cityText.setVisibility(View.VISIBLE);
				distanceText.setVisibility(View.VISIBLE);
				photoSwitcher.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.VISIBLE);
				// Only a weak reference is handed to the user; the uboListener field keeps the
				// listener reachable for as long as this item lives.
				ubo.addReference(new WeakReference<UserListener>(uboListener));
				showAvatar(ubo.getDescription());
				showNameAndAge(ubo.getName(), ubo.getAge(), ubo.getCity());
				updateDistance2(ubo);
				updateBadges(ubo);
				smallPhotos.setPhotos(ubo.getTags());
				quickButtons.setBizObject(ubo);
				String as[] = ubo.getTags();
				if (as != null && as.length != 0) {
					setLargePhoto(ubo, 0);
				} else {
					setLargePhoto(ubo, -1);
				}
			}
		}
	}

	/**
	 * Cancels any running fade and blanks the avatar before loading, so a recycled view does not
	 * keep the previous user's face. The bitmap, requested square at avatarSize, fades in only if
	 * the loader returns it now; otherwise onImageReady calls this again.
	 */
	private void showAvatar(String url)
	{
		String s = TAG;
		String s1 = "showAvatarPhotoHelper() :: " + url;
		View view = avatarView;
		Animation animation = view.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		view.clearAnimation();
		view.setAnimation(null);
		avatarView.setImageBitmap(null);
		if (url != null && url.length() > 0 && photoLoader != null)
		{
			Bitmap bitmap = photoLoader.getBitmapOfType(url, avatarSize, avatarSize, 3);
			if (bitmap != null)
			{
				avatarView.setImageBitmap(bitmap);
				avatarView.startAnimation(fadeInAnim);
			}
		} 
		else
		{
			avatarView.setImageBitmap(null);
		}
	}

	/**
	 * Fills name_and_age with the name and age. A null name becomes empty and an age of 0 or less
	 * stays empty, so a null name with age 0 passes two empty strings. A null city clears the city
	 * text.
	 */
	private void showNameAndAge(String s, int i, String s1)
	{
		String s2 = "";
		String s3;
		Object aobj1[];
		if (s == null)
			s3 = s2;
		else
			s3 = s;
		if (i > 0)
			s2 = String.valueOf(i);
		aobj1 = new Object[2];
		aobj1[0] = s3;
		aobj1[1] = s2;
		nameAgeText.setText(context.getString(StringRes.name_and_age, aobj1));
		if (s1 == null) {
			cityText.setText("");
		} else {
			cityText.setText(s1);
		}
	}

	/**
	 * Turns the user's latitude and longitude into a Location and has BitmapUtils.formatDistance
	 * render the distance from the viewer's location. The text is hidden when there is no viewer
	 * location or the result is null or empty.
	 */
	private void updateDistance2(UserEntity userentity)
	{
		if (location != null)
		{
			// The provider string is only a label on the temporary Location.
			Location location1 = new Location("updateDistance()");
			location1.setLatitude(userentity.getLatitude());
			location1.setLongitude(userentity.getLongitude());
			String s = BitmapUtils.formatDistance(context, location, location1);
			if (s != null && s.length() != 0)
			{
				distanceText.setText(s);
				distanceText.setVisibility(View.VISIBLE);
			} else
			{
				distanceText.setText("");
				distanceText.setVisibility(View.GONE);
			}
		} else
		{
			distanceText.setText("");
			distanceText.setVisibility(View.GONE);
		}
	}

	/**
	 * The info icon shows only for online users. The badge shows when the user is followed or a
	 * follow change is pending. A null user hides both.
	 */
	final void updateBadges(UserEntity userentity)
	{
		if (userentity != null)
		{
			if (userentity.isOnline()) {
				infoIcon.setVisibility(View.VISIBLE);
			} else {
				infoIcon.setVisibility(View.GONE);
			}
			if (userentity.isFollowed()) {
				badgeView.setVisibility(View.VISIBLE);
			} else if (userentity.isFollowPending()) {
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}

		} else
		{
			infoIcon.setVisibility(View.GONE);
			badgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows photo i of the bound user, after clamping i to the photos available. It chooses the
	 * slide direction by comparing i with largePhotoActualPos, updates both arrows, loads the
	 * bitmap and, when going forward, preloads ahead.
	 */
	final void setLargePhoto(UserEntity userentity, int i)
	{
		String s = TAG;
		String s5 = "setLargePhotoHelper() :: position = " + i + ", llPos = " + largePhotoPos + ", llPosAct = " + largePhotoActualPos;
		String as[] = ubo.getTags();
		int j;
		boolean flag;
		if (as != null && as.length > 0) {
			j = as.length;
		} else {
			j = 0;
		}
		// At most the first six photos can be paged.
		if (j > 6) {
			j = 6;
		}
		// Clamps only from above: with 3 tags, i = 5 becomes 2; with no tags, j - 1 is -1, so any
		// i becomes -1.
		i = Math.min(j - 1, i);
		// Going back slides the new photo in from the left; for example, actual index 2 and i = 1.
		if (largePhotoActualPos > i)
		{
			photoSwitcher.setInAnimation(slideInLeftAnim);
			photoSwitcher.setOutAnimation(slideOutRightAnim);
			flag = false;
		} else
		if (largePhotoActualPos < i)
		{
			// -1 means nothing has been shown yet, so the first photo appears without animation.
			if (largePhotoActualPos == -1)
			{
				photoSwitcher.setInAnimation(null);
				photoSwitcher.setOutAnimation(null);
			} else
			{
				photoSwitcher.setInAnimation(slideInRightAnim);
				photoSwitcher.setOutAnimation(slideOutLeftAnim);
			}
			flag = true;
		} else
		{
			// Same index as last loaded: no animation and not counted as going forward.
			photoSwitcher.setInAnimation(null);
			photoSwitcher.setOutAnimation(null);
			flag = false;
		}
		// When the last pick never reached the loader (empty tag or no loader),
		// largePhotoActualPos lags behind and this forces preloading on this call.
		if (largePhotoActualPos != largePhotoPos) {
			flag = true;
		}
		largePhotoPos = i;
		// Both arrows hide when there is no photo or only one. Otherwise each arrow hides at its
		// own end; for example, with 4 photos at index 3 only the left arrow shows.
		if (i == -1 || j < 2)
		{
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else
		{
			if (i == 0) {
				leftArrow.setVisibility(View.INVISIBLE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
			}
			if (i == j - 1) {
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
		if (i == -1)
		{
			photoSwitcher.setImageDrawable(null);
		} else
		{
			String s1 = as[largePhotoPos];
			String s2 = TAG;
			String s6 = "setLargePhotoHelper() :: iconId = " + s1;
			if (s1 != null && s1.length() > 0 && photoLoader != null)
			{
				// largePhotoActualPos moves only when a load is actually requested.
				largePhotoActualPos = largePhotoPos;
				Bitmap bitmap = photoLoader.getBitmapOfType(s1, imageSwitcherWidth, imageSwitcherHeight, 1);
				// With no bitmap yet the progress bar shows, until onImageReady calls back here
				// with largePhotoPos.
				if (bitmap == null) {
					photoProgress.setVisibility(View.VISIBLE);
				} else
				{
					photoProgress.setVisibility(View.GONE);
					photoSwitcher.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
				}
			}
		}
		String s3 = TAG;
		String s7 = "setLargePhotoHelper() :: goingForward = " + flag;
		// When moving forward, preload this user's next photo and the next user's first photo
		if (flag && photoSwitcher.getWidth() > 0)
		{
			// Preloading runs only when the switcher has a non-zero width. k < j - 1 keeps the
			// next index within the photos counted; with 6 photos at index 5, only the next user's
			// first photo is requested.
			int k = largePhotoPos;
			ImageLoader imageloader = photoLoader;
			String s4 = TAG;
			if (k < j - 1)
			{
				String as1[] = userentity.getTags();
				int l = k + 1;
				imageloader.getBitmapOfType(as1[l], imageSwitcherWidth, imageSwitcherHeight, 1);
			}
			// The adapter requests the first photo of the user after its currentPos.
			adapter.preloadNextLargePhoto2(imageSwitcherWidth, imageSwitcherHeight);
		}
	}
}
