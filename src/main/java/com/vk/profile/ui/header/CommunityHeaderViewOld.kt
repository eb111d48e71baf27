/*
 * Builds the action-button row of a community profile header from an ExtendedCommunityProfile, and
 * supplies the community avatar drawables. updateButtons either hides btnWrap outright or collects
 * ButtonItem entries in a fixed order: message, then call to action, then one membership-dependent
 * button. It then passes that list to setButtons from BaseHeaderView. The nested
 * CircleCommunityHeaderView is a concrete vertical variant with a circular avatar and its own
 * layout.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import com.vk.core.util.TimeUtils
import com.vk.profile.utils.CallToActionExt
import com.vk.profile.utils.CommunityExt
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.auth.VKAccountManager

abstract class CommunityHeaderViewOld constructor(context: Context) : BaseHeaderView(context) {
    override val avatarStub: Int = R.drawable.community_avatar_stub

    override val avatarPlaceholder: Int = R.drawable.profile_placeholder

    override val avatarPlaceholderInCircle: Int = R.drawable.profile_placeholder_small_photo

    /**
     * Looked up while this class's constructor runs, which is after BaseHeaderView's constructor,
     * so the inflated layout must already contain info_frame by then.
     */
    val infoFrame: View = findViewById(R.id.info_frame)

    override fun updateButtons(profile: ExtendedUserProfile) {
        val community = profile as ExtendedCommunityProfile
        // A current uid of 0, a memberStatus of -1, a deleted community or a banned one hides the
        // whole button row and skips building it.
        if (VKAccountManager.getCurrent().getUid() == 0 || community.memberStatus == -1 || community.isDeleted() || CommunityExt.isBanned(community)) {
            btnWrap.visibility = View.GONE
            return
        }
        btnWrap.visibility = View.VISIBLE
        // memberStatus 5 keeps the row only when messaging is allowed. In that case no membership
        // branch below matches, so the row holds just the message button and any call-to-action
        // button.
        if (community.memberStatus == 5 && !community.canMessage) {
            btnWrap.visibility = View.GONE
            return
        } else {
            val buttons = ArrayList<BaseHeaderView.ButtonItem>()
            if (community.canMessage) {
                buttons.add(BaseHeaderView.ButtonItem(R.string.groups_send, "message"))
            }
            if (community.getCallToAction() != null) {
                val cta = community.getCallToAction()
                // A call-to-action of type -1 adds no button; otherwise its title comes from
                // CallToActionExt.getTitle.
                if (cta == null || cta.getType() != -1) {
                    val ctab = community.getCallToAction()
                    val title = if (ctab == null) null else CallToActionExt.getTitle(ctab)
                    buttons.add(BaseHeaderView.ButtonItem(title, "call_to_action"))
                }
            }
            if (community.memberStatus == 0) {
                // communityType 1 together with accessType 1 gets no join-style button, and
                // isJoinUnavailable also suppresses one. accessType 2 is checked before
                // communityType, so that case adds a button only when canJoin passes.
                if (community.communityType != 1 || community.accessType != 1) {
                    if (CommunityExt.isJoinUnavailable(community)) {
                        // Do nothing
                    } else if (community.accessType == 2) {
                        if (CommunityExt.canJoin(community)) {
                            val subscribe = BaseHeaderView.ButtonItem(R.string.groups_join, "join")
                            subscribe.setIcon(R.drawable.ic_add_24)
                            buttons.add(subscribe)
                        }
                    } else if (community.communityType == 0) {
                        // For communityType 0, accessType 0 picks the groups_subscriptal_request
                        // label and any other accessType picks groups_subscriptal_ok.
                        val joinTypeResId = if (community.accessType == 0) R.string.groups_subscriptal_request else R.string.groups_subscriptal_ok
                        val join = BaseHeaderView.ButtonItem(joinTypeResId, "join")
                        join.setIcon(R.drawable.ic_add_24)
                        buttons.add(join)
                    } else if (community.communityType == 1) {
                        val event = BaseHeaderView.ButtonItem(R.string.groups_maybe, "event_options")
                        event.setIcon(R.drawable.ic_add_24)
                        buttons.add(event)
                    } else if (community.communityType == 2) {
                        val subscribe = BaseHeaderView.ButtonItem(R.string.groups_join, "join")
                        subscribe.setIcon(R.drawable.ic_add_24)
                        buttons.add(subscribe)
                    }
                }
            } else if (community.memberStatus == 1 || community.memberStatus == 2) {
                var resTitle: Int
                var title = ""
                if (community.communityType == 0) {
                    title = context.getString(R.string.group_joined)
                } else if (community.communityType == 1) {
                    resTitle = R.string.group_joined
                    // Example: communityType 1 with a startTime later than now gives
                    // pages_would_go for memberStatus 2 and groups_could_go for memberStatus 1.
                    // Once startTime has passed, both show group_joined.
                    if (community.startTime > TimeUtils.getCurrentTime()) {
                        resTitle = if (community.memberStatus == 2) R.string.pages_would_go else R.string.groups_could_go
                    }
                    title = context.getString(resTitle)
                } else if (community.communityType == 2) {
                    title = context.getString(R.string.profile_btn_subscribed)
                }
                // A communityType outside 0 to 2 leaves title empty, so the label becomes a lone
                // space followed by the optionsSuffix() text.
                val btnTitle = SpannableStringBuilder(title)
                btnTitle.append(" ").append(optionsSuffix())
                val options = BaseHeaderView.ButtonItem(btnTitle, "options")
                // Options buttons are marked non-primary and use the blue add icon, unlike the
                // join buttons above.
                options.setPrimary(false)
                options.setIcon(R.drawable.ic_add_blue_24)
                buttons.add(options)
            } else if (community.memberStatus == 4) {
                val btnTitle = SpannableStringBuilder(context.getString(R.string.follow))
                btnTitle.append(" ").append(optionsSuffix())
                val options = BaseHeaderView.ButtonItem(btnTitle, "options")
                options.setPrimary(false)
                options.setIcon(R.drawable.ic_add_blue_24)
                buttons.add(options)
            }
            setButtons(buttons)
        }
    }

    class CircleCommunityHeaderView constructor(context: Context) : CommunityHeaderViewOld(context) {
        init {
            orientation = LinearLayout.VERTICAL
            isCircleAvatar = true
        }

        /**
         * Supplies the layout resource for this circular, vertical variant.
         */
        override fun getLayoutId(): Int {
            return R.layout.profile_header_community_circle
        }
    }

    companion object
}
