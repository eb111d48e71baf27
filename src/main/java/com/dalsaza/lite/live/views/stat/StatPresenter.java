/*
 * Loads the viewers of the owner's video through LiveVideoController into its own StatAdapter, and
 * sends a select request when the adapter reports a tap. Every subscription goes into one
 * CompositeDisposable. stop clears it, which cancels pending requests but keeps the presenter
 * usable. destroy disposes it, after which any later add is disposed at once. Errors from either
 * request go to ErrorDisplayHelper.showError.
 */
package com.dalsaza.lite.live.views.stat;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.controllers.LiveVideoController;

import io.reactivex.disposables.CompositeDisposable;

/** The statistics panel of the user's own broadcast: its viewers, of whom the user may pick some out. */
public class StatPresenter implements StatContractPresenter {
    private final LiveVideoController videoController = LiveVideoController.getInstance();
    /**
     * The adapter gets this presenter, so its row taps come back into selectUser.
     */
    private final StatAdapter adapter = new StatAdapter(this);
    private final CompositeDisposable requests = new CompositeDisposable();
    private final VideoOwner owner;

    public StatPresenter(VideoOwner owner) {
        this.owner = owner;
    }

    public StatAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void start() {
        load();
    }

    @Override
    public void stop() {
        requests.clear();
    }

    @Override
    public void destroy() {
        requests.dispose();
    }

    @Override
    public void load() {
        requests.add(videoController.getViewers(owner.ownerId, owner.video.videoId)
                .subscribe(adapter::setProfiles, ErrorDisplayHelper::showError));
    }

    @Override
    public void selectUser(UserProfile profile, int position) {
        requests.add(videoController.selectViewer(owner.ownerId, owner.video.videoId, profile.uid)
                .subscribe(new StatSelectConsumer(this, profile, position), ErrorDisplayHelper::showError));
    }
}
