/*
 * Runs after the list selections were sent. It fills the search settings editor with ages 16 to
 * 60, the default distance and the gender chosen in the list, with ProfileSaveListener as its
 * listener. It then stores the top card's message on the profile editor through setPhone and saves
 * it, and WelcomeSaveListener handles that result.
 */
package com.dratanor;

import app.model.Account;
import app.model.ProfileEditor;
import com.dratanor.prefs.DistanceSearchSettings;
import com.dratanor.prefs.DistanceSearchSettingsEditor;
import com.dratanor.prefs.StatusChecker;

final class SaveWelcomeMessageRunnable implements Runnable {
    final WelcomeMessageListener listener;

    SaveWelcomeMessageRunnable(WelcomeMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Index 2 of the adapter's request params is used as the gender, so the array needs at
        // least three entries.
        int[] trySend = listener.fragment.listAdapter.getRequestParams();
        Account account = listener.fragment.getDispatcher().getCurrentUser();

        DistanceSearchSettingsEditor destinationEditor = new StatusChecker(account).profileSettings.getEditor();
        destinationEditor.setMinAge(16);
        destinationEditor.setMaxAge(60);
        destinationEditor.setDistanceIndex(DistanceSearchSettings.DEFAULT_DISTANCE.getId());
        destinationEditor.setGender(trySend[2]);
        destinationEditor.setListener(listener.fragment.profileSaveListener);

        // The message read here is the one the play button required to be non-empty.
        String phone = listener.fragment.topUserBox.getMessage();
        ProfileEditor editor = account.getEditor(false);
        editor.setPhone(phone);
        editor.save(listener.fragment.welcomeSaveListener);
    }
}
