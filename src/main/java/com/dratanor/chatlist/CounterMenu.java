package com.dratanor.chatlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.DrawableRes;
import com.dratanor.PageActionCallbacks;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.BroadcastActions;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.StatusChecker;

import app.user.AppFormats;
import app.model.Account;
import app.model.ChatFilter;
import app.model.GroupMessage;
import app.model.Message;
import app.model.StatType;
import app.model.Stats;
import app.model.StatsListener;
import app.model.Storage;
import app.model.TextMessage;
import app.model.UserEntity;
import app.model.UserListener;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Side menu showing user counters, unseen badges and up to three avatars per section; call
 * onDestroy to drop the receiver, stats listener and pending refresh.
 */
public class CounterMenu implements UserListener, AdapterListener
{
	private static final String TAG = CounterMenu.class.getName();
	private ViewGroup root;
	private Activity activity;
	private ImageLoader imageLoader;
	private Account cubo;
	Stats userCounts;
	private LocalBroadcastManager broadcastManager;
	private Runnable refreshTask = new RefreshTask(this);
	private Handler handler;
	PageActionCallbacks listener;
	private BadgeCounts badgeCounts;
	private Storage chatFilters;
	View placeInstantChat;
	View placeSinglesOnline;
	View placeMessages;
	View placeFavorite;
	View placeVisited;
	View placeLiked;
	TextView counterUsers;
	TextView counterRoulette;
	private RelativeLayout[] rowLayouts;
	private ImageView[] avatarViews;
	private TextView[] counters;
	boolean animating = false;
	int animationStyle = 1;
	private Bitmap placeholderBitmap;
	private StatsListener userCountListener = new UserCountListener(this);
	private View.OnClickListener clickListener = new MenuClickListener(this);
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	public CounterMenu(Activity activity, ViewGroup root, AppFormats appFormats, com.dratanor.prefs.ImageLoader imageLoader, Handler handler)
	{
		this.root = root;
		this.handler = handler;
		this.activity = activity;
		this.imageLoader = imageLoader;
		cubo = appFormats.getCurrentUser();
		userCounts = appFormats.getServerGlobals();
		badgeCounts = new StatusChecker(cubo).counterSettings;
		chatFilters = appFormats.getPresenceTracker();

		// init message counter
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.MESSAGE_COUNTERS_UPDATED_ACTION);
		broadcastManager.registerReceiver(refreshReceiver, filter);
		// Shown wherever an avatar is absent or not yet loaded; clearPlaceholder() makes those
		// views empty.
		placeholderBitmap = BitmapUtils.loadBitmap(activity.getResources(), DrawableRes.photo_placeholder);
		imageLoader.addListener(this);
		initViews();
		refresh();
		// Removing first keeps the listener registered once even if the same Stats already held
		// it.
		try
		{
			this.userCounts.removeStatsListener(userCountListener);
		}catch(Exception e){e.printStackTrace();}
		this.userCounts.addStatsListener(userCountListener);
	}

	public final void onDestroy()
	{
		handler.removeCallbacks(refreshTask);
		broadcastManager.unregisterReceiver(refreshReceiver);
		try
		{
			this.userCounts.removeStatsListener(userCountListener);
		}catch(Exception e){e.printStackTrace();}
	}

	public final void clearPlaceholder()
	{
		placeholderBitmap = null;
	}

	public final void refresh()
	{
		// Missing stats count as 0.
		Integer globalsUserCount = userCounts.getStat(StatType.GLOBALS_USERS_COUNT);
		Integer rouletteUserCount = userCounts.getStat(StatType.ROULETTE_USERS_COUNT);
		globalsUserCount = (globalsUserCount != null) ? globalsUserCount : 0;
		rouletteUserCount = (rouletteUserCount != null) ? rouletteUserCount : 0;
		int lastCounterValue = 0;
		// The counter text is German-formatted, so dots are thousands separators: "12.345" parses
		// as 12345. Unparsable text leaves 0.
		try
		{
			String t = counterUsers.getText().toString();
			t = t.replace(".", "");
			lastCounterValue = Integer.parseInt(t);
		}catch (Exception e){}

		boolean increase = globalsUserCount > lastCounterValue;
		int counterValue = globalsUserCount;
		// Starts a count animation only when none is running; the text set right after is the
		// final value either way.
		if(!animating)
			animateCount(counterUsers, counterValue, increase, false);
		counterUsers.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(globalsUserCount));
		counterRoulette.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(rouletteUserCount));

		// get badge counts
		int messagesViewed = badgeCounts.getMsgsInCount();
		int messagesTotal = badgeCounts.getMsgsInCurrent();
		int likesViewed = badgeCounts.getLiCount();
		int likesTotal = badgeCounts.getLiCurrent();
		int visitedViewed = badgeCounts.getViCount();
		int visitedTotal = badgeCounts.getViCurrent();
		int followersViewed = badgeCounts.getFoCount();
		int followersTotal = badgeCounts.getFoCurrent();
		// Badge order: messages, likes, followers, visitors. refreshChatFilters reads these texts
		// back in the same order.
		for(int i = 0; i < 4; i++)
		{
			int viewed;
			int total;
			TextView indicator = counters[i];
			if(i == 0)
			{
				viewed = messagesViewed;
				total = messagesTotal;
			}
			else if(i == 1)
			{
				viewed = likesViewed;
				total = likesTotal;
			}
			else if(i == 2)
			{
				viewed = followersViewed;
				total = followersTotal;
			}
			else
			{
				viewed = visitedViewed;
				total = visitedTotal;
			}

			// show unseen count, or the total if everything was seen
			setBadge(indicator, viewed, total);
		}

		// Must run after the badges are set, because row counts are parsed from their text.
		refreshChatFilters();
	}

	@Override
	public final void onImageReady()
	{
		refreshChatFilters();
	}

	@Override
	public final void onUserChanged(UserEntity user)
	{
		String avatarKey = user.getDescription();
		if(avatarKey != null && avatarKey.length() > 0)
		{
			// refresh the rows shortly after an avatar became available
			handler.removeCallbacks(refreshTask);
			// Debounced so several users gaining avatars cause one refresh 1.5 s later.
			handler.postDelayed(refreshTask, 1500);
		}
	}

	public final void setListener(PageActionCallbacks aListener)
	{
		listener = aListener;
	}

	private void initViews()
	{
		/*
		 * Place zuweisung
		 */
		placeInstantChat = root.findViewById(ViewIds.place_instant_chat_roulete);
		placeSinglesOnline = root.findViewById(ViewIds.place_singles_online);
		placeMessages = root.findViewById(ViewIds.place_messages);
		placeFavorite = root.findViewById(ViewIds.place_favorite);
		placeVisited = root.findViewById(ViewIds.place_visited);
		placeLiked = root.findViewById(ViewIds.place_liked);

		/*
		 * Menu Click Listener
		 */
		placeInstantChat.setOnClickListener(clickListener);
		placeSinglesOnline.setOnClickListener(clickListener);
		placeMessages.setOnClickListener(clickListener);
		placeFavorite.setOnClickListener(clickListener);
		placeVisited.setOnClickListener(clickListener);
		placeLiked.setOnClickListener(clickListener);

		/*
		 * Counter TextViews
		 */
		counterUsers = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter1);
		counterRoulette = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter2);
		counters = new TextView[4];
		counters[0] = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter3);
		counters[1] = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter4);
		counters[2] = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter5);
		counters[3] = (TextView) activity.findViewById(ViewIds.moppi_textViewCounter6);

		/*
		 * ImageView && RelativeLayout
		 */

		avatarViews = new ImageView[12];
		avatarViews[0]= (ImageView) activity.findViewById(ViewIds.img11);
		avatarViews[1]= (ImageView) activity.findViewById(ViewIds.img12);
		avatarViews[2]= (ImageView) activity.findViewById(ViewIds.img13);

		avatarViews[3]= (ImageView) activity.findViewById(ViewIds.img21);
		avatarViews[4]= (ImageView) activity.findViewById(ViewIds.img22);
		avatarViews[5]= (ImageView) activity.findViewById(ViewIds.img23);

		avatarViews[6]= (ImageView) activity.findViewById(ViewIds.img31);
		avatarViews[7]= (ImageView) activity.findViewById(ViewIds.img32);
		avatarViews[8]= (ImageView) activity.findViewById(ViewIds.img33);
		
		avatarViews[9]= (ImageView) activity.findViewById(ViewIds.img41);
		avatarViews[10]= (ImageView) activity.findViewById(ViewIds.img42);
		avatarViews[11]= (ImageView) activity.findViewById(ViewIds.img43);

		rowLayouts = new RelativeLayout[12];
		rowLayouts[0] = (RelativeLayout) activity.findViewById(ViewIds.rel11);
		rowLayouts[1] = (RelativeLayout) activity.findViewById(ViewIds.rel12);
		rowLayouts[2] = (RelativeLayout) activity.findViewById(ViewIds.rel13);
		
		rowLayouts[3] = (RelativeLayout) activity.findViewById(ViewIds.rel21);
		rowLayouts[4] = (RelativeLayout) activity.findViewById(ViewIds.rel22);
		rowLayouts[5] = (RelativeLayout) activity.findViewById(ViewIds.rel23);

		rowLayouts[6] = (RelativeLayout) activity.findViewById(ViewIds.rel31);
		rowLayouts[7] = (RelativeLayout) activity.findViewById(ViewIds.rel32);
		rowLayouts[8] = (RelativeLayout) activity.findViewById(ViewIds.rel33);
		
		rowLayouts[9] = (RelativeLayout) activity.findViewById(ViewIds.rel41);
		rowLayouts[10] = (RelativeLayout) activity.findViewById(ViewIds.rel42);
		rowLayouts[11] = (RelativeLayout) activity.findViewById(ViewIds.rel43);
		
		
		// Each row loops middle → after → before → middle; middle is a no-op scale whose 10 s
		// offset sets the pause between pops.
		for(RelativeLayout rowLayout: rowLayouts)
		{
			rowLayout.clearAnimation();

			/*
			 * startOffset um eine verkettung der Anim abspielen stattfindet
			 */
			ScaleAnimation middleAnimation = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
			middleAnimation.setDuration(100);
			middleAnimation.setStartOffset(10000);

			ScaleAnimation afterAnimation = new ScaleAnimation(0.1F, 1, 0.1F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			afterAnimation.setDuration(500);
			afterAnimation.setStartOffset(50);

			ScaleAnimation beforeAnimation = new ScaleAnimation(0.1F, 1, 0.1F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			beforeAnimation.setDuration(500);
			beforeAnimation.setStartOffset(50);

			middleAnimation.setAnimationListener(new ScaleChainListener(rowLayout, afterAnimation));
			afterAnimation.setAnimationListener(new ScaleChainListener(rowLayout, beforeAnimation));
			beforeAnimation.setAnimationListener(new ScaleChainListener(rowLayout, middleAnimation));
			rowLayout.startAnimation(middleAnimation);
		}
	}

	final void refreshChatFilters()
	{
		ChatFilter messagesFilter = chatFilters.getFilter("CHAT_FILTER_MESSEGES");
		ChatFilter favoritesFilter = chatFilters.getFilter("CHAT_FILTER_FOLLOWERS");
		ChatFilter likersFilter = chatFilters.getFilter("CHAT_FILTER_LIKES_INCOMING");
		ChatFilter visitorsFilter = chatFilters.getFilter("CHAT_FILTER_VISITORS_INCOMING");

		List<Message> messages = getFilterList(messagesFilter);
		List<Message> favorites = getFilterList(favoritesFilter);
		List<Message> likes = getFilterList(likersFilter);
		List<Message> visitors = getFilterList(visitorsFilter);

		// Badge texts are plain digits without separators; a non-numeric text would throw here.
		// Note counters[2] holds followers but feeds the visitors row, and counters[3] feeds
		// favorites.
		updateRow(messages, 0, Integer.parseInt(counters[0].getText().toString()));
		
		updateRow(likes, 3, Integer.parseInt(counters[1].getText().toString()));
		
		updateRow(visitors, 6, Integer.parseInt(counters[2].getText().toString()));

		updateRow(favorites, 9, Integer.parseInt(counters[3].getText().toString()));
	}

	private static List<Message> getFilterList(ChatFilter filter)
	{
		// A missing filter yields null, treated as no items.
		return (filter != null) ? filter.getItems() : null;
	}

	private void updateRow(List<Message> items, int rowStartIndex, int counter)
	{
		int itemCount = (items != null) ? items.size() : 0;
		// Rows shown = max(items, badge), capped at 3 by the loop; e.g. 1 item and badge 5 shows 3
		// rows, only the first with an avatar.
		int toShowMax = Math.max(itemCount, counter);

		for(int row = 0; row < 3; row++)
		{
			// hide or show
			if(row < toShowMax)
				rowLayouts[rowStartIndex + row].setVisibility(View.VISIBLE);
			else
				rowLayouts[rowStartIndex + row].setVisibility(View.GONE);
		}
		
		// Avatars are loaded only for as many slots as items, at most 3; other visible slots keep
		// their previous image.
		if(itemCount == 1)
		{
			Message item = items.get(0);
			ImageView avatarView = avatarViews[rowStartIndex];
			loadAvatar(avatarView, item);
		}
		else if(itemCount == 2)
		{
			for(int i = 0; i < 2; i++)
			{
				Message item = items.get(i);
				ImageView avatarView = avatarViews[i + rowStartIndex];
				loadAvatar(avatarView, item);
			}
		}
		else if(itemCount > 2)
		{
			for(int i = 0; i < 3; i++)
			{
				Message item = items.get(i);
				ImageView avatarView = avatarViews[i + rowStartIndex];
				loadAvatar(avatarView, item);
			}
		}
	}

	private void loadAvatar(ImageView avatarView, Message item)
	{
		if(item == null)
			avatarView.setImageBitmap(placeholderBitmap);
		else
		{
			// get first sender from text or group message
			UserEntity sender = null;
			// Only text and group messages yield a sender; other types get the placeholder.
			if(item instanceof TextMessage)
				sender = ((TextMessage) item).getSender();
			else if(item instanceof GroupMessage)
				sender = ((GroupMessage) item).getMembers()[0];
			String avatarKey = (sender != null) ? sender.getDescription() : null;
			// A zero width means the view is not laid out yet, so the loader cannot size the
			// image; the placeholder is used until a later refresh.
			if(avatarKey != null && avatarKey.length() > 0 && avatarView.getWidth() > 0)
			{
				// avatar known - load image
				sender.removeUserListener(this);
				String avatarFile = sender.getDescription();
				Bitmap avatar = imageLoader.getBitmapOfType(avatarFile, avatarView.getWidth(), avatarView.getHeight(), 3);
				if(avatar == null)
					avatarView.setImageBitmap(placeholderBitmap);
				else
					avatarView.setImageBitmap(avatar);
			}
			else
			{
				// avatar not known yet - set default avatar
				avatarView.setImageBitmap(placeholderBitmap);
				if(sender != null)
					sender.addReference(new WeakReference<>(this));
			}
		}
	}

	private static void setBadge(TextView indicator, int viewed, int total)
	{
		// Green badge with the unseen count while some are unseen; otherwise the plain total.
		if(viewed < total)
		{
			indicator.setBackgroundResource(DrawableRes.menu_left_number_indicator_green);
			indicator.setText(String.valueOf(total - viewed));
		}
		else
		{
			indicator.setBackgroundResource(DrawableRes.menu_left_number_indicator);
			indicator.setText(String.valueOf(total));
		}
	}

	/**
	 * Advances the counter one step per call; each step is a 1 ms animation whose listener sets
	 * the next number and calls back here, until the text equals the target.
	 */
	final void animateCount(TextView countView, int targetCount, boolean increasing, boolean simple)
	{
		String t = countView.getText().toString();
		t = t.replace(".", "");
		// Throws if the text is not a number after removing dots.
		int startCount = Integer.parseInt(t);

		animating = true;
		if(startCount == targetCount)
		{
			// target reached
			countView.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(targetCount));
			animating = false;
		}
		else if(startCount > targetCount && increasing && simple)
		{
			// target reached
			countView.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(targetCount));
			animating = false;
		}
		else if(startCount < targetCount && !increasing && simple)
		{
			// target reached
			countView.setText(NumberFormat.getNumberInstance(Locale.GERMANY).format(targetCount));
			animating = false;
		}
		else
		{
			// A 1 ms no-op animation used only as a timer for the next step.
			AlphaAnimation scale = new AlphaAnimation(1,  1);
			scale.setDuration(1);
			scale.setAnimationListener(new CountAnimationListener(this, countView, targetCount, increasing, startCount));
			countView.startAnimation(scale);
		}
	}
}
