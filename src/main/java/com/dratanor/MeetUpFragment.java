/*
 * Shows the meet-up screen: city-specific title texts, event boxes whose clicks become action
 * codes, and four women's and four men's portrait slots with status, name and distance overlays.
 * onCreateView starts one radar query per gender, and UserListRequestListener turns each result
 * into image requests. ImageLoadListener then hands bitmaps to showUserImage, or parks them in
 * pendingImages until the fragment is added. Scrolls go through MeetUpScrollListener to the
 * ScrollCallback, and event clicks through MeetUpClickListener to the MeetUpActionListener; these
 * listeners read and write this fragment's package-private fields directly.
 */
package com.dratanor;

import app.model.Gender;
import app.model.ImageCallback;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.filter.criteria.SexFilter;
import app.user.util.ImageListUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratanor.prefs.BitmapUtils;
import com.dratanor.view.DetectableScrollView;
import com.dratanor.view.ScrollCallback;
import com.dratanor.view.ScrollListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class MeetUpFragment extends BaseFragment {
	private static final String TAG = MeetUpFragment.class.getName();

	/**
	 * Four portrait slots per gender. The image, progress-bar and overlay arrays are sized from
	 * these, and their sum of 8 sets the map's initial capacity.
	 */
	private static final int NUM_MEN = 4;
	private static final int NUM_WOMEN = 4;
	private static final int NUM_USERS_TO_REQUEST = NUM_MEN + NUM_WOMEN;

	/**
	 * Converted to pixels in onActivityCreated; at a display density of 2.0 this gives a
	 * scrollThreshold of 20 px.
	 */
	private static final int SCROLL_MIN_DELTA_DP = 10;
	
	/**
	 * Set in onActivityCreated and compared by identity in MeetUpClickListener, so each must stay
	 * the same view the shared click listener was registered on.
	 */
	TextView livestreamMoreInfo;
	TextView rouletteMoreInfo;
	TextView partyMoreInfo;
	TextView matchMoreInfo;
	TextView chatMoreInfo;
	TextView snapMoreInfo;
	TextView lrMoreInfo;
	TextView momentsMoreInfo;
	
	ImageView livestreamArrow;
	ImageView rouletteArrow;
	ImageView partyArrow;
	ImageView matchArrow;
	ImageView chatArrow;
	ImageView snapArrow;
	ImageView lrArrow;
	ImageView momentsArrow;
	
	/**
	 * Both stay null until the host sets them, and the listeners in this package check for null
	 * before using either.
	 */
	ScrollCallback scrollCallback;
	MeetUpActionListener actionListener;
	
	/**
	 * Maps a user's description string to its UserEntity. The same string is the image URI that
	 * ImageLoadListener reports back, so showUserImage looks users up by it.
	 */
	HashMap userMap = new HashMap(NUM_USERS_TO_REQUEST);
	/**
	 * Holds (user id, bitmap) pairs that arrived while the fragment was not added.
	 */
	LinkedList pendingImages = new LinkedList();
	/**
	 * A slot's tag holds the id of the user shown in it; a null tag marks the slot as free.
	 */
	ImageView[] manImages = new ImageView[NUM_MEN]; 
	ImageView[] womanImages = new ImageView[NUM_WOMEN];
	private ProgressBar[] manProgressBars = new ProgressBar[NUM_MEN];
	private ProgressBar[] womanProgressBars = new ProgressBar[NUM_WOMEN];
	private View[] manOverlays = new View[NUM_MEN];
	private View[] womanOverlays = new View[NUM_WOMEN];
	private String city;
	private TextView cityView;
	private TextView singlePartiesText;
	private TextView drataNorText;
	private TextView singlePartiesTitle;
	private DetectableScrollView scrollView;
	/**
	 * Written by MeetUpScrollListener: the scroll position at which the last slide decision was
	 * made.
	 */
	int lastScrollY;
	int scrollThreshold;
	
	public View.OnClickListener moreInfoClickListener;
	private ScrollListener scrollListener;
	private ResultCallback userRequestListener;
	/**
	 * Read by UserListRequestListener for every image request, so they are computed in
	 * onCreateView before the radar queries start.
	 */
	int imageSize;
	float cornerRatio;
	ImageCallback imageLoadListener;
	
	/**
	 * Each listener is created once per fragment and keeps a reference back to it.
	 */
	public MeetUpFragment() {
	    super();
	    moreInfoClickListener = new MeetUpClickListener(this);
	    scrollListener = new MeetUpScrollListener(this);
	    userRequestListener = new UserListRequestListener(this);
	    imageLoadListener = new ImageLoadListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Example: an image width of 60, a border of 4 and a corner of 6 give cornerRatio 0.1 and
		// imageSize 56.
		Resources res = getResources();
		float userImageWidthDp = res
				.getDimension(ResourceIdConstants.fragment_meetup_titleBox_userImageWidth);
		float userImageBorderDp = res
				.getDimension(ResourceIdConstants.fragment_meetup_titleBox_userImageBorder);
		float cornerRadiusDp = res
				.getDimension(ResourceIdConstants.fragment_meetup_titleBox_userImageCorner);
		cornerRatio = cornerRadiusDp / userImageWidthDp;
		imageSize = (int) (userImageWidthDp - userImageBorderDp);

		// Both queries share one result listener, so each response is handled on its own, in
		// whatever order they arrive.
		getDispatcher().getChatHelper().queryRadar(new SexFilter(Gender.WOMAN), 10, getLocationStore().getLatitude(),
                getLocationStore().getLongitude(), userRequestListener);
		getDispatcher().getChatHelper().queryRadar(new SexFilter(Gender.MAN), 10, getLocationStore().getLatitude(),
                getLocationStore().getLongitude(), userRequestListener);

		return inflater.inflate(LayoutResources.fragment_meetup, container,
				false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up on the activity, so the fragment's view must already be part of the
		// activity's hierarchy when this runs.
		FragmentActivity activity = getActivity();
		scrollView = (DetectableScrollView) activity.findViewById(ViewIds.fragmentMeetUp_scrollView1);
		scrollView.setOnScrollViewListener(scrollListener);

		// Set up text views for city and some meetup titles
		cityView = (TextView) activity.findViewById(ViewIds.fragment_meetup_textViewCity);
		singlePartiesText = (TextView) activity.findViewById(ViewIds.meetup_box_text_box_singleparties);
		drataNorText = (TextView) activity.findViewById(ViewIds.meetup_box_text_box_dratanor);
		singlePartiesTitle = (TextView) activity.findViewById(ViewIds.meetup_box_title_singleparties);
		updateTitleTexts();

		// Set up text views for meetup events
		livestreamMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_livestream);
		rouletteMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_roulette);
		momentsMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_moments);
		partyMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_party);
		matchMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_match);
		chatMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_chat);
		snapMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_snap);
		lrMoreInfo = (TextView) activity.findViewById(ViewIds.meetup_box_moreInfo_lr);
		
		// Set up image views for meetup event arrows
		livestreamArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_livestream);
		rouletteArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_roulette);
		momentsArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_moments);
		partyArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_party);
		matchArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_match);
		chatArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_chat);
		snapArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_snap);
		lrArrow = (ImageView) activity.findViewById(ViewIds.meetup_box_moreInfo_arrow_lr);
		
		// Set up click listeners for meetup event
		livestreamMoreInfo.setOnClickListener(moreInfoClickListener);
		rouletteMoreInfo.setOnClickListener(moreInfoClickListener);
		momentsMoreInfo.setOnClickListener(moreInfoClickListener);
		partyMoreInfo.setOnClickListener(moreInfoClickListener);
		matchMoreInfo.setOnClickListener(moreInfoClickListener);
		chatMoreInfo.setOnClickListener(moreInfoClickListener);
		snapMoreInfo.setOnClickListener(moreInfoClickListener);
		lrMoreInfo.setOnClickListener(moreInfoClickListener);
		livestreamArrow.setOnClickListener(moreInfoClickListener);
		rouletteArrow.setOnClickListener(moreInfoClickListener);
		momentsArrow.setOnClickListener(moreInfoClickListener);
		partyArrow.setOnClickListener(moreInfoClickListener);
		matchArrow.setOnClickListener(moreInfoClickListener);
		chatArrow.setOnClickListener(moreInfoClickListener);
		snapArrow.setOnClickListener(moreInfoClickListener);
		lrArrow.setOnClickListener(moreInfoClickListener);
		
		// Get image views and layouts
		View titleBoxLayout = activity.findViewById(ViewIds.meetup_box_title_layout);
		womanImages[0] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman1);
		womanImages[1] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman2);
		womanImages[2] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman3);
		womanImages[3] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman4);
		manImages[0] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man1);
		manImages[1] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man2);
		manImages[2] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man3);
		manImages[3] = (ImageView) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man4);
		womanProgressBars[0] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman1_progress);
		womanProgressBars[1] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman2_progress);
		womanProgressBars[2] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman3_progress);
		womanProgressBars[3] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman4_progress);
		manProgressBars[0] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man1_progress);
		manProgressBars[1] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man2_progress);
		manProgressBars[2] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man3_progress);
		manProgressBars[3] = (ProgressBar) titleBoxLayout.findViewById(ViewIds.meetup_box_title_man4_progress);
		womanOverlays[0] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman1_photoOverlay);
		womanOverlays[1] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman2_photoOverlay);
		womanOverlays[2] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman3_photoOverlay);
		womanOverlays[3] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_woman4_photoOverlay);
		manOverlays[0] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_man1_photoOverlay);
		manOverlays[1] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_man2_photoOverlay);
		manOverlays[2] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_man3_photoOverlay);
		manOverlays[3] = titleBoxLayout.findViewById(ViewIds.meetup_box_title_man4_photoOverlay);
		
		// Set up click listeners for user pictures
		womanImages[0].setOnClickListener(moreInfoClickListener);
		womanImages[1].setOnClickListener(moreInfoClickListener);
		womanImages[2].setOnClickListener(moreInfoClickListener);
		womanImages[3].setOnClickListener(moreInfoClickListener);
		manImages[0].setOnClickListener(moreInfoClickListener);
		manImages[1].setOnClickListener(moreInfoClickListener);
		manImages[2].setOnClickListener(moreInfoClickListener);
		manImages[3].setOnClickListener(moreInfoClickListener);
		
		// Initialize scroll threshold for user interaction with the scroll view
		lastScrollY = 0;
		scrollThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SCROLL_MIN_DELTA_DP, getResources().getDisplayMetrics());

		// Update UI elements with values that may be already set
		refresh();

		// Show any images that came in before the fragment was ready
		Iterator iterator = pendingImages.iterator();
		Pair imagePair;

		while (iterator.hasNext()) {
			imagePair = (Pair) iterator.next();
			showUserImage((String) imagePair.first, (Bitmap) imagePair.second);
		}

		pendingImages.clear();
	}

        /**
         * Runs the base refresh and then re-applies the city texts.
         */
        @Override
	public final void refresh() {
		super.refresh();
		updateTitleTexts();
	}

        @Override
	public final void onImageCacheUpdated2() {
	}

	/**
	 * While the fragment is not visible the city is only stored, and the texts pick it up at the
	 * next refresh or onActivityCreated.
	 */
	public final void setCity(String city) {
		this.city = city;
		
		if (isVisible() == true)
			updateTitleTexts();
	}

	public final void setScrollCallback(ScrollCallback callback) {
		scrollCallback = callback;
	}

	/**
	 * Puts a loaded bitmap into the first free portrait slot for the user's gender and fills that
	 * slot's overlay. Ids missing from userMap are ignored. WOMAN goes to the woman slots, and
	 * every other gender goes to the man slots.
	 */
	final void showUserImage(String userId, Bitmap bitmap) {
		UserEntity userProfileBizObject = (UserEntity) userMap.get(userId);

		if (userProfileBizObject != null) {
			ImageView[] images;
			View[] overlays;
			ProgressBar[] progressBars;

			if (userProfileBizObject.getGender() == Gender.WOMAN) {
				images = womanImages;
				progressBars = womanProgressBars;
				overlays = womanOverlays;
			} else {
				images = manImages;
				progressBars = manProgressBars;
				overlays = manOverlays;
			}

			View overlay;

			// Slots fill in index order, so a slot already holding this user always comes before
			// the first free one. Example: with tags [A, B, null, null], C lands in slot 2, and a
			// repeated A stops at slot 0. When all four tags belong to other users, the image is
			// dropped.
			for (int i = 0; i < images.length; ++i) {
				if (ImageListUtils.areEqual(userId, images[i].getTag()))
					break;

				// The tag is set together with the bitmap, so from here on the slot counts as
				// taken.
				if (images[i].getTag() == null) {
					images[i].setImageBitmap(bitmap);
					images[i].setTag(userId);

					// Show overlay
					overlay = overlays[i];
					UserEntity user = (UserEntity) userMap.get(userId);

					if (user != null) {
						// Online status icon
						switch (user.getSettings()) {
						case OFFLINE:						
							overlay.findViewById(ViewIds.user_photo_overlay_onlineIcon).setVisibility(View.INVISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_offlineIcon).setVisibility(View.VISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_awayIcon).setVisibility(View.INVISIBLE);
							break;
						case ONLINE_MOBILE:
							overlay.findViewById(ViewIds.user_photo_overlay_onlineIcon).setVisibility(View.VISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_offlineIcon).setVisibility(View.INVISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_awayIcon).setVisibility(View.INVISIBLE);
							break;
						case AWAY_MOBILE:
							overlay.findViewById(ViewIds.user_photo_overlay_onlineIcon).setVisibility(View.INVISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_offlineIcon).setVisibility(View.INVISIBLE);
							overlay.findViewById(ViewIds.user_photo_overlay_awayIcon).setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

						// Name
						((TextView) overlay.findViewById(ViewIds.user_photo_overlay_name)).setText(user.getName() + ", " + user.getAge());
						
						// Distance between the account's location and the user
						Location user1 = new Location("meet up");
						user1.setLatitude(user.getLatitude());
						user1.setLongitude(user.getLongitude());
						Location user2 = new Location("meet up");
						user2.setLatitude(getDispatcher().getCurrentUser().getLatitude());
						user2.setLongitude(getDispatcher().getCurrentUser().getLongitude());
						String userDistanceStringFormat = BitmapUtils.getDistanceText(getActivity(), user1, user2);
						
						((TextView) overlay.findViewById(ViewIds.user_photo_overlay_distance)).setText(userDistanceStringFormat);
						
						// Set overlay to visible
						overlay.setVisibility(View.VISIBLE);
					}

					// Hide progress bar
					progressBars[i].setVisibility(View.GONE);

					break;
				}
			}

		}
	}

	/**
	 * Fills the city title and three meet-up box texts from the current city, or resets them to
	 * the generic texts when the city is null or empty. It does nothing until onActivityCreated
	 * has found cityView. Example: city "Paris" fills the single-parties text format with "Paris"
	 * twice and each of the other two formats once.
	 */
	private void updateTitleTexts() {
		Resources res;
		if (cityView != null) {
			if (city != null && city.length() > 0) {
				String message = String.format(getString(StringRes.fragment_meetup_meet_singles_in), city); 
				cityView.setText(message);
				
				res = getResources();
				
				if (res != null) {
					singlePartiesText.setText(res.getString(StringRes.fragment_meetup_box_singleparties_text_format, city, city));
					drataNorText.setText(res.getString(StringRes.fragment_meetup_box_dratanor_text_format, city));
					singlePartiesTitle.setText(res.getString(StringRes.fragment_meetup_box_singleparties_title_format, city));
				}
			} else {
				cityView.setText("");
				singlePartiesText.setText(StringRes.fragment_meetup_box_singleparties_text);
		        drataNorText.setText(StringRes.fragment_meetup_box_dratanor_text);
		        singlePartiesTitle.setText(StringRes.fragment_meetup_box_singleparties_title);
			}
		}
	}
}
