/*
 * Static helpers that ignore null views and dialogs and read the status bar height from system
 * resources. They also run work on the main thread through one shared Handler.
 */
package com.dalsaza.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vk.core.util.AppContextHolder;
import com.vk.core.util.ContextExt;

/** Small view and dialog helpers shared by the screens. */
public final class ViewUtils {
    /**
     * Bound to the main looper once, so posts from any thread run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    /** Dismisses a showing dialog unless its activity is finishing (its window is gone and dismiss would throw). */
    public static void dismissSafely(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        Activity activity = ContextExt.toActivity(dialog.getContext());
        // When no activity is found for the context, the dialog is still dismissed.
        if (activity != null && activity.isFinishing()) return;
        dialog.dismiss();
    }

    /**
     * Same as dismissSafely.
     */
    public static void dismissDialog(Dialog dialog) {
        dismissSafely(dialog);
    }

    /** The system status bar height in pixels, 0 when the system does not name one. */
    public static int getStatusBarHeight() {
        Context context = AppContextHolder.context;
        // Looks the dimension up by name in the android package. getIdentifier returns 0 when it
        // is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setText(TextView view, CharSequence text) {
        // Null views are ignored.
        if (view != null) view.setText(text);
    }

    /** Shows the text, or hides the view when it is empty: GONE when {@code gone}, else INVISIBLE. */
    public static void setTextOrGone(TextView view, CharSequence text, boolean gone) {
        if (view == null) return;
        view.setText(text);
        // isEmpty is true for null as well as for empty text.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable r) {
        // Compares the caller's looper with the main one. A thread with no looper gets null, so
        // its work is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Posted work runs later, after the caller returns.
            MAIN.post(r);
        }
    }
}
