package com.dalsaza.lite.live.views.live;

import android.view.View;

/** The live screen's overlay: its progress or its error, never both. */
public class ProgressErrorStateMashine {
    private final View progress;
    private final View error;

    public ProgressErrorStateMashine(View progress, View error) {
        this.progress = progress;
        this.error = error;
    }

    public void showProgress() {
        set(ProgressErrorStateMashine$State.SHOW, ProgressErrorStateMashine$State.HIDE);
    }

    public void showError() {
        set(ProgressErrorStateMashine$State.HIDE, ProgressErrorStateMashine$State.SHOW);
    }

    public void hide() {
        set(ProgressErrorStateMashine$State.HIDE, ProgressErrorStateMashine$State.HIDE);
    }

    private void set(ProgressErrorStateMashine$State progressState, ProgressErrorStateMashine$State errorState) {
        progress.setVisibility(progressState == ProgressErrorStateMashine$State.SHOW ? View.VISIBLE : View.GONE);
        error.setVisibility(errorState == ProgressErrorStateMashine$State.SHOW ? View.VISIBLE : View.GONE);
    }
}
