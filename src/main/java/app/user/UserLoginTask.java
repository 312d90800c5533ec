/*
 * Runnable posted to the dispatcher's looper that completes a login body with session and client
 * data, marks its id PENDING, notifies the listener, and queues a JSON POST whose replies go to
 * login listeners bound to the given user.
 */
package app.user;

import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.json.JsonPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class UserLoginTask implements Runnable {
  
  final AppFormats dispatcher;
  private final JSONObject requestBody;
  private final int requestId;
  private final ResultCallback listener;
  private final CurrentUser user;
  
  UserLoginTask(final AppFormats dispatcher, final JSONObject body,
      int localRequestId, ResultCallback listener, CurrentUser u) {
    this.dispatcher = dispatcher;
    this.requestBody = body;
    this.requestId = localRequestId;
    this.listener = listener;
    this.user = u;
  }

  @Override
  public final void run() {
    try {
      // A JSONException here is only printed; the request still goes out with whatever fields were
      // added.
      AppFormats.prepareRequestBody(dispatcher, requestBody);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    dispatcher.requestStates.put(requestId, MessageStatus.PENDING);
    if (listener != null) {
      // The PENDING notice carries null data and the same id requestLogin returned.
      listener.onResult(null, MessageStatus.PENDING, null, requestId);
    }
    String logMsg = "requestUserLogin(): " + requestBody.toString();
    LrBackendLog.checkDebugThree();
    String url = AppFormats.getRequestUrl(dispatcher);
    JsonPostRequest request = new JsonPostRequest(url,
        requestBody, new LoginResponseListener(this, user, requestId, listener),
        new LoginErrorListener(this, requestId, listener));
    // A body holding "login" gets the single-attempt policy.
    AppFormats.applyRetryPolicy(dispatcher, request, requestBody);
    
    dispatcher.requestQueue.add(request);
  }

}
