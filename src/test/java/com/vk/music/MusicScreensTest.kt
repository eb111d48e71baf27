/*
 * Drives the music screens under Robolectric against the TestServer rule, whose audio section both
 * serves the data and records what the app sends back: follows, play starts and created playlists.
 * Each test opens the music screen through a Navigator and waits with until for its RecyclerView
 * to reach an expected row count. It then clicks rows and checks the next screen, a dialog or the
 * server section. Row counts are the sync points: the default music screen has two rows, and
 * following or creating a playlist raises that to three.
 */
package com.vk.music

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.api.base.ApiConfig
import com.vk.api.server.AudioSection
import com.vk.api.server.TestServer
import com.vk.music.MusicKit.dialog
import com.vk.music.MusicKit.row
import com.vk.music.MusicKit.texts
import com.vk.music.MusicKit.until
import com.vk.music.MusicKit.find
import com.vk.music.MusicKit.next
import com.vk.music.MusicKit.open
import com.vk.music.fragment.MusicFragment
import com.vk.navigation.Navigator
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicScreensTest {
    @get:Rule
    val server = TestServer()
    private val audio get() = server.api.section<AudioSection>()

    /**
     * Waits until the list shows exactly rows items. A test that seeds extra playlists first must
     * pass the matching count, as the empty-playlist test passes 3 after adding one.
     */
    private fun musicScreen(rows: Int = 2) = open(Navigator(MusicFragment::class.java)).also { until { list(it).adapter!!.itemCount == rows } }

    /**
     * Returns the first RecyclerView in the activity's decor view; the non-null assertion makes a
     * screen without one fail here.
     */
    private fun list(activity: FragmentWrapperActivity) = find(activity.window.decorView, RecyclerView::class.java)!!

    /** The catalog's playlist card, opened and loaded. */
    private fun roadTrip(music: FragmentWrapperActivity): FragmentWrapperActivity {
        // Row 1 of the music screen is the catalog playlist card, and clicking it starts the
        // playlist screen, which next picks up. The four rows it waits for are the header at 0,
        // track rows at 1 and 2, and the track-count row at 3.
        row(list(music), 1).performClick()
        return next(music).also { until { list(it).adapter!!.itemCount == 4 } }
    }

    @Test
    fun catalogPlaylistIsFollowedAndRemovedAndMyPlaylistsFollow() {
        val music = musicScreen()
        // Row 0 starts with a section title and its Show all link; row 1 is the playlist card,
        // whose texts include its track count.
        assertEquals(listOf("New", "Show all"), texts(row(list(music), 0)).take(2))
        assertTrue("2 tracks" in texts(row(list(music), 1)))
        val screen = roadTrip(music)
        val header = row(list(screen), 0)
        assertEquals("Road trip", header.findViewById<TextView>(R.id.title).text)
        assertEquals(listOf("Rain", "Nightfall", "+"), texts(row(list(screen), 1)))
        assertEquals("2 tracks", texts(row(list(screen), 3)).single())
        // The header's secondary button follows the playlist. The music screen growing from two to
        // three rows signals completion, and the server's follows entry under key 1 then holds the
        // single id 3.
        header.findViewById<View>(R.id.playlist_secondary_button).performClick()
        until { list(music).adapter!!.itemCount == 3 }
        assertEquals(listOf(3), audio.follows[1])
        assertTrue(row(list(screen), 0).findViewById<View>(R.id.playlist_action_icon).visibility == View.VISIBLE)

        // Once the playlist is followed, the header's action icon opens a sheet whose RecyclerView
        // lists two actions. Choosing the second removes the playlist, so the music screen drops
        // back to two rows and the follows entry empties.
        row(list(screen), 0).findViewById<View>(R.id.playlist_action_icon).performClick()
        val sheet = find(dialog()!!.window!!.decorView, RecyclerView::class.java)!!
        assertEquals(listOf("Copy link", "Remove playlist"), (0..1).map { texts(row(sheet, it)).single() })
        row(sheet, 1).performClick()
        until { list(music).adapter!!.itemCount == 2 }
        assertEquals(emptyList<Int>(), audio.follows[1])
    }

    @Test
    fun tracksPlayOrShowTheirRestriction() {
        val screen = roadTrip(musicScreen())
        // Row 1 is a playable track: the server logs one start event pairing the track id 2_1 with
        // the device id, and the player facade reports PLAYING.
        row(list(screen), 1).performClick()
        until { audio.startEvents.isNotEmpty() }
        assertEquals("2_1" to ApiConfig.DEVICE_ID, audio.startEvents.single())
        assertEquals(PlayerState.PLAYING, AudioFacade.state)

        // Row 2 is a restricted track, so instead of playing it shows a dialog with the
        // restriction text, and the dialog's button must close it.
        row(list(screen), 2).performClick()
        // dialog() can be null before the dialog appears, hence the safe call and the comparison
        // with true.
        until { dialog()?.let { texts(it.window!!.decorView).contains("Not in your country") } == true }
        dialog()!!.window!!.decorView.findViewById<View>(R.id.button).performClick()
        assertFalse(dialog()?.isShowing == true)
    }

    @Test
    fun createdPlaylistShowsOnTheMusicScreen() {
        val music = musicScreen()
        // The create button opens the editor in a new activity, which finishes itself after
        // saving. The server's newest playlist then carries the typed title, and the music screen
        // shows it as row 0 of three.
        music.findViewById<View>(R.id.create).performClick()
        val edit = next(music)
        edit.findViewById<EditText>(R.id.title).setText("Gym")
        edit.findViewById<View>(R.id.button).performClick()
        until { edit.isFinishing }
        assertEquals("Gym", audio.playlists.last().getString("title"))
        until { list(music).adapter!!.itemCount == 3 }
        assertEquals("Gym", texts(row(list(music), 0)).first())
    }

    @Test
    fun emptyPlaylistOffersMusicOnlyToItsOwner() {
        // Adds a playlist titled Mine before the screen opens, so the first load already has three
        // rows with Mine in row 0.
        audio.addPlaylist(1, "Mine")
        val music = musicScreen(3)
        assertEquals("Mine", texts(row(list(music), 0)).first())
        row(list(music), 0).performClick()
        val screen = next(music)
        // An empty playlist screen has two rows: the header and an empty-state row that fills the
        // list's height.
        until { list(screen).adapter!!.itemCount == 2 }
        val empty = row(list(screen), 1)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, empty.layoutParams.height)
        // The empty-state action is visible here, and clicking it opens MusicFragment again in
        // another wrapper activity.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.playlist_empty_action).visibility)
        empty.findViewById<View>(R.id.playlist_empty_action).performClick()
        assertEquals(MusicFragment::class.java, next(screen).getFragmentManagerImpl().getTopFragment()!!.javaClass)
    }
}
