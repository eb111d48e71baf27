/*
 * Opens the live broadcast screen from the main activity and exposes its chat list, rows and
 * texts. Tests call poll to let the screen read the event feed again, then wait on items. newLive
 * gives each test its own broadcast id. reversedCalls lets a test hold back the API calls an
 * action starts and release them in reverse order.
 */
package com.dalsaza.lite.live

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.dalsaza.lite.R
import com.dalsaza.lite.live.views.chat.ChatRecyclerAdapter
import com.dalsaza.lite.live.views.chat.ChatView
import com.dalsaza.lite.live.views.live.LiveView
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import com.vk.music.MusicKit
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens the live screen as the app does, from the main activity, and waits on it. */
class LiveScreen(val ownerId: Int, val videoId: Int) {
    /**
     * The screen is opened from the main activity, and MusicKit.next gives the activity used from
     * then on.
     */
    val activity = MusicKit.main().let { LiveVideoFragment.open(it, ownerId, videoId); MusicKit.next(it) }
    /**
     * The top fragment's view must be a LiveView, or the cast fails.
     */
    val view = activity.getFragmentManagerImpl().getTopFragment()!!.view as LiveView

    val chat: ChatView get() = view.findViewById(R.id.live_chat)
    /**
     * The list is the chat view's first child.
     */
    val recycler get() = chat.getChildAt(0) as RecyclerView
    /**
     * Empty until the chat has its adapter.
     */
    val items get() = (recycler.adapter as? ChatRecyclerAdapter)?.items.orEmpty()
    /**
     * Rows with a name get a prefix: name "Ann" and text "hi" give "Ann: hi". Rows without a name
     * give the text alone.
     */
    fun texts() = items.map { (it.formattedName?.let { n -> "$n: " } ?: "") + it.formattedText }

    fun row(position: Int) = MusicKit.row(recycler, position)

    /** Lets the event feed be read again. */
    fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    companion object {
        // Shared by every test in the process, so ids keep rising across tests.
        private var lastVideoId = 100

        /** A new broadcast of [ownerId] on the server, so that no chat kept from another test shows. */
        fun newLive(server: TestServer, ownerId: Int, status: String = "started"): Int {
            // The id is raised before use, so the first broadcast gets 101.
            server.api.section<LiveSection>().addVideo(ownerId, ++lastVideoId, "Live $lastVideoId", status)
            return lastVideoId
        }
    }
}

/** Runs [action] holding the API calls it starts, then makes them last first: the first call's answer arrives last. */
fun reversedCalls(action: () -> Unit) {
    // The replacement scheduler only stores work here, so no IO call runs while action does.
    val calls = ArrayList<Runnable>()
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(calls::add) }
    try {
        action()
    } finally {
        // Restored in the finally block, so a throwing action does not leave the scheduler
        // replaced.
        RxJavaPlugins.setIoSchedulerHandler(null)
    }
    // The stored calls run on this thread in reverse order: calls A then B run as B, then A.
    calls.asReversed().forEach { it.run() }
}
