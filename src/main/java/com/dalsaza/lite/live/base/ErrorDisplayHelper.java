/*
 * Routes any Throwable to a toast: API execution errors go through ApiUtils with the app context,
 * and everything else gets error_action_failed.
 */
package com.dalsaza.lite.live.base;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.ToastUtils;

/** Shows a failed call to the viewer: the server's message, else a general one. */
public final class ErrorDisplayHelper {
    public static void showError(Throwable e) {
        // A null e fails the instanceof test and gets the general message.
        if (e instanceof VKApiExecutionException) {
            ApiUtils.showError(AppContextHolder.context, (VKApiExecutionException) e);
        } else {
            ToastUtils.showToast(R.string.error_action_failed);
        }
    }
}
