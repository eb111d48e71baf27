package com.vk.navigation;

import android.content.Intent;

/** Фрагмент, который обрабатывает новый Intent */
public interface NewIntentFragment {
    /**
     * The boolean result goes back to the caller that passed in the Intent.
     */
    boolean handleNewIntent(Intent intent);
}
