/*
 * Shows two filter checkboxes and a save button. onActivityCreated reads the initial states from
 * the BoolSettings that StatusChecker derives from the current user and copies them into two
 * boolean fields. refresh then pushes those fields into the boxes. The check-change and save
 * listeners are built with this fragment, so they work on the same fields and settings object.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.BoolSettings;
import com.dratanor.prefs.StatusChecker;

public class MyBlockFilterFragment extends LocationFragment {
    private static final String TAG = MyBlockFilterFragment.class.getName();
    private TitleBar actionBar;
    /**
     * These two flags, not the checkboxes, are the state refresh writes into the boxes.
     */
    boolean filterOneEnabled;
    boolean filterTwoEnabled;
    CheckBox filterOneBox;
    CheckBox filterTwoBox;
    /**
     * Taken from the StatusChecker built in onActivityCreated.
     */
    BoolSettings filterSettings;
    Button saveButton;

    private View.OnClickListener saveClickListener = new BlockFilterSaveListener(this);

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new BlockFilterCheckListener(this);

    public MyBlockFilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_my_block_filter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LocationActivity activity = (LocationActivity) getActivity();

        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fmbl_actionBar));
        actionBar.setTitle(getString(StringRes.fmbf_my_block_filter), -1);

        filterOneBox = (CheckBox) activity.findViewById(ViewIds.fmbl_checkBox1);
        filterTwoBox = (CheckBox) activity.findViewById(ViewIds.fmbl_checkBox2);
        saveButton = (Button) activity.findViewById(ViewIds.fmbl_button1);

        // The listener is attached before refresh calls setChecked, so a box that changes state
        // during refresh also fires checkChangeListener.
        filterOneBox.setOnCheckedChangeListener(checkChangeListener);
        filterTwoBox.setOnCheckedChangeListener(checkChangeListener);
        saveButton.setOnClickListener(saveClickListener);

        StatusChecker checker = new StatusChecker(getDispatcher().getCurrentUser());
        filterSettings = checker.boolSettings;

        // Both flags must be read before refresh, which otherwise would check both boxes from
        // their default false values.
        filterOneEnabled = filterSettings.isMwpEnabled();
        filterTwoEnabled = filterSettings.isNcmEnabled();

        refresh();
    }

    @Override
    public final void refresh() {
        super.refresh();

        filterOneBox.setChecked(filterOneEnabled);
        filterTwoBox.setChecked(filterTwoEnabled);
    }
}
