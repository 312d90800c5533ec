/*
 * Single outcome callback: a result object, a MessageStatus, an ApiException and an int.
 */
package app.model;

public interface ResultCallback {
    void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i);
}
