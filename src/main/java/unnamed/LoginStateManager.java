/*
 * Follows sign-ins for the ads: a new sign-in drops the marketing popups that the previous
 * account deferred.
 */
package unnamed;

public final class LoginStateManager {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        MarketingPopupDeferStore.clear();
    }
}
