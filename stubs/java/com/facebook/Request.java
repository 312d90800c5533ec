// Stand-in for the Facebook SDK's com.facebook.Request. The Graph API is not reachable here: a
// "me" request that is executed answers its callback, on the main thread, with no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    private final GraphUserCallback callback;

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    public static void executeBatchAsync(Request... requests) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final Request request : requests) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.callback.onCompleted(null, new Response());
                }
            });
        }
    }

    public interface GraphUserCallback {

        void onCompleted(GraphUser user, Response response);
    }
}
