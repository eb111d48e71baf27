/*
 * UI queue task that reloads a set of profiles from the network and then makes the presenter
 * update them. execute submits a ProfilesGetCmd with Source.NETWORK, awaiting the network and
 * tagged with the presenter's changer tag; the subscriber turns success into the result true and
 * failure into an error. An empty id set skips the request and delivers false. onSuccess acts only
 * on true, calling presenter.updateProfiles with force reload on and this task as changer, and
 * cancelTask disposes the pending subscription.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs;
import com.vk.im.engine.models.ProfilesIds;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

class TaskInvalidateEntityViaNetwork extends UiQueueTask<Boolean> {
    private static final ImLogger LOG = ImLoggerFactory.getLogger(TaskInvalidateEntityViaNetwork.class);
    private final ProfilesIds profileIds;
    private final DialogsListPresenter presenter;
    private Disposable subscription;

    public TaskInvalidateEntityViaNetwork(DialogsListPresenter presenter, ProfilesIds profileIds) {
        this.presenter = presenter;
        this.profileIds = profileIds;
    }

    protected void execute() {
        ImEngine engine = this.presenter.getEngine();
        Object changerTag = this.presenter.getChangerTag();
        if (this.profileIds.isNotEmpty()) {
            // The subscription is kept so cancelTask can dispose it; the fetched ProfilesInfo is
            // ignored here, since only success or failure matters.
            this.subscription = engine.submitSingle(this, new ProfilesGetCmd(new ProfilesInfoGetArgs.Builder().ids(this.profileIds).source(Source.NETWORK).awaitNetwork(true).changerTag(changerTag).build())).subscribe(new BiConsumer<ProfilesInfo, Throwable>() {
                @Override
                public void accept(ProfilesInfo profiles, Throwable e) throws Exception {
                    if (e == null) {
                        TaskInvalidateEntityViaNetwork.this.deliverResult(Boolean.valueOf(true));
                    } else {
                        TaskInvalidateEntityViaNetwork.this.deliverError(e);
                    }
                }
            });
        } else {
            deliverResult(Boolean.valueOf(false));
        }
    }

    protected void onSuccess(Boolean result) {
        // False means no request was made, so no profile update is triggered.
        if (result.equals(Boolean.valueOf(true))) {
            this.presenter.updateProfiles(new State.ProfilesParams(this.profileIds).setForceReload(true).setChanger(this));
        }
    }

    protected void onError(Throwable ex) {
        LOG.error(ex);
        DialogsListVc v = this.presenter.getVc();
        if (v != null) {
            v.showError(ex);
        }
    }

    protected void cancelTask() {
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    @Override
    public String toString() {
        return "TaskInvalidateEntityViaNetwork{mMembersIds=" + this.profileIds.getIds(Source.NETWORK) + "} " + super.toString();
    }
}
