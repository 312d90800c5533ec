package com.dratanor.chatlist;

/**
 * Told when the user taps an editable, enabled setting row.
 */
public interface RowChangeListener {

	/**
	 * row is the tapped SettingRow, so one listener can serve many rows.
	 */
	void onRowClicked(SettingRow row);
}
