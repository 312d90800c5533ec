/*
 * Closes the emoticons panel through hideEmoticons whenever any row of the chat list is tapped;
 * the view, position and id are ignored.
 */
package com.dratanor;

import android.view.View;
import android.widget.AdapterView;

final class ChatFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ChatFragment fragment;

    ChatFragmentItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.hideEmoticons();
    }
}
