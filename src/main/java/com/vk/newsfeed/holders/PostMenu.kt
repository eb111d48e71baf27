/*
 * Builds a list of title and action pairs for the post, then shows them in one dialog whose item
 * index runs the matching action. Which actions appear depends on whether the current account owns
 * or wrote the post, on the post's flags and on its links. Flag changes go through toggle, which
 * updates the post only after the server answers.
 */
package com.vk.newsfeed.holders

import android.content.Context
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.fragments.FragmentManagerImplProvider
import com.vk.core.util.ContextExt
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.controllers.ActionErrorConsumer
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.controllers.PostsController
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/** The actions on a post, offered as a list: the user's own posts can be changed, others' hidden or reported. */
object PostMenu {
    fun show(context: Context, post: Post, entry: NewsEntry, ref: String?) {
        // With no activity behind the context, no menu is shown.
        val activity = ContextExt.toActivity(context) ?: return
        val uid = VKAccountManager.getCurrent().uid
        val actions = ArrayList<Pair<Int, () -> Unit>>()
        fun add(title: Int, action: () -> Unit) = actions.add(title to action)
        // Own posts are those owned by or written by the current account.
        if (post.ownerId == uid || post.author.id == uid) {
            add(R.string.menu_edit) { PostsController.openPostingEditor(activity, post) }
            add(R.string.menu_delete) { PostsController.showConfirmDialog(activity, post) }
            val pinned = post.flags.has(Post.FLAG_PINNED)
            // The title reflects the flag now, while toggle flips whatever the flag is when the
            // answer arrives: a pinned post shows unpin, and success clears FLAG_PINNED.
            add(if (pinned) R.string.menu_unpin else R.string.menu_pin) {
                toggle(post, Post.FLAG_PINNED, PostsController.pinPost(post, activity))
            }
            val open = post.flags.has(Post.FLAG_COMMENTS_CLOSABLE)
            add(if (open) R.string.menu_close_comments else R.string.menu_open_comments) {
                // isCommentable is set right away, before the request, while the flag waits for
                // the server.
                post.isCommentable = !open
                toggle(post, Post.FLAG_COMMENTS_CLOSABLE, PostsController.toggleComments(activity, post))
            }
        } else {
            add(R.string.menu_hide) { PostsController.hideFromFeed(activity, entry, ref) }
            add(R.string.menu_not_interested) { PostsController.ignoreItem(activity, entry, ref) }
            add(R.string.menu_stop_updates) { PostsController.unsubscribe(entry) }
            val subscribed = post.flags.has(Post.FLAG_SUBSCRIBED)
            add(if (subscribed) R.string.menu_unsubscribe else R.string.menu_subscribe) { PostsController.setSubscribed(activity, post, !subscribed) }
            (activity as? FragmentManagerImplProvider)?.getFragmentManagerImpl()?.getTopFragment()?.let {
                add(R.string.menu_report) { PostsController.reportEntry(it, entry, ref) }
            }
        }
        add(if (post.isFaved()) R.string.menu_unfave else R.string.menu_fave) { PostsController.addToFave(activity, post, ref) }
        add(R.string.menu_repost) { PostsController.repost(activity, post) }
        add(R.string.menu_copy_link) { PostsController.copyEntryLink(post) }
        add(R.string.menu_open_browser) { PostsController.openMobileLink(post) }
        // These two appear only for reposts and for posts with a link URL.
        if (post.repostedPost != null) add(R.string.menu_open_original) { PostsController.copyRepostLink(activity, post) }
        if (post.linkInfo.url != null) add(R.string.menu_open_link) { PostsController.openPostLink(post) }
        // Titles are built in list order, so the index which maps back to the same pair.
        VKAlertDialog.Builder(activity)
                .setItems(actions.map { activity.getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
                .show()
    }

    /** Flips the post's [flag] once the server did the change. */
    private fun toggle(post: Post, flag: Int, request: Observable<Boolean>) {
        // The flag is read again inside the callback, so it flips from its state at that moment;
        // failures go to ActionErrorConsumer and leave the flag unchanged.
        request.subscribe(Consumer {
            post.flags.set(flag, !post.flags.has(flag))
            NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, post)
        }, ActionErrorConsumer())
    }
}
