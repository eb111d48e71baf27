package com.vk.common.links

import android.content.Context
import android.os.Bundle
import com.vk.navigation.Navigator
import com.vk.wall.post.PostViewFragment

/** Opens the post "ownerId_postId" on its own screen, at the comment [commentId] when one is given. */
fun openWallPost(context: Context, fullId: String, commentId: Int?, ref: String?) {
    val args = Bundle()
    args.putString(PostViewFragment.KEY_POST, fullId)
    args.putInt(PostViewFragment.KEY_COMMENT, commentId ?: 0)
    args.putString("ref", ref)
    Navigator(PostViewFragment::class.java, args).start(context)
}
