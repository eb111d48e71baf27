/*
 * Builds the list of actions allowed on a selection of messages in a dialog by asking a permission
 * helper about each candidate action in turn. buildActionsFromEngine only pulls the config out of
 * an engine and then delegates to buildActions. A null config, dialog or message collection yields
 * an empty list rather than an exception.
 */
package com.vk.im.ui.components.common;

import com.vk.core.extensions.CollectionExt;
import com.vk.im.engine.ImConfig;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.utils.MsgPermissionContext;
import com.vk.im.engine.utils.MsgPermissionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MsgActionHelper
{

    /**
     * Stateless shared instance; the private constructor keeps it the only one.
     */
    public static final MsgActionHelper INSTANCE = new MsgActionHelper();

    private MsgActionHelper() {
    }

    public final List<MsgAction> buildActions(ImConfig imConfig, Dialog dialog, Collection<? extends Msg> msgs)
    {
        List<MsgAction> msgActions = new ArrayList<MsgAction>();

        // With any of the three arguments null the list stays empty; an empty msgs collection
        // still goes through every check.
        if (imConfig != null && dialog != null && msgs != null)
        {
            // One context is built here and reused for every permission check below.
            MsgPermissionContext msgPermissionContext = new MsgPermissionContext(imConfig, dialog, msgs);
            MsgPermissionHelper permissionHelper = MsgPermissionHelper.INSTANCE;

            // Each action is passed together with its own permission result; the order of these
            // calls sets the order in which actions can appear in the returned list.
            CollectionExt.addIf(msgActions, MsgAction.RETRY, permissionHelper.canRetry(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.REPLY, permissionHelper.canReply(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.FORWARD, permissionHelper.canForward(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.COPY, permissionHelper.canCopy(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.EDIT, permissionHelper.canEdit(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.DELETE, permissionHelper.canDelete(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.SPAM, permissionHelper.canMarkAsSpam(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.PIN, permissionHelper.canPin(msgPermissionContext));
            CollectionExt.addIf(msgActions, MsgAction.UNPIN, permissionHelper.canUnpin(msgPermissionContext));
        }

        return msgActions;
    }

    public final List<MsgAction> buildActionsFromEngine(ImEngine imEngine, Dialog dialog, Collection<? extends Msg> msgs)
    {
        // A null engine becomes a null config, which makes buildActions return an empty list.
        ImConfig imConfig = imEngine != null ? imEngine.getConfig() : null;

        return buildActions(imConfig, dialog, msgs);
    }
}
