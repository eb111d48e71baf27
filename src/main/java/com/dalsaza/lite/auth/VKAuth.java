/*
 * Decides sign-in only from the current account's uid being nonzero; the context argument is not
 * read.
 */
package com.dalsaza.lite.auth;

import android.content.Context;

/** Guards actions that need a signed-in user. */
public final class VKAuth {
    private VKAuth() {
    }

    /** True when a user is signed in. */
    public static boolean ensureAuthorized(Context context) {
        return VKAccountManager.getCurrent().getUid() != 0;
    }
}
