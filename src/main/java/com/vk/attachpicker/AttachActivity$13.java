/*
 * Supplies a new MoneyTransfersFragment when invoked, with arguments carrying the activity's peer
 * id and its requests, transfers and chat flags, refresh turned off and filter set to 1. invoke
 * returns whatever createFragment builds, so each call yields a fresh fragment with a fresh
 * argument bundle.
 */
package com.vk.attachpicker;

import android.os.Bundle;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.functions.F0;
import com.dalsaza.lite.fragments.money.MoneyTransfersFragment;

class AttachActivity$13 implements F0 {
    final AttachActivity activity;

    AttachActivity$13(AttachActivity activity) {
        this.activity = activity;
    }

    public FragmentImpl createFragment() {
        MoneyTransfersFragment fragment = new MoneyTransfersFragment();
        Bundle args = new Bundle();
        args.putInt("peer_id", AttachActivity.getPeerId(activity));
        args.putInt("filter", 1);
        args.putBoolean("allow_refresh", false);
        args.putBoolean("allow_requests", AttachActivity.isRequestsAllowed(activity));
        args.putBoolean("allow_transfers", AttachActivity.isTransfersAllowed(activity));
        args.putBoolean("for_chat", AttachActivity.isForChat(activity));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object invoke() {
        return createFragment();
    }
}
