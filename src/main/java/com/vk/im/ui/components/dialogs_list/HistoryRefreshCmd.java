/*
 * Engine command that refreshes dialog history from the network. execute runs a nested
 * DialogsHistoryGetCmd built from the stored load arguments' since-weight and limit, the filter,
 * Source.NETWORK and the changer, then returns true whatever the nested command yields. equals and
 * hashCode look only at args and changer, so two refreshes that differ only in filter count as
 * equal.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.commands.BaseImEngineCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogsFilter;

class HistoryRefreshCmd extends BaseImEngineCmd<Boolean> {
    private final HistoryLoadArgs args;
    private final Object changer;
    private final DialogsFilter filter;

    public HistoryRefreshCmd(HistoryLoadArgs args, DialogsFilter filter, Object changer) {
        this.args = args;
        this.filter = filter;
        this.changer = changer;
    }

    @Override public Boolean execute(ImEnvironment env) {
        env.executeCmd(this, new DialogsHistoryGetCmd(new DialogsHistoryGetArgs(this.args.getSinceWeight(), this.filter, this.args.getLimit(), Source.NETWORK, true, this.changer)));
        return Boolean.valueOf(true);
    }

    @Override
    public boolean equals(Object o) {
        boolean changersEqual = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof HistoryRefreshCmd)) {
            return false;
        }
        HistoryRefreshCmd that = (HistoryRefreshCmd) o;
        if (!this.args.equals(that.args)) {
            return false;
        }
        // Null-safe changer comparison: two null changers are equal, and a null changer never
        // equals a non-null one.
        if (this.changer != null) {
            changersEqual = this.changer.equals(that.changer);
        } else if (that.changer != null) {
            changersEqual = false;
        }
        return changersEqual;
    }

    @Override
    public int hashCode() {
        return (this.args.hashCode() * 31) + (this.changer != null ? this.changer.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RefreshCmd{args=" + this.args + ", changerTag=" + this.changer + '}';
    }
}
