/*
 * Hosts one LiveView and forwards the fragment lifecycle to it: start, stop and destroy follow
 * onStart, onStop and onDestroyView. open is the way in, because it puts the ids the presenter
 * needs into the arguments.
 */
package com.dalsaza.lite.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.live.views.live.LivePresenter;
import com.dalsaza.lite.live.views.live.LiveView;
import com.vk.core.fragments.FragmentImpl;
import com.vk.navigation.Navigator;

/** The live broadcast screen of one video. */
public class LiveVideoFragment extends FragmentImpl {
    private LiveView view;

    public static void open(Context context, int ownerId, int videoId) {
        Bundle args = new Bundle();
        args.putInt("owner_id", ownerId);
        args.putInt("video_id", videoId);
        new Navigator(LiveVideoFragment.class, args).start(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new LiveView(inflater.getContext());
        // getInt gives 0 for an id missing from the arguments.
        view.setPresenter(new LivePresenter(view, getArguments().getInt("owner_id"), getArguments().getInt("video_id")));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // start comes after super.onStart and stop before super.onStop, so the view runs only
        // while the fragment is started.
        view.start();
    }

    @Override
    public void onStop() {
        view.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // onCreateView builds a new LiveView each time, so each one is destroyed here along with
        // its view.
        view.destroy();
        super.onDestroyView();
    }
}
