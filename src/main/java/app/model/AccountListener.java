/*
 * Callback registered through Account.addAccountListener, receiving two Account values per change.
 */
package app.model;

public interface AccountListener {
    void onAccountChanged(Account account, Account account2);
}
