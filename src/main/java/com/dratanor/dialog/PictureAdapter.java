/*
 * Pages through a list of Notification2 pictures, building a PictureItemHolder for each page the
 * pager instantiates and keeping the live ones in items. It also owns timed playback:
 * currentPicture is the one playing, expiredKeys collects content strings whose time ran out, and
 * expireRunnable, posted on the fragment's handler, ends playback. Holders ask isCurrentPicture
 * and isExpired while redrawing, and each playback change refreshes all live holders.
 */
package com.dratanor.dialog;

import app.model.Notification2;
import app.model.ResultCallback;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.LayoutResources;
import com.dratanor.LocationFragment;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.PictureSelectListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureAdapter extends PagerAdapter implements AdapterListener {
    /**
     * Not copied, so getCount always reflects the caller's list.
     */
    private List pictures;
    private BlockHandler clickListener;
    private int imageSize;
    private LayoutInflater inflater;
    private PictureSelectListener selectListener = new FragmentSelectListener(this);

    LocationFragment parentFragment;
    /**
     * Holders of the pages now instantiated; iterated whenever all pages must redraw.
     */
    ArrayList items;
    /**
     * The fragment's handler, shared with every holder; expiry and result runnables all run on it.
     */
    Handler handler;

    Notification2 currentPicture;
    ArrayList expiredKeys;
    Runnable expireRunnable = new ExpireRunnable(this);
    ResultCallback expireCallback = new ExpireCallback(this);

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object view) {
        View vi = (View) view;
        viewGroup.removeView(vi);
        PictureItemHolder picture = (PictureItemHolder)vi.getTag();
        picture.destroy();
        items.remove(picture);
    }

    @Override
    public final int getCount() {
        return pictures.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        // Inflated without a parent and then added by hand, as a pager adapter adds its own page
        // views.
        ViewGroup layout = (ViewGroup) inflater.inflate(LayoutResources.dialog_picture_viewer_item, null, false);
        PictureItemHolder holder = new PictureItemHolder(parentFragment, this, layout, selectListener, imageSize, clickListener);
        holder.setPicture((Notification2)pictures.get(position));
        items.add(holder);
        layout.setTag(holder);
        viewGroup.addView(layout);
        // The layout itself is the page key, which is why isViewFromObject compares by identity.
        return layout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public PictureAdapter(LocationFragment parentFragment, List pictures, int imageSize, BlockHandler clickListener) {
        if(parentFragment == null) {
            throw new NullPointerException("ParentFragment can't be null!");
        }

        // clickListener alone may be null; PictureItemHolder checks it before use.
        if(pictures == null) {
            throw new NullPointerException("List<Picture> can't be null!");
        }

        this.pictures = pictures;
        this.imageSize = imageSize;
        this.parentFragment = parentFragment;
        this.clickListener = clickListener;
        handler = parentFragment.getHandler();
        inflater = LayoutInflater.from(parentFragment.getActivity());
        expiredKeys = new ArrayList<String>();
        items = new ArrayList();
    }

    @Override
    public final void onImageReady() {
        // Lets every live page retry images that were still loading.
        for(PictureItemHolder holder : (ArrayList<PictureItemHolder>)items){
            holder.onImageReady();
        }
    }

    public final boolean isExpired(String id){
        return expiredKeys.contains(id);
    }

    public final boolean isCurrentPicture(String id){
        // Matches by content string, the same form stored in expiredKeys.
        return currentPicture != null && currentPicture.getContent().toString().equals(id);
    }
}
