/*
 * Runs the dialogs list. start shows the stored list through a storage task, asks the server for
 * the latest page, and listens to engine events; the tasks it queues take the presenter with them.
 * refresh loads from the server and, on success, queues a storage reload wide enough for the new
 * page. onHistoryLoaded then follows up on expired dialogs and stale profiles. destroy must be
 * called to end the subscriptions, the queued tasks and the delayed typing posts.
 */
package com.vk.im.ui.components.dialogs_list;

import android.os.Handler;
import android.os.Looper;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs;
import com.vk.im.engine.events.OnCacheInvalidateEvent;
import com.vk.im.engine.events.OnDialogTypingEvent;
import com.vk.im.engine.events.OnDialogUpdateEvent;
import com.vk.im.engine.models.ProfilesIds;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.engine.models.users.User;
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodiesFormatter;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.fragments.ChatFragment;
import com.vk.im.ui.reporters.DialogsInitLoadReporter;
import com.vk.im.ui.utils.ui_queue_task.UiQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

/** Drives the dialogs list: the stored list at once, then the server's, kept in step with the engine's events. */
public class DialogsListPresenter implements DialogsListVc.Callback {
    /**
     * Dialogs per page; it is also the smallest count a reload from the storage asks for.
     */
    private static final int PAGE = 30;
    /**
     * Delay, in milliseconds, between a typing event and the task queued for it.
     */
    private static final long TYPING_MS = 5000;
    private final ImEngine engine;
    private final DialogsListVc vc;
    private final State state = new State();
    private final UiQueue queue = new UiQueue();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * User ids already checked for stale profiles; each id is checked once for the presenter's
     * life, even if its profile grows old later.
     */
    private final Set<Integer> requestedProfiles = new HashSet<>();
    /**
     * The first onHistoryLoaded call is reported as the load from the cache, whatever task it
     * comes from.
     */
    private boolean loadedFromCache;
    /**
     * The reload queued after the first successful server load; its onHistoryLoaded is reported as
     * the actual load.
     */
    private Object actualLoad;
    /**
     * The last expired page requested, so the same page is not requested twice in a row.
     */
    private HistoryLoadArgs expiredLoad;

    public DialogsListPresenter(ImEngine engine, DialogsListVc vc) {
        this.engine = engine;
        this.vc = vc;
    }

    public DialogsListVc getVc() {
        return vc;
    }

    State getState() {
        return state;
    }

    public ImEngine getEngine() {
        return engine;
    }

    public Object getChangerTag() {
        return this;
    }

    public DialogsFilter getFilter() {
        return state.filter;
    }

    public void start() {
        // vc may be null, so its uses here are guarded.
        if (vc != null) {
            vc.setCallback(this);
        }
        state.member = engine.getCurrentMember();
        DialogsInitLoadReporter.instance.markInitLoadStart();
        disposables.add(engine.observeEvents().subscribe(event -> {
            if (event instanceof OnDialogUpdateEvent) {
                // The changed dialogs are removed from the state before invalidate queues a reload
                // from the storage.
                state.removeDialogs(((OnDialogUpdateEvent) event).getDialogs());
                invalidate();
            } else if (event instanceof OnCacheInvalidateEvent) {
                invalidate();
            } else if (event instanceof OnDialogTypingEvent) {
                for (MsgComposing typing : ((OnDialogTypingEvent) event).getComposing()) {
                    List<MsgComposing> list = state.composing.get(typing.getDialogId());
                    if (list == null) {
                        state.composing.put(typing.getDialogId(), list = new ArrayList<>());
                    }
                    // Removing before adding keeps a repeated typing event from being listed twice
                    // and moves it to the end.
                    list.remove(typing);
                    list.add(typing);
                    // Each event posts its own delayed task, so someone who keeps typing produces
                    // one task per event; each reaches the queue 5000 ms later on the main looper.
                    handler.postDelayed(() -> queue.submit(new TaskInvalidateComposingEndFromEvent(this, typing.getDialogId(), typing)), TYPING_MS);
                }
                if (vc != null) {
                    vc.setComposing(state.composing);
                }
            }
        }));
        // Shows up to PAGE stored dialogs right away, before the server answers.
        queue.submit(new TaskInvalidateHistoryViaCache(this, Weight.max(), PAGE, false));
        DialogsInitLoadReporter.instance.markActualLoadStart();
        refresh(HistoryLoadArgs.latest(PAGE));
    }

    /**
     * Passing null removes every pending post of this handler, including the delayed typing tasks.
     */
    public void destroy() {
        disposables.dispose();
        queue.cancelAll();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        refresh(HistoryLoadArgs.latest(PAGE));
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        ChatFragment.Companion.open(vc.getContext(), dialog.getId(), ChatFragment.class);
    }

