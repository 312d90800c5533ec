/*
 * Callbacks for the three settings options and for the auto-save switch.
 */
package com.dratanor;

public interface SettingsActions
{
    public void onOptionOneClicked();

    public void onOptionTwoClicked();

    public void onOptionThreeClicked();

    public void onAutoSaveChanged(boolean autoSave);
}
