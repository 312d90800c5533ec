/*
 * Maps toolbar actions to pager pages of the main activity: action 3 shows the second page, 8 the
 * third and 5 the fourth.
 */
package com.dratanor;

final class ToolbarActionListener implements MeetUpActionListener {

    final MainActivity activity;

    ToolbarActionListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Any value outside 1 to 8 also falls through every branch and does nothing.
     */
    @Override
    public final void onAction(int action) {
        // Actions 1, 2, 4, 6 and 7 are ignored here.
        if (action == 1) {

        } else if (action == 2) {

        } else if (action == 3) {
            activity.showSecondPage();
        } else if (action == 4) {

        } else if (action == 5) {
            activity.showFourthPage();
        } else if (action == 6) {

        } else if (action == 7) {

        } else if (action == 8) {
            activity.showThirdPage();
        }
    }
}
