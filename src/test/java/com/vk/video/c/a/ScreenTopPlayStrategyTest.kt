package com.vk.video.c.a

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.media.AutoPlay
import com.dalsaza.lite.media.AutoPlayProvider
import com.dalsaza.lite.media.HolderPosition
import com.vk.misc.Misc
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenTopPlayStrategyTest {
    class Row(view: View) : RecyclerView.ViewHolder(view), HolderPosition {
        var shown = 0f
        override fun getScreenCenterDistance() = 0
        override fun getPercentageOnScreen() = shown
    }

    private fun provider(vararg shown: Float): AutoPlayProvider {
        val activity = Misc.activity()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = object : RecyclerView.Adapter<Row>() {
            override fun getItemCount() = shown.size
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) = Row(View(activity).apply { minimumHeight = 10 })
            override fun onBindViewHolder(holder: Row, position: Int) { holder.shown = shown[position] }
        }
        activity.setContentView(list)
        Misc.idle()
        val play = object : AutoPlay {
            override fun isPlaying() = false
            override fun isAutoPlayAllowed() = true
            override fun canAutoPlay() = true
        }
        return object : AutoPlayProvider {
            override fun getRecyclerView() = list
            override fun getAutoPlay(position: Int) = play.takeIf { position < shown.size }
            override fun getAdapterOffset() = 0
        }
    }

    @Test
    fun theMostVisibleItemPlays() {
        val found = ScreenTopPlayStrategy().findMostVisible(provider(0.5f, 0.8f, 0.8f), 0, 3)
        assertEquals(1, found!!.first)
        assertEquals(0, ScreenTopPlayStrategy().findMostVisible(provider(1f, 0.8f), 0, 2)!!.first)
        assertNull(ScreenTopPlayStrategy().findMostVisible(null, 0, 3))
    }
}
