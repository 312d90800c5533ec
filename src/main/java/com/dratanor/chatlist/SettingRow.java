/*
 * Wraps a row layout that holds a title and a value text view. setLabel and setEditable decide
 * whether a tap counts, setEnabled greys all three views together, and setVisible collapses the
 * row. The row is its own click listener and forwards a tap only when it is editable and enabled.
 * getLabelWidth and setLabelWidth let callers line up titles across rows.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratanor.ViewIds;

/**
 * One row of the account screens: a title and a value in the row's layout; a tap on an editable,
 * enabled row goes to the listener.
 */
public class SettingRow implements View.OnClickListener {

	private final Context context;
	private final RelativeLayout layout;
	private final TextView title;
	private final TextView value;
	private final RowChangeListener listener;
	/**
	 * False until setLabel or setEditable sets it.
	 */
	private boolean editable;

	public SettingRow(Context context, RelativeLayout layout, RowChangeListener listener) {
		this.context = context;
		this.layout = layout;
		this.listener = listener;
		title = (TextView) layout.findViewById(ViewIds.fragmentMyAccountTextEntry_textViewTitle);
		value = (TextView) layout.findViewById(ViewIds.fragmentMyAccountTextEntry_textViewValue);
		layout.setOnClickListener(this);
	}

	public final void setLabel(int resId, boolean editable) {
		title.setText(context.getString(resId));
		setEditable(editable);
	}

	public final void setValue(String text) {
		value.setText(text);
	}

	public final void setValue(int resId) {
		value.setText(context.getString(resId));
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
		// Keeps the layout's clickable flag in step with editable, so a row that can't be edited
		// takes no click.
		layout.setClickable(editable);
	}

	public final void setEnabled(boolean enabled) {
		layout.setEnabled(enabled);
		title.setEnabled(enabled);
		value.setEnabled(enabled);
	}

	public final void setVisible(boolean visible) {
		// GONE, not INVISIBLE, so a hidden row takes no space.
		layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final int getLabelWidth() {
		// Zero until the title has been laid out.
		return title.getWidth();
	}

	public final void setLabelWidth(int width) {
		title.setWidth(width);
	}

	@Override
	public final void onClick(View v) {
		// A row can be editable yet disabled, so both flags are checked before the listener is
		// told.
		if (editable && layout.isEnabled() && listener != null) {
			listener.onRowClicked(this);
		}
	}
}
