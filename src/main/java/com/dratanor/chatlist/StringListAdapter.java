package com.dratanor.chatlist;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter over a list of strings. Use setItems() method to update list.
 */
public final class StringListAdapter extends ArrayAdapter<String> {
    private List<String> items;
    
    /**
     * Package-visible so other classes can set it. It defaults to 0.
     */
    int selectedIndex;
    
    /**
     * Create ArrayAdapter instance.
     * 
     * @param context a context instance, used during initialization
     * @param resource a layout that will be used to display items
     */
    public StringListAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        
        // This is the same list given to super, so changing it changes what the adapter shows.
        this.items = items;
    }
    
    /**
     * Replace old items list with new items list.
     * 
     * @param newItems array that contains new items to display in list
     */
    public final void setItems(String[] newItems) {
        // The list must be mutable. It is cleared before newItems is read, so a null array throws
        // with the list already empty.
        items.clear();
        
        for (String string : newItems)
            items.add(string);
        
        notifyDataSetChanged();
    }
    
    /**
     * Get index of the selected item in the list.
     * 
     * @return item position
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
