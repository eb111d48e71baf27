package com.vk.narratives

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.narratives.Narrative
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.misc.Misc
import com.vk.narratives.entities.NarrativeInfo
import com.vk.narratives.presenters.NarrativeHelperFilter
import com.vk.narratives.presenters.ThrowableLogger
import com.vk.narratives.views.NarrativeRecyclerPaginatedViewErrorProvider
import com.vk.narratives.views.StoryNarrativeStubDelegate
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NarrativesTest {
    @Test
    fun narrativeInfoReadsBackEqual() {
        val info = NarrativeInfo(2, 5)
        assertEquals(info, Serializer.deserialize(Serializer.serialize(info), null))
        assertEquals(67, info.hashCode())
        assertEquals("NarrativeInfo(id=2, ownerId=5)", info.toString())
        assertNotEquals(info, "x")
    }

    @Test
    fun busFilterPassesOnlyHelpersAndErrorsAreSwallowed() {
        val helper = NarrativeHelper()
        assertEquals(listOf<Any>(helper), Observable.just("x", helper).filter(NarrativeHelperFilter).toList().blockingGet())
        Observable.error<Any>(RuntimeException()).subscribe({}, ThrowableLogger)
    }

    @Test
    fun footerErrorViewTakesTheAlternateColours() {
        val ctx = Misc.activity()
        val view = NarrativeRecyclerPaginatedViewErrorProvider.createErrorView(ctx, null)
        assertEquals(ContextCompat.getColor(ctx, R.color.header_alternate_foreground), view.errorText.currentTextColor)
    }

    @Test
    fun narrativeCoverKeepsTextsHiddenWhenItFailsToLoad() {
        val activity = Misc.activity()
        val stub = ViewStub(activity, R.layout.story_narrative_stub)
        activity.setContentView(FrameLayout(activity).apply { addView(stub) })
        val image = Image(JSONArray().put(JSONObject().put("url", "unknown://cover").put("width", 100)))
        val story = StoryEntry(image, Narrative(1, 1, "T", 3))
        var failed = 0
        val delegate = StoryNarrativeStubDelegate(stub) { _, _, _ -> }
        delegate.listener = object : StoryNarrativeStubDelegate.NarrativeStubListener {
            override fun onLoaded() {}
            override fun onFailed() { failed++ }
        }
        delegate.bindStory(StoriesContainer("A", listOf(story)), StoryEntry(image, null))
        delegate.bindStory(StoriesContainer("A", listOf(story)), story)
        assertEquals("NARRATIVE · 3 stories", activity.findViewById<TextView>(R.id.views_text).text.toString())
        assertEquals("A", activity.findViewById<TextView>(R.id.author_name).text.toString())
        // Robolectric tells no view that its window is shown; the platform would.
        activity.findViewById<View>(R.id.image).onVisibilityAggregated(true)
        Misc.idleUntil { failed == 1 }
        assertEquals(View.INVISIBLE, activity.findViewById<TextView>(R.id.title).visibility)
        delegate.hideStory(story)
        assertEquals(View.INVISIBLE, (activity.findViewById<View>(R.id.image).parent as View).visibility)
    }
}
