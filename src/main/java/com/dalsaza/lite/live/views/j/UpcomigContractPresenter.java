package com.dalsaza.lite.live.views.j;

import com.dalsaza.lite.live.base.BasePresenter;

/** The presenter of a broadcast that has not started yet. */
public interface UpcomigContractPresenter extends BasePresenter {
}
