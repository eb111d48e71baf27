/*
 * Loads one post by the id string in its arguments, lets the user change its text and saves it
 * back with the same attachments. onCreateView starts the load, and the save button is enabled
 * only once the post has arrived. save sends the edit, then updates the post in memory, fires
 * ENTRY_CHANGED through the notification center, sets an OK result and calls finish. Both requests
 * share one disposable set, which onDestroyView clears.
 */
package com.vk.newsfeed.posting

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.api.wall.WallEdit
import com.vk.api.wall.WallGetById
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.controllers.ActionErrorConsumer
import com.vk.newsfeed.controllers.NewsfeedController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/** The posting editor: the text of the post named in the arguments, saved to its wall; the attachments stay. */
class PostingFragment : FragmentImpl() {
    private val disposables = CompositeDisposable()
    /**
     * Null until the load succeeds; save returns without doing anything meanwhile.
     */
    private var post: Post? = null
    private lateinit var text: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        text = EditText(context)
        val save = Button(context).apply {
            setText(R.string.button_save)
            // Kept off until the post is loaded, so a tap cannot reach save with no post.
            isEnabled = false
            setOnClickListener { save() }
        }
        // The post id argument is required: without arguments or KEY_POST, the !! throws while the
        // view is built.
        disposables.add(WallGetById(arguments!!.getString(KEY_POST)!!).toUiObservable().subscribe(Consumer {
            post = it
            text.setText(it.text)
            save.isEnabled = true
        }, ActionErrorConsumer()))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(save)
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun save() {
        val post = post ?: return
        val newText = text.text.toString()
        disposables.add(WallEdit(post.postId, post.ownerId, newText, post.attachments).toUiObservable().wrapProgress(requireContext())
                .subscribe(Consumer {
                    // The in-memory post changes only after the server accepts the edit.
                    // ENTRY_CHANGED then lets listeners such as the feed swap in this object.
                    post.text = newText
                    NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, post)
                    activity?.setResult(Activity.RESULT_OK)
                    finish()
                }, ActionErrorConsumer()))
    }

    companion object {
        const val KEY_POST = "post"
    }
}
