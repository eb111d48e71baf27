/*
 * Starts MainActivity through Robolectric and blocks until the newsfeed presenter has rows, so
 * every test using it begins with the first page loaded. The feed and rows properties re-read the
 * top fragment and the adapter's items on each access, so they always reflect the current state.
 * post, row and nextScreen are lookups over these, and child walks a view tree depth-first,
 * returning the first match.
 */
package com.vk.newsfeed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.MainActivity
import com.vk.api.server.idleUntil
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.Post
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app started on its feed, loaded from the server stand-in (TestServer); shared by the feed and wall tests. */
class FeedTestKit {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val feed get() = activity.getFragmentManagerImpl().getTopFragment() as NewsfeedFragment
    val rows get() = feed.getPresenter()!!.entriesAdapter.items

    init {
        idleUntil { rows.isNotEmpty() }
    }

    /**
     * Only root entries are searched, so a reposted inner post cannot be found by its own text;
     * first throws when no post matches.
     */
    fun post(text: String) = rows.map { it.rootEntry }.filterIsInstance<Post>().first { it.text == text }

    /**
     * The entry is cast to Post for every row of the requested type that is checked before the
     * match.
     */
    fun row(type: Int, text: String) = rows.first { it.viewType == type && (it.entry as Post).text == text }

    /** The screen the app started last, opened in its host activity. */
    @Suppress("UNCHECKED_CAST")
    fun <F : FragmentImpl> nextScreen(): F {
        // nextStartedActivity removes the intent from the application shadow's queue, so each call
        // returns the next started activity. The cast to F is unchecked, so a wrong type fails
        // only where the caller uses the result.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(FragmentWrapperActivity::class.java, intent).setup().get()
                .getFragmentManagerImpl().getTopFragment() as F
    }
}

/** The first view of [type] in this view's tree. */
fun <T : View> View.child(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).child(type) } }
