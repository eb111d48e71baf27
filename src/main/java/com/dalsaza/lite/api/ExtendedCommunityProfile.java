/*
 * Turns a community object into the same profile shape used for users. The wrapped UserProfile
 * gets the community's negated id, its name and its photo, while community-only fields sit on this
 * class. Type strings and numeric flags become ints and booleans here, and an action button
 * becomes a CallToAction.
 */
package com.dalsaza.lite.api;

import com.dalsaza.lite.UserProfile;

import org.json.JSONObject;

/** A community's profile, read from its groups.getById object. */
public class ExtendedCommunityProfile extends ExtendedUserProfile {
    /** 0 not a member, 1 member, 2 unsure (events), 4 asked to join, 5 invited; -1 unknown. */
    public int memberStatus;
    public boolean canMessage;
    /** 0 group, 1 event, 2 public page. */
    public int communityType;
    /** 0 open, 1 closed, 2 private. */
    public int accessType;
    public int startTime;
    public boolean deleted;
    public boolean banned;
    public boolean canJoin;
    public boolean joinUnavailable;
    public CallToAction callToAction;

    public ExtendedCommunityProfile(JSONObject g) {
        super(new UserProfile());
        // The id is negated, matching the negative owner ids used for communities: community 5
        // becomes uid -5.
        profile.uid = -g.optInt("id");
        profile.fullName = g.optString("name");
        profile.photo = g.optString("photo_100", null);
        memberStatus = g.optInt("member_status");
        canMessage = g.optInt("can_message") == 1;
        // "event" maps to 1 and "page" to 2. Anything else, including "group" or no type at all,
        // maps to 0.
        communityType = "event".equals(g.optString("type")) ? 1 : "page".equals(g.optString("type")) ? 2 : 0;
        // is_closed is stored as it comes.
        accessType = g.optInt("is_closed");
        startTime = g.optInt("start_date");
        // Only the presence of these keys counts, not their values.
        deleted = g.has("deactivated");
        banned = g.has("ban_info");
        canJoin = g.optInt("can_join") == 1;
        joinUnavailable = g.optInt("join_unavailable") == 1;
        JSONObject button = g.optJSONObject("action_button");
        // A button without a type gets -1. Without the object, callToAction stays null.
        if (button != null) callToAction = new CallToAction(button.optInt("type", -1), button.optString("title"));
    }

    public boolean isDeleted() {
        return deleted;
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    /** The community's own action button, such as "Book" or "Buy". */
    public static class CallToAction {
        private final int type;
        public final String title;

        public CallToAction(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }
    }
}
