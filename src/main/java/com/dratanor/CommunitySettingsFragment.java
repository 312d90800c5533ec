/*
 * Shows the community settings screen, with seven toggles, three clickable text rows and a
 * frequency spinner. onActivityCreated reads the stored settings into boolean and int fields and
 * pushes them to the widgets through refresh. onStop writes the fields, not the widget states,
 * back as string events under fixed keys, flushes them, sets analytics tracking from the analytics
 * field and posts a delayed LoadRunnable. The click, check and selection listeners come from the
 * instance initializer, each built with this fragment.
 */
package com.dratanor;

import app.storage.Event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.ConfigSettings;
import com.dratanor.prefs.ConfigSettingsEditor;
import com.dratanor.prefs.StatusChecker;

public class CommunitySettingsFragment extends LocationFragment {

    private static final String TAG = CommunitySettingsFragment.class.getName();

    // service
    private ConfigSettings settings;

    // options
    boolean inNews;
    boolean inHearts;
    boolean inLikes;
    boolean inFollows;
    boolean inProfileVisit;
    boolean backgroundAnim;
    boolean analytics;
    /**
     * Used in refresh as the spinner's selected position and saved in onStop as its string form.
     */
    int frequency;

    // fields:views
    TextView searchFilterView;
    TextView blockFilterView;
    TextView blockedUsersView;
    CompoundButton inNewsToggle;
    CompoundButton inHeartsToggle;
    CompoundButton inLikesToggle;
    CompoundButton inFollowsToggle;
    CompoundButton inProfileVisitToggle;
    CompoundButton backgroundAnimToggle;
    CompoundButton analyticsToggle;
    Spinner frequencySpinner;

    // ui
    private TitleBar actionBar;

    // listener
    SettingsActions listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_community_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        LocationActivity a;
        ArrayAdapter<CharSequence> spinnerAdapter;

        a = (LocationActivity) getActivity();

        // title
        actionBar = new TitleBar(a, (ViewGroup) a.findViewById(ViewIds.fcs_actionBar));
        actionBar.setTitle(getString(StringRes.community_settings_community_settings), -1);

        // fields
        inNewsToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonInNews);
        inHeartsToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonInHearts);
        inLikesToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonInLikes);
        inFollowsToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonInFollows);
        inProfileVisitToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonInProfileVisit);
        backgroundAnimToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonBkgAnim);
        analyticsToggle = (CompoundButton) a.findViewById(ViewIds.fcs_compoundButtonAnalytics);
        searchFilterView = (TextView) a.findViewById(ViewIds.fcs_textViewSearchFilter);
        blockFilterView = (TextView) a.findViewById(ViewIds.fcs_textViewBlockFilter);
        blockedUsersView = (TextView) a.findViewById(ViewIds.fcs_textViewBlockedUsers);
        frequencySpinner = (Spinner) a.findViewById(ViewIds.fcs_spinnerFrequency);

        // init ui
        inNewsToggle.setOnCheckedChangeListener(checkedListener);
        inHeartsToggle.setOnCheckedChangeListener(checkedListener);
        inLikesToggle.setOnCheckedChangeListener(checkedListener);
        inFollowsToggle.setOnCheckedChangeListener(checkedListener);
        inProfileVisitToggle.setOnCheckedChangeListener(checkedListener);
        backgroundAnimToggle.setOnCheckedChangeListener(checkedListener);
        analyticsToggle.setOnCheckedChangeListener(checkedListener);

        blockedUsersView.setOnClickListener(clickListener);
        searchFilterView.setOnClickListener(clickListener);
        blockFilterView.setOnClickListener(clickListener);

        // frequency adapter
        spinnerAdapter = ArrayAdapter.createFromResource(a, StringResources.community_settings_frequency,
                LayoutResources.fragment_community_settings_spinner_item);
        spinnerAdapter.setDropDownViewResource(LayoutResources.fragment_community_settings_spinner_dropdown_item);
        frequencySpinner.setAdapter(spinnerAdapter);
        frequencySpinner.setOnItemSelectedListener(itemSelectedListener);

        // load field values
        settings = new StatusChecker(getDispatcher().getCurrentUser()).configSettings;
        inNews = settings.isInEnabled();
        inHearts = settings.isIhEnabled();
        inLikes = settings.isIlEnabled();
        inFollows = settings.isIfEnabled();
        inProfileVisit = settings.isIpvEnabled();
        backgroundAnim = settings.isIbaEnabled();
        analytics = settings.isIanlEnabled();
        frequency = settings.getFrequency();

        // refresh
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        ConfigSettingsEditor e;
        boolean b;
        LocationActivity a;

        // persist
        e = new ConfigSettingsEditor(settings.owner.currentUser.getDefaultCache());

        // Each value is stored as text: a frequency of 2 is stored as "2", and a true flag as
        // "true".
        e.editor.put(new Event("S_C_F", String.valueOf(frequency)));

        b = inFollows;
        e.editor.put(new Event("S_C_IF", String.valueOf(b)));

        b = inHearts;
        e.editor.put(new Event("S_C_IH", String.valueOf(b)));

        b = inLikes;
        e.editor.put(new Event("S_C_IL", String.valueOf(b)));

        b = inNews;
        e.editor.put(new Event("S_C_IN", String.valueOf(b)));

        b = inProfileVisit;
        e.editor.put(new Event("S_C_IPV", String.valueOf(b)));

        b = backgroundAnim;
        e.editor.put(new Event("S_C_IBA", String.valueOf(b)));

        b = analytics;
        e.editor.put(new Event("S_C_IANL", String.valueOf(b)));

        // flush
        e.editor.count(null);

        // set track
        AnalyticsTracker.setEnabled(analytics);

        // The activity is captured now and handed to LoadRunnable, which runs on the shared
        // handler after 1000 ms.
        a = (LocationActivity) getActivity();
        getHandler().postDelayed(new LoadRunnable(this, a), 1000L);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // populate ui
        inNewsToggle.setChecked(inNews);
        inHeartsToggle.setChecked(inHearts);
        inLikesToggle.setChecked(inLikes);
        inFollowsToggle.setChecked(inFollows);
        inProfileVisitToggle.setChecked(inProfileVisit);
        backgroundAnimToggle.setChecked(backgroundAnim);
        analyticsToggle.setChecked(analytics);
        frequencySpinner.setSelection(frequency);
    }

    public final void setListener(SettingsActions listener) {
        this.listener = listener;
    }

    //*** listeners {
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    {
        clickListener = new SettingsClickListener(this);
        checkedListener = new SettingsCheckedListener(this);
        itemSelectedListener = new FrequencySelectListener(this);
    }
    //*** } listeners

}
