/*
 * Callback that receives the LocationFragment chosen, through onSelected.
 */
package com.dratanor.prefs;

import com.dratanor.LocationFragment;

public interface SelectionListener {
    void onSelected(LocationFragment tab);
}
