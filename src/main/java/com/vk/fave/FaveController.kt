/*
 * Toggles a post's bookmark on the server and then updates local state. The new state is the
 * opposite of post.isFaved(). The post flag, the fave cache and the toast change only in the
 * success callback, so a failed request leaves them untouched and goes to ActionErrorConsumer.
 */
package com.vk.fave

import android.content.Context
import com.dalsaza.lite.R
import com.vk.api.base.BooleanRequest
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveMetaInfo
import com.vk.newsfeed.controllers.ActionErrorConsumer
import io.reactivex.functions.Consumer

object FaveController {
    /** Adds the post to the user's bookmarks, or takes it out when it is there (fave.addPost, fave.removePost). */
    fun toggleFave(context: Context, post: Post, meta: FaveMetaInfo) {
        val faved = !post.isFaved()
        FavePost(post, faved, meta).toUiObservable().subscribe(Consumer {
            post.setExplicit(faved)
            FaveCache.cacheFave(post)
            ToastUtils.show(if (faved) R.string.fave_added else R.string.fave_removed)
        }, ActionErrorConsumer())
    }

    /**
     * One request class serves both directions; only the method name depends on faved, and the
     * parameters are the same.
     */
    private class FavePost(post: Post, faved: Boolean, meta: FaveMetaInfo) : BooleanRequest(if (faved) "fave.addPost" else "fave.removePost") {
        init {
            param("owner_id", post.ownerId)
            param("id", post.postId)
            param("ref", meta.ref)
            param("list_id", meta.fromListId)
        }
    }
}
