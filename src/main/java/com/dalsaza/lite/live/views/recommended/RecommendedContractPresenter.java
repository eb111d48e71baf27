/*
 * The presenter a recommended element talks to; its start, stop and destroy come from
 * BasePresenter.
 */
package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.BasePresenter;

public interface RecommendedContractPresenter extends BasePresenter {
    /** The viewer chose this broadcast in the list. */
    void onOwnerClick(VideoOwner owner);
}
