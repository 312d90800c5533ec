// Stand-in for the Facebook SDK's com.facebook.Session. Facebook is not reachable here: no session
// is ever opened, so there is no active session and no status change to report.
package com.facebook;

public class Session {

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    public static Session getActiveSession() {
        return activeSession;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        if (activeSession == this) {
            activeSession = null;
        }
    }

    public interface StatusCallback {

        void call(Session session, SessionState state, Exception exception);
    }
}
