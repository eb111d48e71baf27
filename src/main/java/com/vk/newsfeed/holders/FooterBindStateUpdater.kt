/*
 * Fills caller-owned Ref holders with footer facts derived from a post, which lets a (Post) ->
 * Unit callback hand back several values. Every invoke overwrites every ref. Attachments, signer
 * and cut come from the repost when one exists, otherwise from the post itself.
 */
package com.vk.newsfeed.holders

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.auth.VKAccountManager
import kotlin.jvm.internal.Ref

internal class FooterBindStateUpdater(
    private val lastAttach: Ref.ObjectRef<Attachment?>,
    private val attachCount: Ref.IntRef,
    private val signed: Ref.BooleanRef,
    private val hasDisclaimer: Ref.ObjectRef<Boolean?>,
    private val markedAsAd: Ref.BooleanRef,
    private val hasPoster: Ref.BooleanRef,
    private val bottomDividerIsVisible: Ref.BooleanRef,
    private val cutCollapsed: Ref.BooleanRef
) : (Post) -> Unit {
    override fun invoke(post: Post) {
        val attachments = post.repost?.attachments ?: post.attachments
        lastAttach.element = attachments.lastOrNull()
        attachCount.element = attachments.size
        // The elvis binds tighter than !=, so this reads (repost signer, or else post signer) !=
        // null.
        signed.element = post.repost?.signer ?: post.signer != null
        hasDisclaimer.element = null
        markedAsAd.element = post.isMarkedAsAd
        hasPoster.element = post.poster != null
        // Requires activity type 2 and activity comments enabled on the current account; then
        // either a commentable post or existing activity comments suffices.
        bottomDividerIsVisible.element = post.activity?.type == 2 && VKAccountManager.getCurrent().isActivityCommentsEnabled && (post.isCommentable || !post.activity?.comments.isNullOrEmpty())
        val cut = post.repost?.cut ?: post.cut
        // The limit always comes from post.cut even when the cut came from the repost. Example:
        // limit 3 with 5 attachments gives true, while 3 attachments gives false.
        cutCollapsed.element = cut.isEnabled && cut.isCollapsed && post.cut.attachmentsLimit < attachCount.element
    }
}
