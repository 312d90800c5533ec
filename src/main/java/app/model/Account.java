/*
 * Declares the signed-in account: it extends UserProfile with a token, login and unread state,
 * listeners and an editor. Its request methods (sendRequest, sendRequestByName, syncAll,
 * syncProfile) each return an int and report their outcome through a ResultCallback.
 */
package app.model;

public interface Account extends UserProfile {
    void addAccountListener(AccountListener accountListener);

    CacheProvider getCacheProvider();

    String getDisplayName();
    Long getLastLoginId();
    ProfileEditor getEditor(boolean z);

    ItemList getItemList();
    JsonSerializable getSerializable();

    Subscribable getSubscription();
    String getToken();

    int getUnreadCount();

    boolean isLoggedIn();

    void removeAccountListener(AccountListener accountListener);

    void setLocation(double d, double d2);

    int sendRequest(JsonSerializable jsonSerializable, ResultCallback resultCallback);

    int sendRequestByName(String str, ResultCallback resultCallback);

    int syncAll(ResultCallback resultCallback);

    int syncProfile(ResultCallback resultCallback);
}
