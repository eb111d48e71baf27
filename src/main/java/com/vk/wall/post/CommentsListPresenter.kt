/*
 * Owns the comments adapter and the requests behind it, all held in one CompositeDisposable. load
 * remembers the owner, marks loading through setLoading and swaps in the fetched comments.
 * toggleLike flags a row, sends WallLike and updates the comment when the answer comes. The
 * companion's static helpers expose private state to ErrorHandler and CompletionAction.
 */
package com.vk.wall.post

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.R
import com.vk.api.wall.WallGetComments
import com.vk.api.wall.WallLike
import com.vk.core.util.Screen
import com.vk.newsfeed.controllers.ActionErrorConsumer
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsListContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/** The comments under a post: loads them and likes or unlikes one on a tap on its likes. */
class CommentsListPresenter(private val view: CommentsListContract.View<*>) {
    val adapter = CommentsAdapter()
    private val disposables = CompositeDisposable()
    /**
     * Set by load and used in toggleLike's request, so a like sent before load goes out with owner
     * 0.
     */
    private var ownerId = 0
    private var loading = false

    fun isLoading() = loading

    fun load(ownerId: Int, postId: Int, onLoaded: (List<NewsComment>) -> Unit) {
        this.ownerId = ownerId
        setLoading(this, true)
        disposables.add(WallGetComments(ownerId, postId).toUiObservable().subscribe(Consumer {
            // Each load wraps every comment afresh, so the old rows' in-progress flags are
            // dropped.
            adapter.items = it.map(::CommentDisplayItem)
            adapter.notifyDataSetChanged()
            onLoaded(it)
        }, object : ActionErrorConsumer() {
            override fun accept(e: Throwable) {
                setLoading(this@CommentsListPresenter, false)
                super.accept(e)
            }
        }, CompletionAction(this)))
    }

    /**
     * clear disposes pending requests but leaves the composite usable for later adds.
     */
    fun onDestroy() = disposables.clear()

    private fun toggleLike(item: CommentDisplayItem) {
        val comment = item.comment
        item.setInProgress(true)
        // Redraws the row so that its likes button turns disabled.
        adapter.notifyItemChanged(indexOfComment(this, comment))
        // Asks for the opposite of the current state. liked and likes change only on success: an
        // unliked comment with 4 likes becomes liked with the server's count.
        disposables.add(WallLike(!comment.liked, "comment", ownerId, comment.id, null).toUiObservable().subscribe(Consumer {
            comment.liked = !comment.liked
            comment.likes = it.likes
            item.setInProgress(false)
            // A load since the tap may have replaced the rows, so -1 skips the redraw.
            indexOfComment(this, comment).takeIf { i -> i >= 0 }?.let(adapter::notifyItemChanged)
        }, ErrorHandler(this, comment)))
    }

    inner class CommentsAdapter : RecyclerView.Adapter<CommentHolder>() {
        var items: List<CommentDisplayItem> = emptyList()

        fun getItem(position: Int) = items[position]

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, type: Int) = CommentHolder(parent)

        override fun onBindViewHolder(holder: CommentHolder, position: Int) = holder.bind(items[position])
    }

    /** A comment: its author and text, and its likes, a button unless a like is on its way. */
    inner class CommentHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context)) {
        private val text = TextView(parent.context)
        private val likes = TextView(parent.context)

        init {
            (itemView as LinearLayout).apply {
                setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
                // Width 0 with weight 1 gives the text all the space the likes leave; -2 is
                // WRAP_CONTENT.
                addView(text, LinearLayout.LayoutParams(0, -2, 1f))
                addView(likes)
            }
        }

        fun bind(item: CommentDisplayItem) {
            val comment = item.comment
            text.text = itemView.resources.getString(R.string.comment_text, comment.userName ?: "", comment.text)
            likes.text = itemView.resources.getString(R.string.footer_likes, comment.likes)
            likes.isSelected = comment.liked
            // Disabling the button while a request runs stops a second toggle of the same comment.
            likes.isEnabled = !item.isInProgress
            // The listener is rebound on every bind because holders are reused for other rows.
            likes.setOnClickListener { toggleLike(item) }
        }
    }

    companion object {
        @JvmStatic
        fun setLoading(presenter: CommentsListPresenter, loading: Boolean) {
            presenter.loading = loading
            presenter.view.setCommentsLoading(loading)
        }

        @JvmStatic
        fun indexOfComment(presenter: CommentsListPresenter, comment: NewsComment) = presenter.adapter.items.indexOfFirst { it.comment === comment }

        @JvmStatic
        fun getAdapter(presenter: CommentsListPresenter) = presenter.adapter
    }
}