    @Override
    public void onLastVisible(int position) {
        // Loads more only near the end of the list: with 40 dialogs, positions from 37 on qualify.
        // Nothing happens once all are loaded or while a load runs.
        if (position < state.history.list.size() - 3 || state.isAllLoaded() || state.loading) {
            return;
        }
        // If the storage holds older dialogs than are shown, the next page is read from there,
        // starting at the last shown weight with room for size + PAGE dialogs; otherwise the
        // server is asked for the page after that weight.
        if (state.history.hasHistoryBeforeCached) {
            state.loading = true;
            queue.submit(new TaskInvalidateHistoryViaCache(this, state.getLastWeight(), state.history.list.size() + PAGE, false));
        } else {
            refresh(HistoryLoadArgs.since(state.getLastWeight(), PAGE));
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (vc != null) {
            vc.setRefreshing(refreshing);
        }
    }

    /** Reads the given profiles again from the storage and shows them. */
    public void updateProfiles(State.ProfilesParams params) {
        // The command runs under the changer given in params, and that same changer is passed on
        // to setInfo.
        disposables.add(engine.submitSingle(params.changer, new ProfilesGetCmd(new ProfilesInfoGetArgs.Builder().ids(params.profileIds).build()))
                .subscribe(profiles -> {
                    state.profiles.merge(profiles);
                    // Bodies are rebuilt because chat bodies begin with the sender's first name,
                    // which may have just arrived.
                    state.bodies = MsgBodiesFormatter.INSTANCE.format(state.history, state.profiles.toSimpleInfo());
                    if (vc != null) {
                        vc.setInfo(params.changer, state.toInfo());
                    }
                }, this::showError));
    }

    /** Reports the first loads, then loads the expired dialogs (once a page) and missing or stale profiles (once each). */
    public void onHistoryLoaded(Object task) {
        // Any finished reload clears the loading guard that onLastVisible checks.
        state.loading = false;
        if (!loadedFromCache) {
            loadedFromCache = true;
            DialogsInitLoadReporter.instance.reportInitLoadByCache();
        } else if (task == actualLoad) {
            DialogsInitLoadReporter.instance.reportInitLoadByActual();
        }
        HistoryLoadArgs expired = state.getLoadArgs(PAGE);
        // Expired dialogs are loaded only while no server load runs and only when this page
        // differs from the last one requested. Equality ignores the expired ids, so the same
        // weight and limit are not requested again even if other ids have expired.
        if (!state.history.expired.isEmpty() && !state.isRefreshing && !expired.equals(expiredLoad)) {
            expiredLoad = expired;
            refresh(expired);
        }
        ProfilesIds stale = new ProfilesIds();
        long maxAge = engine.getConfig().getContactsMaxAge();
        for (Dialog dialog : state.history.list) {
            // Only one-to-one dialogs with positive ids are checked, and add returns false for ids
            // seen before, so each id is checked only once.
            if (!dialog.isChat() && dialog.getId() > 0 && requestedProfiles.add(dialog.getId())) {
                User user = state.profiles.toSimpleInfo().users.get(dialog.getId());
                // A user is stale when missing or updated longer ago than the configured maximum
                // age: with a maximum of 60000 and an update 90000 ms ago, the user is loaded
                // again.
                if (user == null || System.currentTimeMillis() - user.getUpdateTime() > maxAge) {
                    stale.userIds.add(dialog.getId());
                }
            }
        }
        if (stale.isNotEmpty()) {
            queue.submit(new TaskInvalidateEntityViaNetwork(this, stale));
        }
    }

    /** Loads a page from the server, then the list again from the storage. */
    private void refresh(HistoryLoadArgs args) {
        // isRefreshing blocks the expired-page load in onHistoryLoaded; this method clears it only
        // on error.
        state.isRefreshing = true;
        state.loading = true;
        disposables.add(engine.submitSingle(this, new HistoryRefreshCmd(args, getFilter(), this)).subscribe(done -> {
            // While this flag is set, invalidate queues no reload of its own.
            state.updatePending = true;
            // The reload covers what is shown plus the new page, and never less than PAGE: 45
            // shown with a limit of 30 asks for 75, and 0 shown asks for 30.
            TaskInvalidateHistoryViaCache task = new TaskInvalidateHistoryViaCache(this, Weight.max(), Math.max(PAGE, state.history.list.size() + args.getLimit()), true);
            // Only the first successful server load sets actualLoad, so only its reload is
            // reported as the actual load.
            if (actualLoad == null) {
                actualLoad = task;
            }
            queue.submit(task);
        }, e -> {
            state.isRefreshing = false;
            state.loading = false;
            setRefreshing(false);
            showError(e);
        }));
    }

    private void invalidate() {
        // Coalesces events: while a reload is pending, further events add nothing. The reload
        // keeps at least the shown count, so 45 shown gives 45 and 10 shown gives 30.
        if (!state.updatePending) {
            state.updatePending = true;
            queue.submit(new TaskInvalidateHistoryViaCache(this, Weight.max(), Math.max(PAGE, state.history.list.size()), true));
        }
    }

    private void showError(Throwable e) {
        if (vc != null) {
            vc.showError(e);
        }
    }
}
