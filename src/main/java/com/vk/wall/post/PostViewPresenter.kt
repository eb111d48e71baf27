/*
 * Loads one wall post by its full id, shows it through the feed's EntriesAdapter and has
 * CommentsListPresenter load its comments below it. onCreate registers for feed notifications and
 * starts the request. On success the post is shown before the comments load, so the adapter's item
 * count is known when the view scrolls to a comment. onEvent keeps the screen in step with feed
 * edits and deletions of the same post. onDestroy undoes the registration and disposes the
 * request.
 */
package com.vk.wall.post

import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.base.ApiUtils
import com.vk.api.wall.WallGetById
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.adapters.EntriesAdapter
import com.vk.newsfeed.b.PostDisplayItems
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.controllers.NotificationCenter
import com.vk.newsfeed.holders.zhukov.BaseHolder
import io.reactivex.disposables.Disposable

/** The post screen's logic: shows the post as the feed does, its comments under it, and its videos on a tap. */
class PostViewPresenter(private val view: PostViewContract.View) : PostViewContract.Presenter, BaseHolder.HolderListener, NotificationCenter.Listener {
    val entriesAdapter = EntriesAdapter(null, this)
    val comments = CommentsListPresenter(view)
    private var post: Post? = null
    private var request: Disposable? = null

    override fun onCreate(fullId: String, commentId: Int) {
        NewsfeedController.notificationCenter().addListener(this)
        view.showProgress()
        request = WallGetById(fullId).toUiObservable().subscribe({ post ->
            view.hideProgress()
            show(post)
            comments.load(post.ownerId, post.postId) { list ->
                val index = list.indexOfFirst { it.id == commentId }
                // Comments sit below the post's own rows, so the position adds the adapter's item
                // count. With 3 post rows and the comment at index 2, the view scrolls to 5. A
                // commentId of 0, or one that is not in the list, leaves the scroll as it is.
                if (commentId != 0 && index >= 0) view.scrollToPosition(entriesAdapter.itemCount + index)
            }
        }, { e ->
            view.hideProgress()
            view.showError(ApiUtils.getErrorMessage(AppContextHolder.context, e).toString())
        })
    }

    override fun onAttachmentClick(attachment: Attachment) {
        val video = (attachment as? VideoAttachment)?.videoFile ?: return
        if (video.title.isNullOrEmpty()) view.showVideo(video) else view.showVideoWithTitle(video, video.title)
    }

    override fun onEvent(id: Int, arg: Int, obj: Any) {
        // Events that arrive before the post has loaded are ignored.
        val post = post ?: return
        // Posts are matched by linkPath, so a changed copy sent by the feed still counts as this
        // post.
        if (obj !is Post || obj.linkPath != post.linkPath) return
        when (id) {
            NewsfeedController.ENTRY_CHANGED -> show(obj)
            NewsfeedController.ENTRY_REMOVED -> view.finish()
        }
    }

    override fun onDestroy() {
        NewsfeedController.notificationCenter().removeListener(this)
        request?.dispose()
        comments.onDestroy()
    }

    private fun show(post: Post) {
        // Kept for onEvent, which compares incoming posts against it.
        this.post = post
        // Every call replaces the adapter's rows with ones rebuilt from this post.
        entriesAdapter.items = PostDisplayItems.build(post, 0, REF)
        view.refresh()
    }

    companion object {
        const val REF = "wall"
    }
}
