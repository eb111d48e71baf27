/*
 * Holds one fixed account with uid 1, made when the class loads; getCurrent returns that same
 * object on every call.
 */
package com.dalsaza.lite.auth;

/**
 * The signed-in account. A stand-in session with no real sign-in: the account is the user that the
 * API server stand-in (stubs/com/vk/api/server) answers for, ApiServer.CURRENT_USER_ID.
 */
public final class VKAccountManager {
    /**
     * The uid is nonzero, so VKAuth.ensureAuthorized always reports a signed-in user.
     */
    private static final Account CURRENT = new Account(1);

    private VKAccountManager() {
    }

    public static Account getCurrent() {
        return CURRENT;
    }

    public static final class Account {
        private final int uid;

        /**
         * Package-private, so only this package can make accounts.
         */
        Account(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        /** Comments under friends' activity in the feed are shown. */
        public boolean isActivityCommentsEnabled() {
            return true;
        }
    }
}
