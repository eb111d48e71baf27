/*
 * Rx consumers that finish post actions: on success they fire feed events through
 * NewsfeedController's NotificationCenter, and on failure they show the error. The named
 * singletons and subclasses add no behaviour of their own, except the toast in
 * HideShitAdSuccessConsumer.
 */
package com.vk.newsfeed.controllers

import android.content.Context
import android.content.DialogInterface
import com.dalsaza.lite.R
import com.vk.api.base.ApiUtils
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ShitAttachment
import io.reactivex.functions.Consumer

/** Shows why a post action failed: the API's message, else a general one. */
open class ActionErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Shows the error through AppContextHolder's context rather than through any screen's.
        ApiUtils.showError(AppContextHolder.context, e)
    }
}

object DeletePostErrorConsumer : ActionErrorConsumer()
object UnsubscribeErrorConsumer : ActionErrorConsumer()
object IgnoreItemErrorConsumer : ActionErrorConsumer()
object HideShitAdErrorConsumer : ActionErrorConsumer()
object HidePromoAdErrorConsumer : ActionErrorConsumer()
object RepostErrorConsumer : ActionErrorConsumer()

/** Once the server took the action, the entry leaves the feed. */
open class EntryRemovedConsumer(private val entry: NewsEntry) : Consumer<Boolean> {
    override fun accept(done: Boolean) {
        // The Boolean is not read: any emitted value removes the entry.
        NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_REMOVED, entry)
    }
}

class DeletePostSuccessConsumer(post: Post) : EntryRemovedConsumer(post)
class UnsubscribeSuccessConsumer(entry: NewsEntry) : EntryRemovedConsumer(entry)
class IgnoreItemSuccessConsumer(entry: NewsEntry) : EntryRemovedConsumer(entry)

class HideShitAdSuccessConsumer(entry: ShitAttachment) : EntryRemovedConsumer(entry) {
    override fun accept(done: Boolean) {
        // The toast comes before the removal event that super fires.
        ToastUtils.show(R.string.adshint_answer)
        super.accept(done)
    }
}

/** The edited text replaces the post's own once the server saved it. */
class EditPostSuccessConsumer(context: Context, private val post: Post, private val text: String) : Consumer<Boolean> {
    override fun accept(saved: Boolean) {
        // The text is set before the event so listeners see the edit; the post object is changed
        // in place.
        post.text = text
        NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, post)
    }
}

/** The delete confirmation's yes: deletes the post. */
class ConfirmDeleteClickListener(private val entry: NewsEntry, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Entries that are not posts do nothing; which button was pressed is not read.
        if (entry is Post) PostsController.deletePost(entry, context)
    }
}
