/*
 * Gives the app one dialog builder type. Builder adds nothing to AppCompat's AlertDialog.Builder
 * and only passes the context on.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** The app's alert dialogs: built with {@link Builder}, in the app's AppCompat theme. */
public final class VKAlertDialog {
    /**
     * There are no instances; only the nested Builder is used.
     */
    private VKAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
