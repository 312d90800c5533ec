/*
 * Holds the two text views of one Opami row so getView can skip repeated lookups.
 */
package com.dratanor.chatlist;

import android.widget.TextView;

final class OpamiViewHolder {
    public TextView titleTextView;
    public TextView valueTextView;
    final OpamiListAdapter adapter;

    OpamiViewHolder(OpamiListAdapter adapter) {
        this.adapter = adapter;
    }
}
