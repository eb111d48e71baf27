/*
 * Lets the waiting view be given, and asked for, its presenter.
 */
package com.dalsaza.lite.live.views.j;

public interface UpcomigContractView {
    UpcomigContractPresenter getPresenter();

    void setPresenter(UpcomigContractPresenter presenter);
}
