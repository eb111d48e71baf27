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

    /** The user or contact that member is, or null when it is not here. */
    public Profile getProfile(Member member) {
        switch (member.getType()) {
            case USER:
                return info.users.get(member.getId());
            case CONTACT:
                return info.contacts.get(member.getId());
            default:
                return null;
        }
    }

    public ProfilesSimpleInfo toSimpleInfo() {
        return info;
    }
}
