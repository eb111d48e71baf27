/*
 * Shows a recommended profile card: avatar, name, verification badge, photos via the subclass's
 * setPhotoUrls, and either an action button or a text label. Bind through bindProfile, which
 * stores the ref before onBind runs. onBind sends a view analytics event with that ref, and a
 * click opens the profile with it. The companion throttles that event per profile, ref and track
 * code for 86,400,000 ms, one day.
 */
package com.vk.newsfeed.holders

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.TimeUtils
import com.vk.core.utils.VerifyInfoHelper
import com.vk.dto.common.VerifyInfo
import com.vk.extensions.ViewExt
import com.vk.imageloader.view.VKImageView
import com.vk.profile.ui.BaseProfileFragment
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.ui.holder.RecyclerHolder
import ru.mail.libverify.R

abstract class BaseRecommendedProfileHolder(
    layoutId: Int, container: ViewGroup
) : RecyclerHolder<UserProfile>(layoutId, container), View.OnClickListener {

    protected val avatar: VKImageView = ViewExt.find(itemView, R.id.recommended_avatar, null) as VKImageView
    protected val subtitleView: TextView = ViewExt.find(itemView, R.id.recommended_subtitle, null) as TextView
    val buttonContainer: FrameLayout = ViewExt.find(itemView, R.id.button, null) as FrameLayout
    val actionIcon: ImageView = ViewExt.find(itemView, R.id.recommended_action_icon, null) as ImageView

    private val nameView: TextView = ViewExt.find(itemView, R.id.name, null) as TextView
    private val verifyIcon: View = ViewExt.find(itemView, R.id.icon, null)
    private val actionLabel: TextView = ViewExt.find(itemView, R.id.recommended_action_label, null) as TextView

    /**
     * Only bindProfile sets this; a plain bind reuses whatever ref the previous bindProfile left,
     * or null.
     */
    private var sourceRef: String? = null

    init {
        itemView.setOnClickListener(this)

        // The dismiss view is optional in the layout, so the cast is nullable; it gets a
        // theme-tinted icon only when both the view and the drawable exist.
        val tvDismiss = ViewExt.find(itemView, R.id.recommended_dismiss, null) as TextView?
        val dismissIcon = ContextCompat.getDrawable(parent.context, R.drawable.ic_dismiss_24)
        val dismissIconTintColor = VKThemeHelper.resolveColor(R.attr.colorControlNormal)

        if (dismissIcon != null && tvDismiss != null) {
            tvDismiss.setCompoundDrawablesRelativeWithIntrinsicBounds(
                RecoloredDrawable(dismissIcon, dismissIconTintColor),
                null,
                null,
                null
            )
        }
    }

    /**
     * A null info counts as neither flag. With org true and admin false, the badge is shown with
     * the icon for that pair.
     */
    private fun updateVerifyBadge(info: VerifyInfo?) {
        val verifiedOrg: Boolean = info?.isVerifiedOrg ?: false
        val verifiedAdmin: Boolean = info?.isVerifiedAdmin ?: false
        when {
            verifiedOrg || verifiedAdmin -> {
                verifyIcon.background = VerifyInfoHelper.getVerifyIcon(verifiedOrg, verifiedAdmin, parent.context)
                verifyIcon.visibility = View.VISIBLE
            }
            else -> verifyIcon.visibility = View.GONE
        }
    }

    override fun onBind(profile: UserProfile) {
        avatar.load(profile.photo)
        nameView.text = profile.fullName
        updateVerifyBadge(profile.verifyInfo)
        setPhotoUrls(profile.photos)
        // friendStatus 0 defers to the following flag, any positive status counts as inactive, and
        // a negative one does not.
        val inactive = when {
            profile.friendStatus == 0 -> profile.following
            profile.friendStatus > 0 -> true
            else -> false
        }
        when {
            // Example: friendStatus 1 makes inactive true, so the button hides and the label
            // shows; -2 also shows the label, while -1 with no other reason shows the button.
            profile.friendStatus == 2 || profile.friendStatus == -2 || inactive -> {
                buttonContainer.visibility = View.GONE
                actionLabel.visibility = View.VISIBLE
            }
            else -> {
                buttonContainer.visibility = View.VISIBLE
                actionLabel.visibility = View.GONE
            }
        }
        // Any other contactStatus leaves the label with whatever text it already had.
        when (profile.contactStatus) {
            -1, 0, 3 -> actionLabel.setText(R.string.recommended_add_friend)
            1, 2 -> actionLabel.setText(R.string.recommended_write_message)
        }
        sendViewAnalytics(profile, sourceRef)
    }

    /**
     * The ref must be stored before super.bind, because onBind reads it for analytics.
     */
    fun bindProfile(profile: UserProfile, ref: String?) {
        sourceRef = ref
        super.bind(profile)
    }

    abstract fun setPhotoUrls(urls: Array<String>)

    override fun onClick(v: View?) {
        BaseProfileFragment.Builder(item.uid).setRef(sourceRef).setTrackCode(item.trackCode).start(itemView.context)
    }

    companion object ProfileRecommendationTracker {

        // Reports a recommendation view at most once a day per profile, ref and track code
        private fun sendViewAnalytics(profile: UserProfile, ref: String?) {
            // The event's user_ids value is uid|seconds||ref||trackCode, e.g. "5|1000||feed||x". A
            // null ref appears as the text "null" in both this value and the throttle key.
            val time = TimeUtils.currentTimeSeconds()
            if (!Analytics.isThrottled("friend_recomm_view:${profile.uid}:$ref:${profile.trackCode}")) {
                Analytics.track("show_user_rec").unique().toServer().addParam("user_ids", "${profile.uid}|$time||$ref||${profile.trackCode}").commit()
                // The throttle key matches the one checked above, so repeats within a day are
                // skipped.
                Analytics.throttle("friend_recomm_view:${profile.uid}:$ref:${profile.trackCode}", 86400000L)
            }
        }
    }
}
