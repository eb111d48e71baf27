/*
 * Supplies Android direct share targets: up to five cached conversation hints from the messaging
 * engine, each shown with its avatar and routed to the share activity with the recipient in its
 * extras, plus an optional wall-post target. Nothing is offered when the user is not signed in.
 * The first three hints get the top score, later ones a lower score, and the wall target's score
 * falls between them. The finished list is sorted by ascending score.
 */
package com.dalsaza.lite.directshare

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.service.chooser.ChooserTarget
import android.service.chooser.ChooserTargetService
import com.vk.bridges.AuthBridgeHolder
import com.vk.core.util.Screen
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImEngineHolder
import com.vk.im.engine.commands.contacts.HintsGetCmd
import com.vk.im.engine.models.ImageListUtils
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.Source
import com.vk.im.ui.bridges.ImBridgeHolder
import com.vk.im.ui.views.avatars.AvatarBitmapFactory
import com.vk.navigation.NavigatorKeys
import com.dalsaza.lite.R
import com.dalsaza.lite.SendActivity
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

@TargetApi(Build.VERSION_CODES.M)
class ImDirectShareService : ChooserTargetService() {
    private val engine: ImEngine = ImEngineHolder.get()
    private val highScore = 1.0f
    /**
     * Used only for the wall-post target, ranking it between the first three hints and the rest.
     */
    private val mediumScore = 0.99f
    private val lowScore = 0.98f
    /**
     * The counter is incremented per call, so calls one to three return 1.0 and later calls 0.98;
     * five hints score 1.0, 1.0, 1.0, 0.98, 0.98.
     */
    private fun scoreFor(counter: AtomicInteger): Float {
        return if (counter.incrementAndGet() < 4) highScore else lowScore
    }

    private fun getChooserComponent(): ComponentName {
        return ComponentName(packageName, ImBridgeHolder.get().getActivities().getShareActivityClass().canonicalName)
    }

    private fun getTargetIcon(user: Profile): Icon {
        // Renders the profile avatar into a bitmap sized by Screen.dp(48) and wraps it as the
        // target icon.
        return Icon.createWithBitmap(AvatarBitmapFactory.createBitmap(Screen.dp(48)) { it.display(user) })
    }

    private fun loadSuggestions(count: Int): List<Profile> {
        return engine.submitCommand("DirectShare", HintsGetCmd(count, Source.CACHE))
    }

    private fun createExtras(profile: Profile): Bundle {
        val extras = Bundle()
        // These extras name the dialog and recipient for the share activity and mark the launch as
        // coming from direct share.
        extras.putInt(NavigatorKeys.DIALOG_ID, profile.getId())
        extras.putString("com.vkontakte.android.EXTRA_RECIPIENT_FULL_NAME", profile.getFullName())
        // An empty string is stored when the profile has no pickable image.
        extras.putString("com.vkontakte.android.EXTRA_RECIPIENT_PHOTO", ImageListUtils.pickImage(profile.getImageList())?.getUrl() ?: "")
        extras.putBoolean("com.vkontakte.android.EXTRA_FROM_DIRECT_SHARE", true)
        return extras
    }

    private fun createDefaultTarget(): ChooserTarget {
        return ChooserTarget(
                baseContext.getString(R.string.share_to_wall),
                Icon.createWithResource(baseContext, R.drawable.ic_share_wall_post),
                mediumScore,
                ComponentName(packageName, SendActivity::class.java.canonicalName),
                Bundle().apply {
                    // This target carries no dialog id; the flags send it to SendActivity as a
                    // wall post.
                    putBoolean("com.vkontakte.android.EXTRA_FORCE_WALL_POST", true)
                    putBoolean("com.vkontakte.android.EXTRA_FROM_DIRECT_SHARE", true)
                })
    }

    override fun onGetChooserTargets(name: ComponentName?, filter: IntentFilter?): List<ChooserTarget> {
        if (!AuthBridgeHolder.get().isAuthorized()) return Collections.emptyList()
        val hasWallPost = engine.getConfig().isWallPostShareEnabled()
        val suggestions = loadSuggestions(5)
        val chooserComponent = getChooserComponent()
        // A fresh counter per call restarts scoring, so each chooser request ranks its own first
        // three hints highest.
        val counter = AtomicInteger()
        return suggestions
                .fold(ArrayList<ChooserTarget>()) { acc, profile ->
                    acc += ChooserTarget(profile.getFullName(),
                            getTargetIcon(profile),
                            scoreFor(counter),
                            chooserComponent,
                            createExtras(profile))
                    acc
                }.apply {
                    // Added after the hints so it does not advance scoreFor's counter; its fixed
                    // score places it in the sort below.
                    if (hasWallPost) add(createDefaultTarget())
                }.sortedWith(ScoreComparator()).toMutableList()
    }

    class ScoreComparator : Comparator<ChooserTarget> {
        override fun compare(o1: ChooserTarget?, o2: ChooserTarget?): Int {
            // Null targets or scores sort first; otherwise the order is ascending, e.g. 0.98,
            // 0.99, 1.0.
            return compareValues(o1?.score, o2?.score)
        }

    }
}
