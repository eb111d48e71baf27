/*
 * Wraps a UserProfile that subclasses fill in. The reference is final, but the profile's own
 * fields stay writable.
 */
package com.dalsaza.lite.api;

import com.dalsaza.lite.UserProfile;

/** A profile as its screen shows it: a user's, or (ExtendedCommunityProfile) a community's. */
public class ExtendedUserProfile {
    public final UserProfile profile;

    public ExtendedUserProfile(UserProfile profile) {
        this.profile = profile;
    }
}
