/*
 * Calls resetEmoticonToggle on the roulette fragment whenever any chat list row is tapped; the
 * view, position and id are ignored.
 */
package com.dratanor;

import android.view.View;
import android.widget.AdapterView;

final class ChatRouletteItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRouletteFragment fragment;

    ChatRouletteItemClickListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.resetEmoticonToggle();
    }
}
