/*
 * showProgress, showError and hide each map to one pair of SHOW and HIDE, and set applies both
 * values in a single call, so the two views always change together.
 */
package com.dalsaza.lite.live.views.live;

import android.view.View;

import static com.dalsaza.lite.live.views.live.ProgressErrorStateMashine$State.HIDE;
import static com.dalsaza.lite.live.views.live.ProgressErrorStateMashine$State.SHOW;

/** The live screen's overlay: its progress or its error, never both. */
public class ProgressErrorStateMashine {
    private final View progress;
    private final View error;

    public ProgressErrorStateMashine(View progress, View error) {
        this.progress = progress;
        this.error = error;
    }

    public void showProgress() {
        set(SHOW, HIDE);
    }

    public void showError() {
        set(HIDE, SHOW);
    }

    public void hide() {
        set(HIDE, HIDE);
    }

    private void set(ProgressErrorStateMashine$State progressState, ProgressErrorStateMashine$State errorState) {
        // Uses GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
        progress.setVisibility(progressState == SHOW ? View.VISIBLE : View.GONE);
        error.setVisibility(errorState == SHOW ? View.VISIBLE : View.GONE);
    }
}
