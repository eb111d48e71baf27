/*
 * Holder for the playlist header buttons that sets their icons, texts, content descriptions and
 * visibility from the screen state on each bind. When animation is enabled and nothing is loading,
 * bind starts a 120 ms scale animation that swaps two view groups, and the two listener classes
 * fix each view's final scale and visibility when its animation ends. The expanded flag, set from
 * outside, changes the animation's scales, and the landscape-phone check hides the toggled views.
 */
package com.vk.music.playlist.modern.holders.buttons

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.vk.core.util.Screen
import com.vk.extensions.findView
import com.vk.extensions.findViewOrNull
import com.vk.extensions.requireView
import com.vk.extensions.setDependentId
import com.vk.extensions.visible
import com.vk.music.common.MusicActionButton
import com.vk.music.playlist.modern.PlaylistScreenUiConfig
import com.vk.music.ui.common.MusicUI
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R

open class MusicPlaylistButtonsHolder(
    itemView: View,
    onClickListener: MusicUI.MusicClickListener
) : MusicViewHolder<PlaylistScreenUiConfig>(itemView) {

    private val primaryButton: MusicActionButton
    private val secondaryButton: MusicActionButton
    private val actionIcon: ImageView
    private val primaryContainer: View
    private val secondaryContainer: View?
    private val extraView: View
    private val dividerView: View
    private val scaleOutViews: List<View>
    private val scaleInViews: List<View>
    private val shadowLayout: View?
    private val extraButtonView: View?
    private var expanded: Boolean = false

    /**
     * primaryButton is assigned first because the secondary button and action icon read its id,
     * and primaryContainer reads the action icon's id; the optional views are null when the layout
     * lacks them.
     */
    init {
        primaryButton = itemView.findView(R.id.playlist_primary_button, onClickListener)
        secondaryButton = itemView.findView<MusicActionButton>(R.id.playlist_secondary_button, onClickListener).apply {
            setDependentId(primaryButton.id)
        }
        actionIcon = itemView.findView<ImageView>(R.id.playlist_action_icon, onClickListener).apply {
            setDependentId(primaryButton.id)
        }
        primaryContainer = itemView.findView<View>(R.id.playlist_primary_container, onClickListener).apply {
            setDependentId(actionIcon.id)
        }
        secondaryContainer = itemView.findViewOrNull(R.id.playlist_secondary_container)
        extraView = itemView.requireView(R.id.playlist_extra_view)
        dividerView = itemView.findView(R.id.playlist_divider)
        scaleOutViews = listOf(primaryContainer, actionIcon)
        scaleInViews = listOf(secondaryButton)
        // The shadow starts hidden until bind decides its visibility.
        shadowLayout = itemView.findViewOrNull(R.id.playlist_shadow_layout) { visible = false }
        extraButtonView = itemView.findViewOrNull(R.id.playlist_extra_button)
    }

    /**
     * Example with expanded false and isPrimaryButton true: the container and action icon grow
     * from 0 to 1 and end visible, while the secondary button shrinks from 1 to 0 and ends hidden.
     * With isPrimaryButton false the scales and final visibility are reversed. With expanded true
     * both scales are 0, so every view stays at scale 0.
     */
    private fun animateButtons(isPrimaryButton: Boolean) {
        val fromScale: Float
        val toScale: Float
        if (isPrimaryButton) {
            fromScale = 0f
            toScale = if (expanded) 0f else 1f
        } else {
            fromScale = if (expanded) 0f else 1f
            toScale = 0f
        }
        // Nothing to animate when the target group is already shown
        if (isPrimaryButton && scaleOutViews[0].visible
            || !isPrimaryButton && scaleInViews[0].visible
        ) return
        // Each view is made visible before it animates so the scale change can be seen;
        // ShowButtonAnimationListener then keeps it visible only when isPrimaryButton is true.
        scaleOutViews.forEach { view ->
            view.scaleX = fromScale
            view.scaleY = fromScale
            view.visible = !isLandscapePhone()
            view
                .animate()
                .scaleX(toScale)
                .scaleY(toScale)
                .setDuration(120L)
                .setListener(ShowButtonAnimationListener(view, this, fromScale, toScale, isPrimaryButton))
                .start()
        }
        // These views animate the other way, from toScale back to fromScale, so their listener
        // gets the two scales swapped.
        scaleInViews.forEach { view ->
            view.scaleX = toScale
            view.scaleY = toScale
            view.visible = !isLandscapePhone()
            view
                .animate()
                .scaleX(fromScale)
                .scaleY(fromScale)
                .setDuration(120L)
                .setListener(HideButtonAnimationListener(view, this, toScale, fromScale, isPrimaryButton))
                .start()
        }
    }

    fun getPrimaryButton(): MusicActionButton = primaryButton

    fun getSecondaryButton(): MusicActionButton = secondaryButton

    fun getActionIcon(): ImageView = actionIcon

    fun getPrimaryContainer(): View = primaryContainer

    fun getSecondaryContainer(): View? = secondaryContainer

    fun getExtraButtonView(): View? = extraButtonView

    /**
     * Only stored; it takes effect on the next animated bind.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun hideShadow() {
        shadowLayout?.visible = false
    }

    /**
     * Read from the current resources on each call, so it follows rotation without extra state.
     */
    fun isLandscapePhone() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !Screen.isTablet(context)

    /**
     * The shadow, divider and secondary container visibility are set on every bind; only the
     * button visibilities depend on whether animation runs.
     */
    override fun bind(item: PlaylistScreenUiConfig) {
        with(item.state) {
            with(primaryButton) {
                // The primary button reads as added only for an album that is already added; a
                // non-album always shows the follow icon and play text.
                setIcon(if (isAdded && isAlbum) R.drawable.ic_done_24 else R.drawable.ic_playlist_follow_24)
                setText(if (isAdded && isAlbum) R.string.music_playlist_added else R.string.music_playlist_play)
            }
            with(secondaryButton) {
                setIcon(if (isAdded) R.drawable.ic_done_24 else R.drawable.ic_music_add_24)
                setText(if (isAdded) R.string.music_playlist_added else R.string.music_playlist_add)
            }

            primaryContainer.contentDescription = context.getString(
                if (item.playlist.isFollowed) R.string.music_playlist_unfollow else R.string.music_playlist_follow
            )

            actionIcon.apply {
                setImageResource(if (isAdded) R.drawable.ic_done_24 else R.drawable.ic_playlist_add_24)
                contentDescription = this@MusicPlaylistButtonsHolder.context.getString(
                    if (item.state.isAdded) {
                        R.string.music_playlist_remove_from_mine
                    } else {
                        R.string.music_playlist_add_to_mine
                    }
                )
            }

            (shadowLayout)?.visible = !item.playlist.restricted && !isLandscapePhone() &&
                    (!isAlbum || isAdded)

            dividerView.visible = !isAlbum

            // When present, the container is shown for added items or non-albums, unless the
            // playlist is restricted.
            secondaryContainer?.let { view ->
                view.visible = (isAdded || !isAlbum) && !item.playlist.restricted
            }
            if (item.isAnimationEnabled && !item.isLoading) {
                // Example: an album that is neither owned nor added passes false, so the secondary
                // button is the view that grows in.
                animateButtons(isOwner || !isAlbum && isAdded)
            } else {
                // Example: the owner of an added album in portrait with buttons visible sees the
                // primary button and action icon, while the primary container and secondary button
                // stay hidden.
                primaryButton.visible = !isLandscapePhone() && item.isButtonsVisible
                primaryContainer.visible = !isLandscapePhone() && item.isButtonsVisible && !isAlbum && (isAdded || isOwner)
                actionIcon.visible = !isLandscapePhone() && item.isButtonsVisible && (isOwner || isAdded && !isAlbum)
                secondaryButton.visible = !isLandscapePhone() && item.isButtonsVisible && !isAdded && !isOwner
            }
            // Recomputed on every bind so the primary button's dependent id follows extraView's
            // current visibility.
            primaryButton.setDependentId(if (extraView.visible) extraView.id else R.id.playlist_header_anchor)
        }
    }

}
