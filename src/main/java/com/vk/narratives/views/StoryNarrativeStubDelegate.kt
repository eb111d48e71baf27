/*
 * Shows a narrative card, inflated from a ViewStub on demand, for story entries that are
 * narratives, and hides it for other stories. bindContainer inflates the stub early if any entry
 * in the container is a narrative. bindStory inflates the stub if that has not happened yet, hides
 * the text, and loads the cover image. The text is revealed only after a successful load, and the
 * listener is told whether the load succeeded or failed. The lateinit views are assigned only
 * during inflation. showStory and hideStory change visibility only for narrative entries.
 */
package com.vk.narratives.views

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.extensions.findView
import com.vk.extensions.onClick
import com.vk.imageloader.OnLoadCallback
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.R

class StoryNarrativeStubDelegate(
    private val narrativeStub: ViewStub,
    private val onCoverClicked: (view: View, leftPercent: Float, topPercent: Float) -> Unit
) {

    /**
     * Stays null until inflateStub runs, and bindStory checks it to decide whether inflation is
     * still needed.
     */
    private var stubView: View? = null
    private lateinit var views: TextView
    private lateinit var title: TextView
    private lateinit var authorText: TextView
    private lateinit var cover: VKImageView
    var listener: NarrativeStubListener? = null

    interface NarrativeStubListener {
        fun onLoaded()
        fun onFailed()
    }

    private fun initViews(view: View) {
        cover = view.findView(R.id.image)
        views = view.findView(R.id.views_text)
        title = view.findView(R.id.title)
        authorText = view.findView(R.id.author_name)
        // The click coordinates are passed to onCoverClicked together with the cover view itself.
        cover.onClick { x, y ->  onCoverClicked(cover, x, y) }
    }

    private fun inflateStub() {
        val inflated = narrativeStub.inflate()
        stubView = inflated
        initViews(inflated)
    }

    fun bindContainer(container: StoriesContainer) {
        for (s in container.storyEntries) {
            if (s.isNarrative()) {
                inflateStub()
                break
            }
        }
    }

    fun bindStory(container: StoriesContainer, story: StoryEntry) {
        if (!story.isNarrative()) {
            stubView?.visibility = View.GONE
            return
        } else {
            if(stubView == null) inflateStub()
        }
        // Non-null here, because the branch above inflated the stub if it was missing.
        val ctx = stubView!!.context
        stubView!!.visibility = View.VISIBLE
        cover.clear()
        cover.background = null
        cover.visibility = View.VISIBLE
        // The text stays hidden until the cover loads, so after a failed load only the cover
        // remains visible.
        views.visibility = View.INVISIBLE
        title.visibility = View.INVISIBLE
        authorText.visibility = View.INVISIBLE
        var url = story.getImageUrl(false)
        // a larger image replaces the default one when available
        val bigUrl = story.getImageUrlForSize(ctx.resources.getDimensionPixelSize(R.dimen.narrative_background_preload_size))
        if (bigUrl.isNotEmpty()) {
            url = bigUrl
        }
        cover.setOnLoadCallback(object: OnLoadCallback {
            // On failure nothing is revealed, and the only effect is notifying the listener.
            override fun onFailure() {
                listener?.onFailed()
            }

            override fun onSuccess(width: Int, height: Int) {
                cover.setBackgroundResource(R.drawable.bg_stories_narrative_stub)
                views.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                authorText.visibility = View.VISIBLE
                listener?.onLoaded()
            }
        })
        cover.load(url)

        // A non-zero count picks the plural form for that count and fills it with the uppercased
        // attach label and the number. A count of zero shows the plain label instead.
        views.text = if (story.narrative.getStoriesCount() != 0) {
            ctx.resources.getQuantityString(
                R.plurals.stories_container_views_count_with_plural,
                story.narrative.getStoriesCount(),
                ctx.getString(R.string.narrative_attach).uppercase(java.util.Locale.getDefault()),
                story.narrative.getStoriesCount()
            )
        } else {
            ctx.getString(R.string.narrative_attach)
        }

        title.text = story.narrative.getTitle()
        authorText.text = container.getAuthorName()
    }


    fun showStory(story: StoryEntry) {
        if (story.isNarrative()) {
            stubView?.visibility = View.VISIBLE
        }
    }

    fun hideStory(story: StoryEntry) {
        if (story.isNarrative()) {
            // INVISIBLE keeps the card's layout space, whereas bindStory uses GONE for entries
            // that are not narratives.
            stubView?.visibility = View.INVISIBLE
        }
    }

}
