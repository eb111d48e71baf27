package com.dalsaza.lite.live

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.live.views.chat.ChatRecyclerAdapter
import com.dalsaza.lite.live.views.chat.ChatView
import com.dalsaza.lite.live.views.live.LiveView
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens the live screen as the app does, from the main activity, and waits on it. */
class LiveScreen(val server: TestServer, val ownerId: Int, val videoId: Int) {
    val activity: FragmentWrapperActivity
    val view: LiveView

    init {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LiveVideoFragment.open(main, ownerId, videoId)
        activity = Robolectric.buildActivity(FragmentWrapperActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        view = activity.getFragmentManagerImpl().getTopFragment()!!.view as LiveView
    }

    /** The broadcast's key in the chat store. */
    val key get() = "${ownerId}_$videoId"
    val chat: ChatView get() = view.findViewById(R.id.live_chat)
    val recycler get() = chat.getChildAt(0) as RecyclerView
    val items get() = (recycler.adapter as? ChatRecyclerAdapter)?.items.orEmpty()
    fun texts() = items.map { (it.formattedName?.let { n -> "$n: " } ?: "") + it.formattedText }

    /** Lays the chat out and gives the row of the adapter's [position]. */
    fun row(position: Int): View {
        recycler.measure(0, 0)
        recycler.layout(0, 0, 480, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Lets the event feed be read again. */
    fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    companion object {
        private var lastVideoId = 100

        /** A new broadcast of [ownerId] on the server, so that no chat kept from another test shows. */
        fun newLive(server: TestServer, ownerId: Int, status: String = "started"): Int {
            server.api.section<LiveSection>().addVideo(ownerId, ++lastVideoId, "Live $lastVideoId", status)
            return lastVideoId
        }

        fun idleUntil(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!condition()) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("not reached in 10 s")
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }
}
