/*
 * Feeds a grid with one square ImageView per emoticon drawable from EmoticonHelper, so grid
 * position i shows the drawable paired with code i.
 */
package com.dratanor.emoticons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratanor.ResourceIdConstants;

import java.util.List;

public final class EmoticonAdapter extends BaseAdapter {

    private List emoticonResIds;
    private Context context;
    private int padding;
    private int size;

    @Override
    public final Object getItem(int position) {
    return  getEmoticonResId(position);
   }

    public EmoticonAdapter(Context c) {
        context = c;
        emoticonResIds = EmoticonHelper.getEmoticonResIds();

        // getDimension returns pixels as a float, and the int cast truncates them: 7.5 becomes 7.
        padding = (int)c.getResources().getDimension(ResourceIdConstants.emoticons_padding);
        size = (int)c.getResources().getDimension(ResourceIdConstants.emoticons_size);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view still shows another position's image, so layout params, padding and
        // image are set again every time.
        if (convertView == null) {
            imageView = new ImageView(context);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));

        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(getEmoticonResId(position));
        return imageView;
    }

    @Override
    public final int getCount() {
        return emoticonResIds.size();
    }

    /**
     * Get the resource id of the emoticon for the specified position.
     */
    private Integer getEmoticonResId(int pos) {
        return (Integer)emoticonResIds.get(pos);
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow position; the list they index is unmodifiable, so an id keeps meaning the
        // same emoticon.
        return position;
    }

}
