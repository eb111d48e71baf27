/*
 * UI queue task that re-reads a slice of dialog history from the local cache and folds it into the
 * presenter's State. execute takes the filter, the state and a copy of the profiles, then runs
 * loadFromCache on the ImExecutors executor. That merges the cached slice into a copy of the
 * current history, merges profiles, formats message bodies and asks which of the returned dialogs
 * have sending or recently failed messages. onSuccess writes all of that into State, clears the
 * refresh flags when isFromUpdate is set, pushes new info to the view while keeping its scroll
 * position, and notifies the presenter; cancelTask interrupts the pending load.
 */
package com.vk.im.ui.components.dialogs_list;

import android.util.SparseBooleanArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsHistoryExtGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.etc.ContainsRecentlyFailedMsgCmd;
import com.vk.im.engine.commands.etc.ContainsSendingMsgCmd;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.dialogs.DialogsHistoryExt;
import com.vk.im.engine.utils.ImDialogsHistoryMerger;
import com.vk.im.engine.utils.collection.IntCollection;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.common.ImExecutors;
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodiesFormatter;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.components.dialogs_list.vc_models.ScrollParams;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.concurrent.Future;

class TaskInvalidateHistoryViaCache extends UiQueueTask<HistoryCacheResult> {
    private static final ImLogger LOG = ImLoggerFactory.getLogger(TaskInvalidateHistoryViaCache.class);
    private final boolean isFromUpdate;
    private final int limit;
    private final DialogsListPresenter presenter;
    private Future<?> loadFuture;
    private final Weight sinceWeight;

    public TaskInvalidateHistoryViaCache(DialogsListPresenter presenter, Weight sinceWeight, int limit, boolean isFromUpdate) {
        this.loadFuture = null;
        this.presenter = presenter;
        this.sinceWeight = sinceWeight;
        this.limit = limit;
        this.isFromUpdate = isFromUpdate;
    }

    /**
     * Blocking call that runs four engine commands in order; bodies are formatted for the whole
     * merged history, but only ids from the cached slice are checked for sending and failed
     * messages.
     */
    private HistoryCacheResult loadFromCache(ImEngine engine, DialogsHistory localHistory, ProfilesInfo localProfiles, Weight sinceWeight, DialogsFilter filter, int limit) throws Exception {
        DialogsHistoryExt historyExt = engine.submitBlocking(this, new DialogsHistoryExtGetCmd(new DialogsHistoryGetArgs(sinceWeight, filter, limit, Source.CACHE, false, null)));
        // The merge works on localHistory, a copy made by the caller, so state.history is changed
        // only later, in onSuccess.
        DialogsHistory mergedHistory = ImDialogsHistoryMerger.INSTANCE.merge(localHistory, historyExt.getHistory(), sinceWeight);
        HistoryCacheResult result = new HistoryCacheResult();
        result.history = mergedHistory;
        result.profiles = localProfiles.merge(historyExt.getProfiles());
        result.bodies = MsgBodiesFormatter.INSTANCE.format(result.history, result.profiles.toSimpleInfo());
        result.ids = historyExt.getHistory().getDialogIds();
        result.sendingIds = engine.submitBlocking(this, new ContainsSendingMsgCmd(result.ids));
        result.failedIds = engine.submitBlocking(this, new ContainsRecentlyFailedMsgCmd(result.ids));
        return result;
    }

    /**
     * Deletes each id from the array; SparseBooleanArray.delete ignores ids that are absent.
     */
    private void removeAll(final SparseBooleanArray array, IntCollection ids) {
        ids.forEach(new IntCollection.Consumer() {
            @Override
            public void accept(int value) {
                array.delete(value);
            }
        });
    }

    protected void execute() {
        final ImEngine engine = this.presenter.getEngine();
        final DialogsFilter filter = this.presenter.getFilter();
        final State state = this.presenter.getState();
        // The merge works on a copy of the profiles, so the executor never changes state.profiles.
        final ProfilesInfo localProfiles = new ProfilesInfo().merge(state.profiles);
        // The Future is kept so cancelTask can cancel the background load with interruption.
        this.loadFuture = ImExecutors.executor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogsHistory localHistory = new DialogsHistory(state.history);
                    TaskInvalidateHistoryViaCache.this.deliverResult(TaskInvalidateHistoryViaCache.this.loadFromCache(engine, localHistory, localProfiles, TaskInvalidateHistoryViaCache.this.sinceWeight, filter, TaskInvalidateHistoryViaCache.this.limit));
                } catch (Exception e) {
                    TaskInvalidateHistoryViaCache.this.deliverError(e);
                }
            }
        });
    }

    protected void onSuccess(HistoryCacheResult result) {
        State state = this.presenter.getState();
        DialogsListVc v = this.presenter.getVc();
        // The scroll position is read before setInfo so that the position from before the update
        // can be put back afterwards.
        ScrollParams oldScrollParams = null;
        if (v != null) {
            oldScrollParams = v.getScrollParams();
        }
        SparseArrayExt.putAll(state.bodies, result.bodies);
        state.history.copyFrom(result.history);
        state.profiles.merge(result.profiles);
        // Old flags for the refreshed ids are cleared before the new ones are added; for example,
        // if dialog 7 was flagged as sending and the new sendingIds lack it, its flag is gone.
        removeAll(state.sendingDialogIds, result.ids);
        SparseArrayExt.putAll(state.sendingDialogIds, result.sendingIds);
        removeAll(state.failedDialogIds, result.ids);
        SparseArrayExt.putAll(state.failedDialogIds, result.failedIds);
        // Only a load started by an update ends the pending-update and refreshing state here.
        if (this.isFromUpdate) {
            state.updatePending = false;
            state.isRefreshing = false;
            this.presenter.setRefreshing(false);
        }
        if (v != null) {
            v.setInfo(this, state.toInfo());
            if (oldScrollParams != null) {
                v.setScrollParams(oldScrollParams);
            }
        }
        // The presenter is notified last, after both state and view are current.
        this.presenter.onHistoryLoaded(this);
    }

    protected void onError(Throwable ex) {
        LOG.error(ex);
        DialogsListVc v = this.presenter.getVc();
        if (v != null) {
            v.showError(ex);
        }
    }

    /**
     * cancel(true) interrupts the executor thread if the load is still running.
     */
    protected void cancelTask() {
        if (this.loadFuture != null) {
            this.loadFuture.cancel(true);
        }
    }

    @Override
    public String toString() {
        return "TaskInvalidateHistoryViaCache{mSinceWeight=" + this.sinceWeight + ", mLimit=" + this.limit + ", mIsFromUpdate=" + this.isFromUpdate + '}';
    }
}
