package com.vk.poll

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.ChangeBounds
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Space
import com.dalsaza.lite.R
import com.vk.dto.polls.Owner
import com.vk.dto.polls.PollGradient
import com.vk.dto.polls.PollTile
import com.vk.misc.Misc
import com.vk.poll.adapters.PollBackgroundAdapter
import com.vk.poll.adapters.PollResultSpaceHolder
import com.vk.poll.adapters.PollUploadPendingPredicate
import com.vk.poll.models.PollCustomBackground
import com.vk.polls.ui.views.AddVoteAnimation
import com.vk.polls.ui.views.NoBackgroundDrawableProvider
import com.vk.polls.ui.views.OwnerPhotoFunction
import com.vk.polls.ui.views.PollOptionView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PollsTest {
    @Test
    fun tappingABackgroundSelectsOnlyIt() {
        val activity = Misc.activity()
        val gradient = PollGradient(1, intArrayOf(0, -1))
        val adapter = PollBackgroundAdapter(listOf(gradient, PollTile(2, "https://example.com/t")))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        Misc.idle()
        fun checked() = (0 until 3).map { list.getChildAt(it).findViewById<CheckBox>(R.id.poll_background_check).isChecked }
        assertEquals(listOf(true, false, false), checked())
        repeat(2) { list.getChildAt(1).performClick() }
        Misc.idle()
        assertSame(gradient, adapter.selectionItem)
        assertEquals(listOf(false, true, false), checked())
    }

    @Test
    fun pollPieces() {
        val activity = Misc.activity()
        assertTrue(PollUploadPendingPredicate(PollCustomBackground("u")))
        assertTrue(PollResultSpaceHolder(FrameLayout(activity)).itemView is Space)
        assertNotNull(NoBackgroundDrawableProvider(activity)())
        assertEquals(listOf("u1"), listOf(Owner(1, "u1")).map(OwnerPhotoFunction))
        val animators = ArrayList<android.animation.Animator>()
        val vote = AddVoteAnimation(animators, ChangeBounds())
        vote(PollOptionView(activity), 1)
        vote(PollOptionView(activity).apply { visibility = View.GONE }, 1)
        assertEquals(1, animators.size)
    }
}
