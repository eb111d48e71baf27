/*
 * Builds the navigation to PostingFragment, carrying the post's full id under the key the fragment
 * reads.
 */
package com.vk.newsfeed.posting

import android.app.Activity
import com.vk.dto.newsfeed.entries.Post
import com.vk.navigation.Navigator

/** Opens the posting editor on a post to edit. */
class PostingFragmentBuilder private constructor() : Navigator(PostingFragment::class.java) {
    fun edit(post: Post) = apply { args.putString(PostingFragment.KEY_POST, post.fullId) }

    /** A reply shown in the feed is edited as a post is. */
    fun editReply(post: Post) = edit(post)

    /**
     * The fragment sets RESULT_OK after a saved edit.
     */
    fun startForResult(activity: Activity, requestCode: Int) = startActivityForResult(activity, requestCode)

    companion object {
        // Lets Java callers write PostingFragmentBuilder.create().
        @JvmStatic
        fun create() = PostingFragmentBuilder()
    }
}
