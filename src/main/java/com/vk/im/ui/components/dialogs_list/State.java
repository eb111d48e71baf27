/*
 * Mutable view state of the dialogs list, shared by the presenter and its UI queue tasks, which
 * read and write its public fields directly. It holds the loaded history, profiles, formatted
 * message bodies, per-dialog sending and failed flags, typing data and loading flags. toInfo packs
 * these into a DialogsListInfo for the view, and getLoadArgs decides which history slice to
 * request next. reset and resetState return fields to their initial values.
 */
package com.vk.im.ui.components.dialogs_list;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.models.EntityIntMap;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesIds;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo;
import com.vk.im.ui.components.dialogs_list.vc_models.ScrollParams;

import java.util.List;
import java.util.Map;

class State {
    public SparseBooleanArray failedDialogIds = new SparseBooleanArray();
    public boolean isForceReload = false;
    public boolean isInitial = true;
    public boolean isRefreshing = false;
    public boolean loading = false;
    public boolean showTyping = false;
    public boolean updatePending = false;
    public SparseArray<CharSequence> bodies = new SparseArray();
    public Map<Integer, List<MsgComposing>> composing = new ArrayMap();
    public DialogsFilter filter = DialogsFilter.MAIN;
    public DialogsHistory history = new DialogsHistory();
    public Member member = new Member();
    public ProfilesInfo profiles = new ProfilesInfo();
    public ScrollParams scrollParams = null;
    public SparseBooleanArray sendingDialogIds = new SparseBooleanArray();
    public EntityValue<Integer> typingCount = new EntityValue(Integer.valueOf(0));

    /**
     * Builder-style request for a profile update; the fluent setters return this so calls can
     * chain, while profileIds is fixed at construction.
     */
    public static class ProfilesParams {
        public Object changer;
        public boolean forceReload;
        public final ProfilesIds profileIds;

        public ProfilesParams(ProfilesIds profileIds) {
            this.profileIds = profileIds;
        }

        public ProfilesParams setChanger(Object changer) {
            this.changer = changer;
            return this;
        }

