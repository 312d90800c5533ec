package com.dratanor.chatlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FourSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final FourSpinnerAdapter outer;
    
    FourSpinnerSelectionListener(FourSpinnerAdapter fourSpinnerAdapter) {
    	this.outer = fourSpinnerAdapter;
	} // end FourSpinnerSelectionListener(...);

	@Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        
    	int currentNumber = ((StringListAdapter)
    			parent.getAdapter()).getSelectedIndex();

		// The selection is stored at once; only the icon change waits.
		outer.selections[currentNumber] = position;
	    TextView cached = (TextView)parent.getTag();
	    outer.updater.setPending(cached, currentNumber, position);
	    // delay the update
	    outer.handler.removeCallbacks(outer.updater);
	    outer.handler.postDelayed(outer.updater, 400);
    } // end onItemSelected();

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// ignored
	} // end onNothingSelected();
	
} // end class FourSpinnerSelectionListener;
