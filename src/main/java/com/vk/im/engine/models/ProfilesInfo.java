package com.vk.im.engine.models;

/** The profiles a screen shows, as the engine hands them out. */
public class ProfilesInfo {
    private final ProfilesSimpleInfo info;

    public ProfilesInfo() {
        this(new ProfilesSimpleInfo());
    }

    public ProfilesInfo(ProfilesSimpleInfo info) {
        this.info = info;
    }

    public ProfilesSimpleInfo toSimpleInfo() {
        return info;
    }
}
