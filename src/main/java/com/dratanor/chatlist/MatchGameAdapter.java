/*
 * Turns a list of user entities into match-game pages, and keeps each page's MatchGameItem holder
 * in its view's tag. Holders are tracked through weak references, so refresh, image-ready,
 * location and destroy broadcasts reach every live holder and drop collected ones on the way.
 * After destroy, add, addAll, clear and clearItems do nothing. getView records the last position
 * it bound; updateNavigation uses it to tell the PagerListener how many items remain, and
 * preloadNextLargePhoto2 uses it to request the next user's first photo.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratanor.LayoutResources;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;

import app.model.Account;
import app.model.Counter;
import app.model.UserEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;

public class MatchGameAdapter extends ArrayAdapter
	implements AdapterListener
{

	private static final String TAG = MatchGameAdapter.class.getName();
	private LayoutInflater inflater;
	private Handler handler;
	private ImageLoader photoLoader;
	private ReadyCheck thumbLoader;
	private BackStackController photoCache;
	private Counter viewTracker;
	private PagerListener pagerListener;
	private Account cubo;
	private Location location;
	private ArrayList holders;
	private boolean destroyed;
	private int currentPos;
	
	/**
	 * Sends ArrayAdapter's add through addUbo so it obeys the destroyed check; the object must be
	 * a UserEntity or the cast throws.
	 */
	@Override
	public void add(Object object) {
		UserEntity userentity = (UserEntity)object;
		addUbo(userentity);
	}

	public MatchGameAdapter(Context context, ArrayList ubos, Handler handler, ImageLoader imageLoader, ReadyCheck thumbLoader, BackStackController photoBorl, Counter viewCounter, Account account, PagerListener pagerListener)
	{
		super(context, LayoutResources.match_game_item, ubos);
		this.handler = handler;
		photoLoader = imageLoader;
		if (imageLoader != null) {
			imageLoader.addListener(this);
		}
		this.thumbLoader = thumbLoader;
		photoCache = photoBorl;
		viewTracker = viewCounter;
		cubo = account;
		this.pagerListener = pagerListener;
		destroyed = false;
		LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater = layoutinflater;
		// Holds weak references to every holder ever created; 20 is only the starting capacity.
		holders = new ArrayList(20);
		// -1 means no position has been bound yet; updateNavigation then counts every item as
		// remaining.
		currentPos = -1;
	}

	/**
	 * Builds a holder only for a new view, so a recycled view keeps its holder and is rebound to
	 * the entity at position i, which is null for the placeholder item.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		View view1;
		if (view == null)
		{

			view1 = inflater.inflate(LayoutResources.match_game_item, null);
			MatchGameItem matchgameitem = new MatchGameItem(getContext(), view1, handler, photoLoader, thumbLoader, photoCache, cubo, this);
			view1.setTag(matchgameitem);
			// A weak reference lets a holder be collected along with its view; the broadcast loops
			// remove dead entries as they meet them.
			holders.add(new WeakReference(matchgameitem));
		} else
		{
			view1 = view;
		}
		MatchGameItem matchgameitem1 = (MatchGameItem)view1.getTag();
		// Pushing the location on every bind gives a newly created holder the current location,
		// which earlier setLocation broadcasts could not reach.
		matchgameitem1.setLocation(location);
		UserEntity userentity = (UserEntity)getItem(i);
		String s = TAG;
		String s1 = "getView() :: " + i + ", " + userentity;
		if (userentity != null) {
			viewTracker.addUser(userentity);
		}
		matchgameitem1.setUbo2(userentity);
		// currentPos is just the last position bound here, not necessarily the page on screen.
		currentPos = i;
		return view1;
	}

	/**
	 * Refreshes each live holder and removes references whose holder was collected;
	 * ListIterator.remove allows removal during the walk.
	 */
	public final void refresh()
	{
		if (!destroyed)
		{
			ListIterator listiterator = holders.listIterator();
			while (listiterator.hasNext())
			{
				MatchGameItem matchgameitem1 = (MatchGameItem)((WeakReference)listiterator.next()).get();
				if (matchgameitem1 != null) {
					matchgameitem1.refresh();
				} else {
					listiterator.remove();
				}
			}
		}
	}

	/**
	 * Uses the same walk as refresh, so each live holder retries its avatar and large photo.
	 */
	@Override
	public final void onImageReady()
	{
		if (!destroyed)
		{
			ListIterator listiterator = holders.listIterator();
			while (listiterator.hasNext())
			{
				MatchGameItem matchgameitem1 = (MatchGameItem)((WeakReference)listiterator.next()).get();
				if (matchgameitem1 != null) {
					matchgameitem1.onImageReady();
				} else {
					listiterator.remove();
				}
			}
		}
	}

	/**
	 * Sets the flag first so later calls return at once, destroys each live holder, then forgets
	 * all holder references.
	 */
	public final void destroy()
	{
		if (!destroyed)
		{
			destroyed = true;
			ListIterator listiterator = holders.listIterator();
			while (listiterator.hasNext())
			{
				MatchGameItem matchgameitem1 = (MatchGameItem)((WeakReference)listiterator.next()).get();
				if (matchgameitem1 != null) {
					matchgameitem1.destroy();
				} else {
					listiterator.remove();
				}
			}
			
			holders.clear();
			clear();
		}
	}

	@Override
	public void addAll(Collection collection)
	{
		if (!destroyed) {
			super.addAll(collection);
		}
	}

	public final void addUbo(UserEntity userentity)
	{
		if (!destroyed) {
			super.add(userentity);
		}
	}

	/**
	 * Unlike clearItems, this leaves one null entry, which a holder shows as an empty page with
	 * its progress bar visible.
	 */
	@Override
	public void clear()
	{
		if (!destroyed)
		{
			super.clear();
			// Leaves a single empty placeholder item
			addUbo(null);	
		}
	}

	/**
	 * Empties the list with no placeholder, so getCount becomes 0.
	 */
	public final void clearItems()
	{
		if (!destroyed) {
			super.clear();
		}
	}

	/**
	 * The field is stored even after destroy, but holders are only updated while the adapter is
	 * live.
	 */
	public final void setLocation(Location location)
	{
		this.location = location;
		if (!destroyed)
		{
			ListIterator listiterator = holders.listIterator();
			while (listiterator.hasNext())
			{
				MatchGameItem matchgameitem1 = (MatchGameItem)((WeakReference)listiterator.next()).get();
				if (matchgameitem1 != null) {
					matchgameitem1.setLocation(this.location);
				} else {
					listiterator.remove();
				}
			}
		}
	}

	/**
	 * Reached through AdapterNotifier. Example: with 10 items and currentPos 7, j is 2, so
	 * onNearEnd and onHasMore both fire; with currentPos 9, j is 0, so onNearEnd and onLastPhoto
	 * fire.
	 */
	final void updateNavigation()
	{
		if (pagerListener != null)
		{
			int i = getCount();
			// Number of items after the one shown last
			int j = i - (currentPos + 1);
			if (j <= 0 || j == 2 || i == 0) {
				pagerListener.onNearEnd();
			}
			if (j > 0) {
				pagerListener.onHasMore();
			} else {
				pagerListener.onLastPhoto();
			}
		}
	}

	final void onAvatarClick(UserEntity userentity)
	{
		if (pagerListener != null) {
			pagerListener.onAvatarClick(userentity);
		}
	}

	/**
	 * Asks the loader for the first photo of the user after currentPos, at the given size and type
	 * 1, and ignores the returned bitmap. It does nothing past the end of the list, for the null
	 * placeholder, or for a user with no photos.
	 */
	final void preloadNextLargePhoto2(int i, int j)
	{
		String s1 = TAG;
		String s3 = "preloadNextLargePhoto() :: count = " + getCount() + ", " + i + ", " + j;
		if (getCount() > 0 && currentPos + 1 < getCount())
		{
			UserEntity userentity = (UserEntity)getItem(currentPos + 1);
			if (userentity != null)
			{
				String as[] = userentity.getTags();
				if (as != null && as.length > 0)
				{
					String s2 = TAG;
					String s4 = "preloadNextLargePhoto() :: iconIds[0] = " + as[0];
					photoLoader.getBitmapOfType(as[0], i, j, 1);
				}
			}
		}
	}
}
