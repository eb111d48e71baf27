/*
 * Keeps one count in an eagerly built singleton. refresh requests the count; a changed answer is
 * stored and broadcast, and readers call getUpdatesCount after the broadcast.
 */
package com.vk.stickers;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;

import org.json.JSONObject;

/** The sticker store's count of new items; a change is broadcast in the app as {@link #ACTION_UPDATES}. */
public final class Stickers {
    public static final String ACTION_UPDATES = "com.vkontakte.android.STICKERS_NUM_UPDATES";
    private static final Stickers INSTANCE = new Stickers();

    private int updatesCount;

    public static Stickers getInstance() {
        return INSTANCE;
    }

    public int getUpdatesCount() {
        return updatesCount;
    }

    /** Asks the store for its count (store.getNewItemsCount). */
    public void refresh() {
        new ApiRequest<Integer>("store.getNewItemsCount") {
            @Override
            public Integer parse(JSONObject json) {
                // A missing or non-numeric response yields 0.
                return json.optInt("response");
            }
        }.toUiObservable().subscribe(this::setUpdatesCount, e -> L.d(e));
    }

    private void setUpdatesCount(int count) {
        // Equal counts send nothing: answers 3 then 3 broadcast once.
        if (count == updatesCount) return;
        updatesCount = count;
        Context context = AppContextHolder.context;
        // setPackage keeps the intent inside this app's package.
        context.sendBroadcast(new Intent(ACTION_UPDATES).setPackage(context.getPackageName()));
    }
}
