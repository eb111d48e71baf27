/*
 * start loads the broadcast and the viewer together, then onLoaded binds the chat and either waits
 * for a broadcast that has not begun or starts polling the feed. The poll asks for events after
 * lastEventId and onEvents hands each new one to the chat by type. All calls share one
 * CompositeDisposable: release clears it so that start can run again, as onBroadcastSelected does
 * when the viewer picks another broadcast, and destroy disposes it for good.
 */
package com.dalsaza.lite.live.views.live;

import android.util.Pair;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.controllers.LiveChatController;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.recommended.RecommendedPresenter;
import com.dalsaza.lite.live.views.write.WriteView;
import com.vk.bridges.AuthBridgeHolder;
import com.vk.dto.live.LiveEventModel;
import com.vk.dto.live.SetSelectedLiveEvent;
import com.vk.rx.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the live screen for one broadcast: loads it, polls its event feed into the chat, sends the viewer's messages. */
public class LivePresenter implements WriteView.Listener, RecommendedPresenter.Listener {
    /** Seconds before a broadcast that has not started is asked for again. */
    static final long WAIT_SECONDS = 10;
    /** Seconds between two reads of the event feed. */
    static final long POLL_SECONDS = 2;

    private final LiveVideoController videoController = LiveVideoController.getInstance();
    /**
     * Holds every call of this presenter; after destroy, anything added is disposed at once.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private final LiveView view;
    /**
     * The ids of the broadcast to load, replaced when another broadcast is selected.
     */
    private int ownerId;
    private int videoId;
    private VideoOwner owner;
    private UserProfile user;
    /** The community the viewer runs the broadcast for, as its admin. */
    private Group group;
    private ChatPresenter chat;
    /**
     * True while an upcoming broadcast is awaited; it is set in onLoaded and through setWaiting.
     */
    boolean waiting;
    /** The last event of the feed handed to the chat. */
    private volatile int lastEventId;

    public LivePresenter(LiveView view, int ownerId, int videoId) {
        this.view = view;
        this.ownerId = ownerId;
        this.videoId = videoId;
    }

    static void setWaiting(LivePresenter presenter, boolean waiting) {
        presenter.waiting = waiting;
    }

    public void start() {
        view.overlay.showProgress();
        // The current user's id, so that the viewer's own profile loads alongside the broadcast.
        int me = AuthBridgeHolder.get().currentUserId();
        // zip waits for both answers and pairs them. A failure of either, once the retries give
        // up, shows the overlay's error, and a tap on that error calls start again.
        requests.add(Observable.zip(videoController.getVideoOwner(ownerId, videoId), LiveUsersController.getInstance().getUser(me), Pair::create)
                .retryWhen(new LivePresenter$8())
                .subscribe(loaded -> onLoaded(loaded.first, loaded.second), e -> view.overlay.showError()));
    }

    /** Stops the calls and the feed; start begins again. */
    public void release() {
        requests.clear();
        // The chat's own request is cancelled separately, as it is not held in requests.
        if (chat != null) chat.cancelRequest();
    }

    public void destroy() {
        release();
        // After release, dispose makes the composite refuse new calls for good.
        requests.dispose();
    }

    private void onLoaded(VideoOwner owner, UserProfile user) {
        this.owner = owner;
        this.user = user;
        view.overlay.hide();
        // The community counts only when the viewer administers it; otherwise group stays null and
        // messages go out as the user.
        group = owner.group != null && owner.group.isAdmin ? owner.group : null;
        // Comments mode applies when the viewer owns the broadcast or speaks for its community.
        chat = view.bind(owner, user, group, owner.ownerId == user.uid || group != null);
        // The feed starts after the newest event the chat controller already holds for this
        // broadcast, so those events are not added twice; held ids 3, 9 and 5 give 9.
        lastEventId = 0;
        for (LiveEventModel event : LiveChatController.getInstance().getEvents(owner.id)) {
            lastEventId = Math.max(lastEventId, event.id);
        }
        // Tells the recommended strip, through the bus, which broadcast is open.
        RxBus.getInstance().post(new SetSelectedLiveEvent(owner.id, true));
        if (owner.video.upcoming) {
            view.showUpcoming(owner, user);
            // The return below keeps the feed from starting; after WAIT_SECONDS, on the main
            // thread, a LivePresenter$7 holding this presenter is run.
            waiting = true;
            requests.add(Observable.timer(WAIT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new LivePresenter$7(this)));
            return;
        }
        view.hideUpcoming();
        // defer reads lastEventId again at every resubscription, so each poll asks only for events
        // after the last one handed over; without it, the value at this moment would be reused.
        // repeatWhen resubscribes POLL_SECONDS after each completed read.
        requests.add(Observable.defer(() -> videoController.getLiveEvents(ownerId, videoId, lastEventId))
                .repeatWhen(done -> done.delay(POLL_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread()))
                .retryWhen(new LivePresenter$8())
                .subscribe(this::onEvents, e -> view.overlay.showError()));
    }

    private void onEvents(List<LiveEventModel> events) {
        for (LiveEventModel event : events) {
            // Events at or below lastEventId were handed over already. With lastEventId 9, a batch
            // of 8, 10 and 11 skips 8 and leaves lastEventId at 11.
            if (event.id <= lastEventId) continue;
            // It is updated before the switch, so events of an unknown type are also skipped next
            // time.
            lastEventId = event.id;
            switch (event.type) {
                case "comment":
                    chat.addMessage(event, false);
                    break;
                case "join":
                    chat.addJoinMessage(event);
                    break;
                case "video":
                    chat.addVideoMessage(event, event.targetGroup, event.targetProfile, event.video);
                    break;
                case "action":
                    chat.addActionMessage(event, event.targetGroup, event.targetProfile);
                    // An action event that carries an image also shows it in the gift view.
                    if (event.image != null) view.gift.show(event.image);
                    break;
                default:
            }
        }
    }

    /** Sends the panel's text; the message shows at once, and its echo from the feed is filtered out. */
    @Override
    public void onButtonClick() {
        String text = view.write.getText();
        // Ignored until onLoaded has set owner, and for empty text; text of only spaces still
        // passes.
        if (owner == null || text.isEmpty()) return;
        view.write.clearText();
        // The last argument tells createComment whether the viewer speaks for a community.
        requests.add(videoController.createComment(ownerId, videoId, text, group != null)
                .retryWhen(new LivePresenter$8())
                .subscribe(id -> chat.addMessage(ownMessage(id, text), true), ErrorDisplayHelper::showError));
    }

    private LiveEventModel ownMessage(int commentId, String text) {
        LiveEventModel event = new LiveEventModel();
        event.type = "comment";
        event.ownerId = owner.ownerId;
        event.commentId = commentId;
        // A community posts under its negated id, the form that the chat adapter's fromId <= 0
        // check treats as a community.
        event.fromId = group != null ? -group.id : user.uid;
        event.name = group != null ? group.name : user.fullName;
        event.mine = true;
        event.text = text;
        // Milliseconds since the epoch.
        event.time = System.currentTimeMillis();
        return event;
    }

    @Override
    public void onBroadcastSelected(VideoOwner selected) {
        // release runs first, so the old feed and the chat's request stop before the ids change.
        release();
        ownerId = selected.ownerId;
        videoId = selected.video.videoId;
        start();
    }
}