        public ProfilesParams setForceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }
    }

    /**
     * True when either the cached flag or the current flag says more history exists before the
     * loaded part.
     */
    private boolean hasHistoryBefore() {
        return this.history.hasHistoryBeforeCached || this.history.hasHistoryBefore;
    }

    /**
     * Reloads from the first expired dialog onward, asking for two more than the remaining tail,
     * or continues after the last dialog when nothing is expired.
     */
    public HistoryLoadArgs getLoadArgs(int limit) {
        // A history without an expired set yields a latest request with limit 0.
        if (!isHistoryValid()) {
            return HistoryLoadArgs.latest(0);
        }
        int idx = -1;
        List<Dialog> listDialogs = this.history.list;
        int i = 0;
        // Find the first expired dialog in the loaded list
        while (true) {
            if (i >= listDialogs.size()) {
                break;
            }
            Dialog dialog = listDialogs.get(i);
            if (this.history.expired.contains(dialog.getId())) {
                idx = i;
                break;
            }
            i++;
        }
        // Example: five dialogs with the first expired one at index 2 and limit 20 give
        // since(weight of index 1, min(5 - 2 + 2, 20) = 5); an expired dialog at index 0 starts
        // from Weight.max(); no expired dialog gives since(last dialog's weight, 20), or
        // latest(20) for an empty list.
        HistoryLoadArgs args = idx < 0 ? listDialogs.isEmpty() ? HistoryLoadArgs.latest(limit) : HistoryLoadArgs.since(listDialogs.get(listDialogs.size() - 1).getWeight(), limit) : HistoryLoadArgs.since(idx == 0 ? Weight.max() : listDialogs.get(idx - 1).getWeight(), Math.min((listDialogs.size() - idx) + 2, limit));
        return args.withExpired(this.history.expired);
    }

    /**
     * Full reset: besides resetState it also restores loading, the MAIN filter, composing and
     * isRefreshing, which resetState leaves as they are.
     */
    public void reset() {
        this.loading = false;
        this.filter = DialogsFilter.MAIN;
        resetState();
        clearComposing();
        this.isRefreshing = false;
    }

    /**
     * The profile info is taken before the history update; then each removed dialog's body and
     * sending and failed flags are dropped.
     */
    public void removeDialogs(EntityIntMap<Dialog> dialogs) {
        ProfilesSimpleInfo simpleInfo = this.profiles.toSimpleInfo();
        this.history.update(dialogs);
        SparseArrayExt.forEach(dialogs.entities, (id, dialog) -> { bodies.remove(id); sendingDialogIds.delete(id); failedDialogIds.delete(id); return kotlin.Unit.INSTANCE; });
    }

    /**
     * Leaves showTyping, loading, filter and composing unchanged; member and typingCount get new
     * objects, while the other collections are cleared in place.
     */
    public void resetState() {
        this.member = new Member();
        this.history.clear();
        this.profiles.clear();
        this.bodies.clear();
        this.sendingDialogIds.clear();
        this.failedDialogIds.clear();
        this.typingCount = new EntityValue(Integer.valueOf(0));
        this.isInitial = true;
        this.isForceReload = false;
        this.updatePending = false;
        this.scrollParams = null;
    }

    public void clearComposing() {
        this.composing.clear();
    }

    public DialogsListInfo toInfo() {
        DialogsListInfo info = new DialogsListInfo();
        info.filter = this.filter;
        info.member = this.member;
        // The list, bodies and flag arrays are assigned by reference, so the info shares those
        // objects with this state rather than holding copies.
        info.dialogs = this.history.list;
        info.latestMsg = this.history.latestMsg;
        info.bodies = this.bodies;
        info.profiles = this.profiles.toSimpleInfo();
        info.sendingDialogIds = this.sendingDialogIds;
        info.failedDialogIds = this.failedDialogIds;
        info.hasHistoryBefore = hasHistoryBefore();
        // typingCount is 0 unless showTyping is on and the EntityValue actually holds a value.
        info.typingCount = (!this.showTyping || !this.typingCount.hasValue()) ? 0 : this.typingCount.getValue().intValue();
        return info;
    }

    public Weight getLastWeight() {
        // Weight.min() for an empty list; otherwise a Weight built from the last loaded dialog.
        return this.history.list.isEmpty() ? Weight.min() : new Weight(this.history.list.get(this.history.list.size() - 1));
    }

    /**
     * Scans from the end for the last dialog whose latest message is visible and returns the
     * weight just before it, or Weight.max() when none is visible; each listed dialog id is
     * dereferenced in latestMsg.
     */
    public Weight getLastVisibleWeight() {
        for (int i = this.history.list.size() - 1; i >= 0; i--) {
            Dialog dialog = this.history.list.get(i);
            if (this.history.latestMsg.get(dialog.getId()).isVisible()) {
                return dialog.getWeight().previous();
            }
        }
        return Weight.max();
    }

    public boolean isAllLoaded() {
        return this.history.isTopLoaded() && this.history.isBottomLoaded();
    }

    /**
     * A null expired set marks the history as unusable, and getLoadArgs then asks for latest(0).
     */
    public boolean isHistoryValid() {
        return this.history.expired != null;
    }

    public boolean hasProfiles() {
        return this.profiles.isNotEmpty();
    }

    /**
     * Uses the ids of the profiles already held, or an empty id set; changer and forceReload keep
     * their defaults, null and false.
     */
    public ProfilesParams getProfilesParams() {
        if (hasProfiles()) {
            return new ProfilesParams(this.profiles.getIds());
        }
        return emptyProfilesParams();
    }

    public ProfilesParams emptyProfilesParams() {
        return new ProfilesParams(new ProfilesIds());
    }
}
