/*
 * Robolectric tests of narrative, photo gallery and poll pieces. The narrative test covers
 * serialization, the Rx filter and logger objects, the error view, and a story stub whose cover
 * fails to load. The gallery test serves three fake images through a content provider registered
 * under the MediaStore authority, then selects one and opens another in the viewer. The poll test
 * checks single selection in the background list, several small poll helpers, and vote animations
 * that skip hidden options.
 */
package com.vk.misc

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.ChangeBounds
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.narratives.Narrative
import com.vk.dto.polls.Owner
import com.vk.dto.polls.PollGradient
import com.vk.dto.polls.PollTile
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.narratives.NarrativeHelper
import com.vk.narratives.entities.NarrativeInfo
import com.vk.narratives.presenters.NarrativeHelperFilter
import com.vk.narratives.presenters.ThrowableLogger
import com.vk.narratives.views.NarrativeRecyclerPaginatedViewErrorProvider
import com.vk.narratives.views.StoryNarrativeStubDelegate
import com.vk.photogallery.Adapter
import com.vk.photogallery.GalleryState
import com.vk.photogallery.PhotoGalleryView
import com.vk.photoviewer.ReverseProperties
import com.vk.photoviewer.Properties
import com.vk.poll.adapters.PollBackgroundAdapter
import com.vk.poll.adapters.PollResultSpaceHolder
import com.vk.poll.adapters.PollUploadPendingPredicate
import com.vk.poll.models.PollCustomBackground
import com.vk.polls.ui.views.AddVoteAnimation
import com.vk.polls.ui.views.NoBackgroundDrawableProvider
import com.vk.polls.ui.views.OwnerPhotoFunction
import com.vk.polls.ui.views.PollOptionView
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NarrativesPhotosAndPollsTest {
    @Test
    fun narrativeInfoBusFilterFooterErrorViewAndCoverThatFailsToLoad() {
        val info = NarrativeInfo(2, 5)
        // Survives a round trip through Serializer with equal fields.
        assertEquals(info, Serializer.deserialize(Serializer.serialize(info), null))
        // 67 is 31 * 2 + 5, the hash a data class gets for id 2 and ownerId 5.
        assertEquals(67, info.hashCode())
        assertEquals("NarrativeInfo(id=2, ownerId=5)", info.toString())
        assertNotEquals(info, "x")
        val helper = NarrativeHelper()
        // The filter lets only NarrativeHelper instances through and drops the string.
        assertEquals(listOf<Any>(helper), Observable.just("x", helper).filter(NarrativeHelperFilter).toList().blockingGet())
        // Passing ThrowableLogger as the error consumer keeps RxJava from raising
        // OnErrorNotImplementedException.
        Observable.error<Any>(RuntimeException()).subscribe({}, ThrowableLogger)
        val activity = Misc.activity()
        val error = NarrativeRecyclerPaginatedViewErrorProvider.createErrorView(activity, null)
        assertEquals(ContextCompat.getColor(activity, R.color.header_alternate_foreground), error.errorText.currentTextColor)
        val stub = ViewStub(activity, R.layout.story_narrative_stub)
        activity.setContentView(FrameLayout(activity).apply { addView(stub) })
        // The cover URL has a scheme no loader handles, so loading it fails and the stub's
        // onFailed runs.
        val image = Image(JSONArray().put(JSONObject().put("url", "unknown://cover").put("width", 100)))
        val story = StoryEntry(image, Narrative(1, 1, "T", 3))
        var failed = 0
        val delegate = StoryNarrativeStubDelegate(stub) { _, _, _ -> }
        delegate.listener = object : StoryNarrativeStubDelegate.NarrativeStubListener {
            override fun onLoaded() {}
            override fun onFailed() { failed++ }
        }
        // The entry without a narrative is bound first, then the one with a narrative whose story
        // count is 3.
        delegate.bindStory(StoriesContainer("A", listOf(story)), StoryEntry(image, null))
        delegate.bindStory(StoriesContainer("A", listOf(story)), story)
        // The views line is built from the narrative's story count.
        assertEquals("NARRATIVE · 3 stories", activity.findViewById<TextView>(R.id.views_text).text.toString())
        assertEquals("A", activity.findViewById<TextView>(R.id.author_name).text.toString())
        // Robolectric tells no view that its window is shown; the platform would.
        activity.findViewById<View>(R.id.image).onVisibilityAggregated(true)
        // The failure is reported exactly once before the test goes on.
        Misc.idleUntil { failed == 1 }
        // After the failure, the title stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<TextView>(R.id.title).visibility)
        delegate.hideStory(story)
        // hideStory hides the image's parent, not only the image.
        assertEquals(View.INVISIBLE, (activity.findViewById<View>(R.id.image).parent as View).visibility)
    }

    /**
     * Answers every query with a cursor of three rows whose _id is 1 to 3, whatever the URI or
     * arguments; writes change nothing.
     */
    class Photos : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf("_id")).apply { (1..3).forEach { addRow(arrayOf(it)) } }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theGridSelectsAndOpensPicturesInSelectMode() {
        // Registered under the MediaStore authority, so the gallery's queries get the three rows
        // above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Photos())
        val activity = Misc.activity()
        val view = PhotoGalleryView(activity)
        var picked = listOf<MediaStoreEntry>()
        var bound: GalleryState? = null
        view.delegate = object : PhotoGalleryView.PhotoGalleryDelegate {
            // In select mode, the picked entries come back through this callback.
            override fun getMode() = PhotoGalleryView.Mode.SelectMode { picked = it }
            override fun bindState(state: GalleryState) { bound = state }
        }
        activity.setContentView(view)
        // Waits for the gallery to load and bind its state, then drains the looper so the cells
        // are laid out.
        Misc.idleUntil { bound != null }
        Misc.idle()
        (view.findViewHolderForAdapterPosition(1) as Adapter.Cell).check.performClick()
        assertEquals(listOf("2"), picked.map { it.uri.lastPathSegment })
        // The bound state's own selection stays empty in this mode.
        assertEquals(0, bound!!.getSelectedItems().size)
        // Tapping a cell rather than its check box opens the viewer dialog at that position.
        view.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Misc.idle()
        val viewer = ShadowDialog.getLatestDialog()
        val pager = (viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewPager
        assertEquals(2, pager.currentItem)
        // Tapping the shown page closes the viewer.
        pager.getChildAt(0).performClick()
        Misc.idle()
        assertFalse(viewer.isShowing)
        val p = Properties(0.5f, 1f, 0f, 1f)
        // ReverseProperties gives the same result as reversed().
        assertEquals(p.reversed(), ReverseProperties(p))
    }

    @Test
    fun tappingABackgroundSelectsOnlyItAndPollPiecesWork() {
        val activity = Misc.activity()
        val gradient = PollGradient(1, intArrayOf(0, -1))
        val adapter = PollBackgroundAdapter(listOf(gradient, PollTile(2, "https://example.com/t")))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        Misc.idle()
        // Three rows for two backgrounds: row 0 starts selected, and row 1 holds the gradient.
        fun checked() = (0 until 3).map { list.getChildAt(it).findViewById<CheckBox>(R.id.poll_background_check).isChecked }
        assertEquals(listOf(true, false, false), checked())
        // A second tap on the selected row keeps it selected, and the tap unchecks row 0.
        repeat(2) { list.getChildAt(1).performClick() }
        Misc.idle()
        assertSame(gradient, adapter.selectionItem)
        assertEquals(listOf(false, true, false), checked())
        assertTrue(PollUploadPendingPredicate(PollCustomBackground("u")))
        assertTrue(PollResultSpaceHolder(FrameLayout(activity)).itemView is Space)
        assertNotNull(NoBackgroundDrawableProvider(activity)())
        assertEquals(listOf("u1"), listOf(Owner(1, "u1")).map(OwnerPhotoFunction))
        val animators = ArrayList<android.animation.Animator>()
        val vote = AddVoteAnimation(animators, ChangeBounds())
        // Only the visible option adds an animator; the GONE one adds none, so one animator is
        // expected.
        vote(PollOptionView(activity), 1)
        vote(PollOptionView(activity).apply { visibility = View.GONE }, 1)
        assertEquals(1, animators.size)
    }
}
