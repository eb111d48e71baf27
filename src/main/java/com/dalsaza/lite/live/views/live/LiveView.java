/*
 * Inflates the live layout and gives LivePresenter, in this package, direct access to its panels.
 * setPresenter wires the presenter to the writing panel, the error view and a new
 * RecommendedPresenter, so it must run before start, stop or destroy. bind runs for each loaded
 * broadcast: it gives the chat a new presenter, sets the writing panel's state, and brings a
 * statistics presenter up or down. showUpcoming and hideUpcoming switch the waiting panel on and
 * off.
 */
package com.dalsaza.lite.live.views.live;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.chat.ChatView;
import com.dalsaza.lite.live.views.gifts.a.Gift;
import com.dalsaza.lite.live.views.j.UpcomingPresenter;
import com.dalsaza.lite.live.views.j.UpcomingView;
import com.dalsaza.lite.live.views.recommended.RecommendedPresenter;
import com.dalsaza.lite.live.views.recommended.RecommendedView;
import com.dalsaza.lite.live.views.stat.StatPresenter;
import com.dalsaza.lite.live.views.write.WriteContract$State;
import com.dalsaza.lite.live.views.write.WriteView;

/** The live screen's panels; its host forwards start, stop and destroy to their presenters. */
public class LiveView extends FrameLayout {
    final TextView title;
    final ChatView chat;
    final WriteView write;
    final RecommendedView recommended;
    final RecyclerView stats;
    final Gift gift;
    final UpcomingView upcoming;
    /**
     * The progress and error views of the whole screen, driven by LivePresenter.
     */
    final ProgressErrorStateMashine overlay;
    LivePresenter presenter;
    private RecommendedPresenter recommendedPresenter;
    private StatPresenter statPresenter;

    public LiveView(Context context) {
        super(context);
        setBackgroundResource(R.color.live_background);
        inflate(context, R.layout.live_view, this);
        title = findViewById(R.id.live_title);
        chat = findViewById(R.id.live_chat);
        write = findViewById(R.id.live_write);
        recommended = findViewById(R.id.live_recommended);
        stats = findViewById(R.id.live_stat);
        // The statistics list is a plain RecyclerView, so its layout manager is set here; its
        // adapter comes from each bind.
        stats.setLayoutManager(new LinearLayoutManager(context));
        gift = findViewById(R.id.live_gift);
        upcoming = findViewById(R.id.live_upcoming);
        overlay = new ProgressErrorStateMashine(findViewById(R.id.live_progress), findViewById(R.id.live_error));
    }

    public void setPresenter(LivePresenter presenter) {
        this.presenter = presenter;
        write.setListener(presenter);
        // The presenter is also the strip's listener, so a tapped broadcast reaches its
        // onBroadcastSelected.
        recommendedPresenter = new RecommendedPresenter(recommended, presenter);
        // A tap on the error view reloads the broadcast.
        findViewById(R.id.live_error).setOnClickListener(v -> presenter.start());
    }

    /** Shows a loaded broadcast; its owner (own) gets the comments mode, the streaming panel and the viewers. */
    ChatPresenter bind(VideoOwner owner, UserProfile user, Group group, boolean own) {
        title.setText(getContext().getString(R.string.live_title, owner.video.title, owner.getName()));
        ChatPresenter chatPresenter = chat.bind(owner, user, group, own);
        // Each bind gives the chat a fresh stats object for the broadcast's id.
        chatPresenter.setStats(new LiveStatNew(owner.id));
        // Checks run in order: an upcoming broadcast takes no comments, even from its owner;
        // otherwise the owner gets STREAMING and everyone else FULL.
        write.setState(owner.video.upcoming ? WriteContract$State.NO_COMMENTS : own ? WriteContract$State.STREAMING : WriteContract$State.FULL);
        // The previous broadcast's statistics are destroyed before being replaced, so switching
        // broadcasts leaves at most one running.
        if (statPresenter != null) statPresenter.destroy();
        statPresenter = own ? new StatPresenter(owner) : null;
        // The statistics list and its title show only to the owner.
        stats.setVisibility(own ? VISIBLE : GONE);
        findViewById(R.id.live_stat_title).setVisibility(own ? VISIBLE : GONE);
        if (statPresenter != null) {
            stats.setAdapter(statPresenter.getAdapter());
            statPresenter.start();
        }
        return chatPresenter;
    }

    void showUpcoming(VideoOwner owner, UserProfile user) {
        // The earlier waiting panel's presenter is destroyed before a new one takes its place.
        upcoming.destroy();
        upcoming.setPresenter(new UpcomingPresenter(owner.video, user, owner.group, upcoming));
        upcoming.setVisibility(VISIBLE);
        upcoming.start();
    }

    void hideUpcoming() {
        // Uses stop rather than destroy, so showUpcoming can later give the panel a new presenter.
        upcoming.stop();
        upcoming.setVisibility(GONE);
    }

    public void start() {
        recommendedPresenter.start();
        presenter.start();
    }

    public void stop() {
        // Uses release, not destroy, so the presenter keeps its state and start can load again.
        presenter.release();
        recommendedPresenter.stop();
        upcoming.stop();
        if (statPresenter != null) statPresenter.stop();
    }

    public void destroy() {
        // Teardown is final: after this, any call that start makes is disposed as soon as it is
        // added.
        presenter.destroy();
        recommendedPresenter.destroy();
        upcoming.destroy();
        if (statPresenter != null) statPresenter.destroy();
    }
}
