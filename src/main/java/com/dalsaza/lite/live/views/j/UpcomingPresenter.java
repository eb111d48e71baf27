/*
 * Presenter for an upcoming live video that keeps, in final fields, the video file, user profile,
 * group and contract view passed to its constructor. UpcomingView forwards its start, stop and
 * destroy calls to it.
 */
package com.dalsaza.lite.live.views.j;

import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

public class UpcomingPresenter implements UpcomigContractPresenter{
    private final UserProfile profile;
    private final Group group;
    private final UpcomigContractView view;
    private final VideoFile video;

    public UpcomingPresenter(VideoFile video, UserProfile profile, Group group, UpcomigContractView view){
        this.profile = profile;
        this.group = group;
        this.video = video;
        this.view = view;
    }

    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }


}
