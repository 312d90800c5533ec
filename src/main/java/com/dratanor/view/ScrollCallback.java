package com.dratanor.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dratanor.AnimationResources;

import java.util.HashMap;

/**
 * Slides targetView in and out at the bottom. It remembers per item whether the view was shown, so
 * returning to an item restores its state.
 */
public class ScrollCallback
{
	/** Defines the unique tag. */
	private static final String TAG = ScrollCallback.class.getName();

	/** Backing target view. */
	View targetView;

	/** Animation instances. */
	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private HashMap visibilityMap;
	private Object target;

	private boolean visible;

	public ScrollCallback(Context context, View view)
	{
		if (context == null)
			throw new NullPointerException("Context can't be null!");
		if (view == null)
			throw new NullPointerException("View can't be null!");

		targetView = view;
		visible = true;
		// Keys use equals and hashCode. slideIn and slideOut compare items by identity.
		visibilityMap = new HashMap(5);
		slideInAnimation = AnimationUtils.loadAnimation(context,
				AnimationResources.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				AnimationResources.slide_out_bottom);
		
		SlideInListener slideInListener = new SlideInListener(this);
		SlideOutListener slideOutListener = new SlideOutListener(this);
		
		slideInAnimation.setAnimationListener(slideInListener);
		slideOutAnimation.setAnimationListener(slideOutListener);
	}

	public final void updateTarget(Object item)
	{
		// Set before the slide calls below, whose guards reject any item other than target.
		target = item;
		if (item == null)
			return;

		// If we're tracking a new item,
		if (!visibilityMap.containsKey(item))
			visibilityMap.put(item, true);

		// If the thing we're tracking has updated its value,
		if (((Boolean) visibilityMap.get(item)).booleanValue() != visible)
		{
			// New items start as shown. The view animates only when the item's remembered state
			// differs from the current one.
			if (visible)
				slideOut(target);
			else
				slideIn(target);
		}
	}

	public final void onStop()
	{
		target = null;

		// Forgets all remembered states, so every item starts as shown again.
		visibilityMap.clear();

		slideInAnimation.cancel();
		slideOutAnimation.cancel();
		targetView.clearAnimation();
	}

	/**
	 * Perform an Animate In workflow.
	 * 
	 * @param item the target of the view
	 */
	public final void slideIn(Object item)
	{
		// If the view is not currently visible,
		// and the target is the same,
		if (item != target || visible)
			return;

		// Cancelling both slides and clearing first stops a running animation from finishing after
		// this one starts.
		slideInAnimation.cancel();
		slideOutAnimation.cancel();
		targetView.clearAnimation();
		targetView.startAnimation(slideInAnimation);

		visibilityMap.put(item, true);
		visible = true;
	}

	public final void slideOut(Object item)
	{
		// If the view IS currently visible,
		// and the target is the same,
		if (item != target || !visible)
			return;

		slideInAnimation.cancel();
		slideOutAnimation.cancel();
		targetView.clearAnimation();
		targetView.startAnimation(slideOutAnimation);

		visibilityMap.put(item, false);
		visible = false;
	}
}
