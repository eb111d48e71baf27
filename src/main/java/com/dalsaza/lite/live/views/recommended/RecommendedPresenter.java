/*
 * start subscribes to the bus and fetches the recommended owners, showing progress while
 * RecommendedPresenter$3 waits for the answer. Selections from the bus pass through
 * RecommendedPresenter$2 and the latest is remembered, and setOwners replays it after new owners
 * are drawn. A tapped element reaches onOwnerClick, which hands the owner to the listener. stop
 * clears the subscriptions so that start can run again; destroy ends them for good.
 */
package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.vk.dto.live.HideRecommendedEvent;
import com.vk.dto.live.SetSelectedLiveEvent;
import com.vk.rx.RxBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/** The strip of other running broadcasts; it follows the bus's HideRecommendedEvent and SetSelectedLiveEvent. */
public class RecommendedPresenter implements RecommendedContractPresenter {
    public interface Listener {
        void onBroadcastSelected(VideoOwner owner);
    }

    private final RecommendedView view;
    /**
     * Built with this presenter and given to the view once, in the constructor.
     */
    private final RecommendedRecyclerAdapter adapter = new RecommendedRecyclerAdapter(this);
    private final Listener listener;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /** The last selection on the bus, applied again to owners that arrive after it. */
    private SetSelectedLiveEvent selected;

    public RecommendedPresenter(RecommendedView view, Listener listener) {
        this.view = view;
        this.listener = listener;
        view.setAdapter(adapter);
    }

    static RecommendedView getView(RecommendedPresenter presenter) {
        return presenter.view;
    }

    static RecommendedRecyclerAdapter getAdapter(RecommendedPresenter presenter) {
        return presenter.adapter;
    }

    /**
     * Replaces the owners and redraws the whole strip, then sends the remembered selection through
     * RecommendedPresenter$2 once more so that it applies to the new list.
     */
    static void setOwners(RecommendedPresenter presenter, List<VideoOwner> owners) {
        presenter.adapter.setOwners(owners);
        presenter.adapter.notifyDataSetChanged();
        if (presenter.selected != null) Observable.just(presenter.selected).subscribe(new RecommendedPresenter$2(presenter));
    }

    @Override
    public void start() {
        RxBus bus = RxBus.getInstance();
        subscriptions.add(bus.events().ofType(HideRecommendedEvent.class).subscribe(new RecommendedPresenter$1(this)));
        // doOnNext stores the event before RecommendedPresenter$2 sees it, so setOwners can replay
        // it later.
        subscriptions.add(bus.events().ofType(SetSelectedLiveEvent.class).doOnNext(event -> selected = event).subscribe(new RecommendedPresenter$2(this)));
        view.setProgressVisibility(true);
        // subscribeWith returns the observer itself, which is why the result can be added to
        // subscriptions.
        subscriptions.add(LiveVideoController.getInstance().getRecommended().subscribeWith(new RecommendedPresenter$3(this)));
    }

    @Override
    public void stop() {
        // clear leaves the composite usable, so a later start subscribes once again rather than on
        // top of old subscriptions.
        subscriptions.clear();
    }

    @Override
    public void destroy() {
        // dispose is final: anything that start adds later is disposed on arrival.
        subscriptions.dispose();
    }

    @Override
    public void onOwnerClick(VideoOwner owner) {
        listener.onBroadcastSelected(owner);
    }
}
