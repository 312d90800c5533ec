/*
 * Appends the tapped emoticon's code to the panel's edit text and moves the cursor to the end.
 */
package com.dratanor.emoticons;

import android.view.View;
import android.widget.AdapterView;

final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
    final EmoticonPanel panel;

    EmoticonItemClickListener(EmoticonPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
            // Position picks the code at the same index as the grid's drawable. setText fires
            // onTextChanged, which turns the code into its image.
            String t = this.panel.editText.getText() + EmoticonHelper.getEmoticonCode(position);
            this.panel.editText.setText(t);
            this.panel.editText.setSelection(t.length());
    }
}
