/*
 * UI queue task that removes one ended composing entry of a dialog from the presenter's shared
 * composing map. execute does no work and delivers null at once, so the change itself happens in
 * onSuccess. There the entry is taken out of the dialog's list, the dialog's key is dropped once
 * its list is empty, and the view is given the map again only when something was actually removed.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.List;
import java.util.Map;

class TaskInvalidateComposingEndFromEvent extends UiQueueTask<Void> {
    private static final ImLogger LOG = ImLoggerFactory.getLogger(TaskInvalidateComposingEndFromEvent.class);
    private final MsgComposing composing;
    private final int dialogId;
    private final DialogsListPresenter presenter;

    public TaskInvalidateComposingEndFromEvent(DialogsListPresenter presenter, int dialogId, MsgComposing composing) {
        this.presenter = presenter;
        this.dialogId = dialogId;
        this.composing = composing;
    }

    protected void execute() {
        deliverResult(null);
    }

    /**
     * Errors are logged and, when a view is attached, shown on it.
     */
    protected void onError(Throwable ex) {
        LOG.error(ex);
        DialogsListVc v = this.presenter.getVc();
        if (v != null) {
            v.showError(ex);
        }
    }

    protected void onSuccess(Void result) {
        boolean isChanged;
        Map<Integer, List<MsgComposing>> composingMap = this.presenter.getState().composing;
        DialogsListVc v = this.presenter.getVc();
        if (composingMap.containsKey(Integer.valueOf(this.dialogId))) {
            List<MsgComposing> composingList = composingMap.get(Integer.valueOf(this.dialogId));
            // Matching relies on MsgComposing.equals, and List.remove drops only the first equal
            // entry, so a duplicate would stay in the list.
            isChanged = composingList.remove(this.composing);
            if (composingList.isEmpty()) {
                composingMap.remove(Integer.valueOf(this.dialogId));
            }
        } else {
            isChanged = false;
        }
        if (v != null && isChanged) {
            v.setComposing(composingMap);
        }
    }

    @Override
    public String toString() {
        return "TaskInvalidateComposingEndFromEvent{dialogId=" + this.dialogId + ", composing=" + this.composing + '}';
    }
}
