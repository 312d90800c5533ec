/*
 * Array adapter that shows each OpamiItem as a row with a title and a value. It inflates the
 * layout once per new row view and caches its two text views in an OpamiViewHolder stored as the
 * view's tag.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.prefs.OpamiItem;

public final class OpamiListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int layoutResId;

    public OpamiListAdapter(Context context, int layoutResId, OpamiItem[] opamiItems) {
        super(context, layoutResId, opamiItems);
        this.layoutResId = layoutResId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A recycled view reuses its tagged holder, so the findViewById lookups run only for newly
     * inflated views.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            OpamiViewHolder holder = new OpamiViewHolder(this);
            // Inflated with a null parent, so the root layout parameters from the row's XML are
            // not applied.
            view = this.inflater.inflate(this.layoutResId, null);
            holder.titleTextView = (TextView) view.findViewById(ViewIds.textView_opami_title);
            holder.valueTextView = (TextView) view.findViewById(ViewIds.textView_opami_value);
            view.setTag(holder);
        }
        OpamiViewHolder holder2 = (OpamiViewHolder) view.getTag();
        OpamiItem item = (OpamiItem) getItem(position);
        // A null item clears both texts so that a recycled row does not keep stale values.
        if (item != null) {
            holder2.titleTextView.setText(item.title);
            holder2.valueTextView.setText(item.value);
        } else {
            holder2.titleTextView.setText("");
            holder2.valueTextView.setText("");
        }
        return view;
    }
}
