/*
 * Contract that adds loading and selecting a user, by profile and list position, to BasePresenter.
 */
package com.dalsaza.lite.live.views.stat;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.live.base.BasePresenter;

public interface StatContractPresenter extends BasePresenter {
    void load();

    void selectUser(UserProfile profile, int position);
}
