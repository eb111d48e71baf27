/*
 * On a SetSelectedLiveEvent, finds the owner with the event's id in the adapter's list and tells
 * the view to select that position.
 */
package com.dalsaza.lite.live.views.recommended;

import com.vk.dto.live.SetSelectedLiveEvent;
import com.dalsaza.lite.api.models.VideoOwner;

import io.reactivex.functions.Consumer;

class RecommendedPresenter$2 implements Consumer<SetSelectedLiveEvent> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$2(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(SetSelectedLiveEvent event) throws Exception {
        int position = 0;

        for (VideoOwner owner : RecommendedPresenter.getAdapter(this.presenter).getOwners()) {
            // Stops at the first match; nothing changes if the event is not marked selected or no
            // id matches. With owners A, B and C and a selected event for B, position 1 is
            // selected.
            if(owner.id.equals(event.getId()) && event.isSelected()) {
                RecommendedPresenter.getView(this.presenter).setSelectedPosition(position);
                return;
            }

            ++position;
        }
    }
}
