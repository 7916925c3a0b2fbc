/*
 * Singleton facade over app.util.AccountManager. It reads the user and the login state straight
 * from AccountManager and wraps its profile update and profile refresh calls, turning
 * AccountManager's callbacks into this class's own LoginCallback and UpdateCallback. It holds no
 * state of its own, so every answer comes from AccountManager.
 */
package lib.base.common.util;

import app.util.AccountManager;

import cn.solnoto.bmbase.model.BMUser;

/**
 * Logged-in user access for the profile-binding and shop pages; the account itself is kept by
 * {@link AccountManager}, to which every call is passed.
 */
public class UserManager {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    // Logged-in user, null when nobody is logged in
    public BMUser getUser() {
        return AccountManager.getInstance().getUser();
    }

    // Whether a user is logged in
    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    // Saves the changed profile on the server
    public void updateUserProfile(BMUser user, final UpdateCallback callback) {
        // The callback is not null-checked, so it must be non-null when AccountManager reports
        // back.
        AccountManager.getInstance().updateProfile(user, new AccountManager.UpdateCallback() {
            @Override
            public void onUpdateSuccess() {
                callback.onUpdateSuccess();
            }

            @Override
            public void onUpdateFailure(String errorMsg) {
                callback.onUpdateFailure(errorMsg);
            }
        });
    }

    // Reloads the logged-in user's session and profile from the server
    public void refreshLogin(final LoginCallback callback) {
        // The refresh reports through login callbacks, and isFirstLogin is passed on unchanged.
        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
            @Override
            public void onLoginSuccess(boolean isFirstLogin) {
                callback.onLoginSuccess(isFirstLogin);
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                callback.onLoginFailure(errorMsg);
            }
        });
    }

    public interface LoginCallback {
        void onLoginSuccess(boolean isFirstLogin);

        void onLoginFailure(String errorMsg);
    }

    public interface UpdateCallback {
        void onUpdateSuccess();

        void onUpdateFailure(String errorMsg);
    }
}
