/*
 * Hosts the chat roulette fragment under a title bar. onCreate builds the title bar on its
 * container view, finds the fragment and attaches a listener that opens the profile of a tapped
 * user. Located city names are passed to the fragment as its pending name. onStop stops the
 * fragment's watching, and back first hides the emoticons.
 */
package com.dratanor.secondary_activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.ChatRouletteFragment;
import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.StringRes;
import com.dratanor.chatlist.TitleBar;

public class ChatRouletteActivity extends BackgroundServiceActivity {

    private ChatRouletteFragment rouletteFragment;
    private TitleBar actionBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_secondary_chat_roulette);

        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();

        /* init actionbar */
        ViewGroup viewById1 = (ViewGroup)findViewById(ViewIds.as_chat_roulette_actionBar);
        // The title bar wraps the container view found just above, so the layout must be set
        // first.
        this.actionBar = new TitleBar(this, viewById1);

        /* init fragment */
        this.rouletteFragment = ((ChatRouletteFragment)supportFragmentManager.findFragmentById(ViewIds.as_chatRoulette_fragment));
        this.rouletteFragment.setOverlayListener(new RouletteProfileOpenListener(this));
        this.actionBar.setTitle(getString(StringRes.action_bar_roulette), DrawableRes.lm_subi_roulette);
    }

    @Override
    public final void onLocalityFound(String pendingName)
    {
        // The null check covers a locality that arrives before onCreate has found the fragment.
        if (this.rouletteFragment != null)
            this.rouletteFragment.setPendingName(pendingName);
    }

    @Override
    public final void onCoordinatesChanged()
    {
    }

    public void onStop() {
        super.onStop();
        // Called on every stop. Nothing in this activity restarts the watching when the screen
        // starts again.
        this.rouletteFragment.stopWatching();
    }

    public void onBackPressed()
    {
        // A visible emoticon panel is hidden and the press consumed. Otherwise the default back
        // behaviour runs.
        if (!rouletteFragment.hideEmoticonsIfVisible())
            super.onBackPressed();
    }
}
