/*
 * Hands out one shared instance that reads the signed-in user from the account manager on every
 * call, with nothing cached here.
 */
package util;

import app.util.AccountManager;
import cn.solnoto.bmbase.model.BMUser;

/**
 * Gives screens the signed-in user without depending on the account store directly.
 */
public class UserMediator {

    private static final UserMediator INSTANCE = new UserMediator();

    public static UserMediator getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public BMUser getCurrentUser() {
        return AccountManager.getInstance().getUserValue();
    }
}
