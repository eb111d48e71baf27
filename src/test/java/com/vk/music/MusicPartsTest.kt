/*
 * Robolectric tests of music screen parts, each building one part and checking what it shows or
 * reports. They cover the video bottom sheet's add, confirmed remove and link copy, the data set
 * notifying an adapter with a start offset, serialisation and value holders, the action button,
 * the playlist model's listener binding, playlist ownership and share rules, the filter spinner,
 * fragment-bound subscriptions, header button states, section rows and the error row. A test
 * server rule runs for each test, and the main screen is built lazily only by tests that need an
 * activity or parent.
 */
package com.vk.music

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.*
import android.widget.*
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.server.TestServer
import com.vk.api.server.VideoSection
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.vk.dto.music.*
import com.vk.j.a.*
import com.vk.libvideo.bottomsheet.VideoBottomSheet
import com.vk.lists.*
import com.vk.m.LogFiles
import com.vk.music.MusicKit.dialog
import com.vk.music.MusicKit.main
import com.vk.music.MusicKit.playlist
import com.vk.music.MusicKit.row
import com.vk.music.MusicKit.texts
import com.vk.music.MusicKit.until
import com.vk.music.artists.MusicArtistHeaderContainerGenres
import com.vk.music.artists.list.MusicCustomImagesModelDataContainer
import com.vk.music.common.MusicActionButton
import com.vk.music.engine.playlist.PlaylistModelData
import com.vk.music.playlist.*
import com.vk.music.playlist.modern.*
import com.vk.music.playlist.modern.holders.buttons.MusicPlaylistButtonsHolder
import com.vk.music.sections.types.*
import com.vk.music.ui.common.*
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicPartsTest {
    /**
     * Each test gets its own server; tests read what it recorded through server.api.section.
     */
    @get:Rule
    val server = TestServer()
    /**
     * Lazy, so only tests that touch activity or parent build the main screen, which happens after
     * the rule has started.
     */
    private val activity by lazy { main() }
    private val parent by lazy { FrameLayout(activity) }

    @Test
    fun videoSheetAddsRemovesAfterConfirmationAndCopiesTheLink() {
        // canAdd true makes the first row offer adding; owner 5 and video 7 show up as 5_7 in the
        // server's record and in the copied link.
        val video = VideoFile().apply { ownerId = 5; videoId = 7; canAdd = true }
        var dismissed = false
        VideoBottomSheet.show(activity, video, { dismissed = true })
        // Looked up again on every use because each show call opens a new dialog with its own
        // list.
        fun sheet() = MusicKit.find(dialog()!!.window!!.decorView, RecyclerView::class.java)!!
        assertEquals(listOf("Add to my videos", "Add to album", "Copy link"), (0..2).map { texts(row(sheet(), it)).single() })
        row(sheet(), 0).performClick()
        // The add finishes asynchronously, so the test waits until the video object is marked
        // added.
        until { video.added }
        assertTrue("5_7" in server.api.section<VideoSection>().added)
        // Advancing the looper by one second runs delayed tasks left by the previous sheet before
        // another one opens.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        // The trailing true adds a fourth Report row, and because the video is now added the first
        // row offers removal.
        VideoBottomSheet.show(activity, video, { dismissed = true }, true)
        assertEquals(listOf("Remove from my videos", "Add to album", "Copy link", "Report"), (0..3).map { texts(row(sheet(), it)).single() })
        row(sheet(), 0).performClick()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { dismissed }
        assertFalse(video.added)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        // A null dismiss callback is accepted; row 2 copies the link to the clipboard and shows a
        // toast.
        VideoBottomSheet.show(activity, video, null)
        row(sheet(), 2).performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.endsWith("/video5_7"))
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dataSetTellsItsAdapterWithTheOffsetAndFindsItems() {
        val seen = ArrayList<String>()
        val adapter = ActionAdapter(activity, ActionStyle(R.layout.music_action_item))
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { seen += "changed" }
            override fun onItemRangeInserted(start: Int, count: Int) { seen += "ins $start $count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { seen += "rem $start $count" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { seen += "chg $start $count $payload" }
        })
        val data = ListDataSet<String?>()
        // The provider's 3 is added to every index the data set reports, so item 0 reaches the
        // adapter as position 3.
        val observer = BaseListDataSet.createObserver(adapter, object : BaseListDataSet.StartPositionProvider {
            override fun getStartPosition() = 3
        })
        data.registerObserver(observer)
        // Registering the same observer twice still yields a single event per change in seen.
        data.registerObserver(observer)
        data.addItem(0, "a")
        data.addItem(1, null)
        data.notifyItemRangeChangedWithPayload(1, 1)
        data.removeItem(0)
        data.setItems(listOf("c", null))
        // Trace: a at 0 gives ins 3 1, null at 1 gives ins 4 1, the range change at 1 gives chg 4
        // 1 with payload 1, removing index 0 gives rem 3 1, and setItems reports a plain changed.
        assertEquals(listOf("ins 3 1", "ins 4 1", "chg 4 1 1", "rem 3 1", "changed"), seen)
        // indexOf also matches a null entry and gives -1 for an absent item, as indexOfFirst does
        // on an empty list.
        assertEquals(listOf(0, 1, -1), listOf(data.indexOf("c"), data.indexOf(null), data.indexOf("z")))
        assertEquals(-1, ListsUtil.indexOfFirst(emptyList<String?>(), ListsUtil.createItemFilter(null)))
    }

    @Test
    fun valueHoldersKeepWhatTheyAreGiven() {
        // The files come back in this order, as absolute paths.
        assertEquals(listOf("app-system.log", "app-main.log"), LogFiles.instance.listLogFiles("logs/app").map { it.name })
        assertTrue(LogFiles.instance.listLogFiles("logs/app").all(File::isAbsolute))
        // A genre with a null name maps to an empty string.
        assertEquals(listOf("Rock", ""), listOf(Genre("Rock"), Genre(null)).map(MusicArtistHeaderContainerGenres.instance))
        val images = arrayListOf(CustomImage("u", "a", CustomImage.Meta(true)), CustomImage(null, null, null))
        // Round trip through Serializer with this class loader; a visible meta comes back true and
        // a null meta stays null.
        val back = Serializer.deserialize(Serializer.serialize(MusicCustomImagesModelDataContainer(images, "Top")), javaClass.classLoader) as MusicCustomImagesModelDataContainer
        assertEquals("Top", back.title)
        assertEquals(listOf(true, null), back.customImages.map { it.meta?.isVisible() })
    }

    @Test
    fun actionButtonTakesItsTitleAndIconFromAttributesOrCalls() {
        // Inflating the header applies the layout attributes, which give the primary button the
        // Play title and an icon.
        val header = LayoutInflater.from(activity).inflate(R.layout.music_playlist_header, parent, false)
        val fromLayout = header.findViewById<MusicActionButton>(R.id.playlist_primary_button)
        assertEquals("Play", fromLayout.findViewById<TextView>(R.id.title).text)
        assertTrue(fromLayout.findViewById<ImageView>(R.id.icon).drawable != null)
        val button = MusicActionButton(activity)
        button.setText(R.string.cancel)
        val icon = ColorDrawable(0)
        button.setIcon(icon)
        // setText also sets the content description, so both read Cancel.
        assertEquals("Cancel" to "Cancel", button.contentDescription to button.findViewById<TextView>(R.id.title).text)
        // setIcon keeps the very drawable instance given, not a copy.
        assertSame(icon, button.findViewById<ImageView>(R.id.icon).drawable)
    }

    @Test
    fun playlistModelTellsTheListenerBoundAtDelivery() {
        val model = PlaylistModelImpl(playlist(7, 5), {}, ErrorLogger)
        // The model delivers to whichever listener the binding holds at delivery time, so a hears
        // total 3 and b, bound before the second delivery, hears total 4.
        val binding = ModelBinding(model)
        val heard = ArrayList<String>()
        fun listener(name: String) = object : PlaylistModel.Listener {
            override fun onDataLoaded(data: PlaylistModelData) { heard += "$name ${data.total}" }
            override fun onLoadFailed(error: VKApiExecutionException) {}
            override fun onPlaylistChanged(playlist: Playlist) {}
        }
        binding.value = listener("a")
        PlaylistModelImpl.onDataLoaded(model, PlaylistModelData(playlist(7, 5), emptyList(), 0, 3))
        binding.value = listener("b")
        PlaylistModelImpl.onDataLoaded(model, PlaylistModelData(playlist(7, 5), emptyList(), 0, 4))
        assertEquals(listOf("a 3", "b 4"), heard)
        // Passing an exception to ErrorLogger only has to return without throwing.
        ErrorLogger.accept(RuntimeException("logged"))
    }

    @Test
    fun playlistOwnershipShareAndMatchRules() {
        val own = playlist(1, 1)
        val other = playlist(7, 5)
        // The test user is 1, as copyForCurrentUser shows, so playlist 1 owned by 1 is mine and
        // editable while owner 5's is neither.
        assertEquals(listOf(true, true), listOf(own.isMine, own.isEditable))
        assertEquals(listOf(false, false), listOf(other.isMine, other.isEditable))
        val copy = other.copyForCurrentUser()
        // The copy takes the current user as owner and keeps the source as PlaylistLink(7, 5), yet
        // it is still not editable.
        assertEquals(1 to PlaylistLink(7, 5), copy.ownerId to copy.original)
        assertFalse(copy.isEditable)
        // With main_only only the flagged main artist counts, so the playlist is not public; with
        // all the public featured artist makes it accessible while the flag still counts.
        val artists = { mode: String -> Playlist(JSONObject("{\"main_artists\":[{\"is_flagged\":true}],\"featured_artists\":[{\"is_public\":true}],\"artists_mode\":\"$mode\"}")) }
        assertEquals(listOf(false, true, true), listOf(artists("main_only").isPublicAccessible, artists("all").isPublicAccessible, artists("all").hasFlaggedArtist))
        assertFalse(other.isPublicAccessible || other.hasFlaggedArtist)
        // A non-empty access key is appended after a slash; an empty key leaves the link ending at
        // owner 5 and id 7.
        assertTrue(other.apply { accessKey = "ab" }.buildShareUrl().endsWith("music?z=audio_playlist5_7/ab"))
        assertTrue(other.apply { accessKey = "" }.buildShareUrl().endsWith("audio_playlist5_7"))
        // indexInList finds other through the copy's original link at index 1, and gives -1 when
        // nothing matches or the list is null.
        assertEquals(listOf(1, -1, -1), listOf(listOf(own, copy), listOf(own), null).map { UniversalPlaylistFilter.indexInList(other, it) })
    }

    @Test
    fun filterSpinnerShowsTheFiltersWithAnArrowOnlyToChooseFrom() {
        val spinner = PlaylistsFiltersSpinnerAdapter(PlaylistsFiltersAdapter.all())
        // Three filters, with each item id equal to its position.
        assertEquals(3 to 2L, spinner.count to spinner.getItemId(2))
        val closed = spinner.getView(0, null, parent) as TextView
        assertEquals("All playlists", closed.text)
        // Index 2 of compoundDrawables is the right-hand drawable, the arrow shown while there is
        // more than one filter.
        assertTrue(closed.compoundDrawables[2] != null)
        // A passed-in view is reused rather than inflated again.
        assertSame(closed, spinner.getView(1, closed, parent))
        assertEquals("Added", texts(spinner.getDropDownView(2, null, parent)!!).single())
        // A single filter leaves nothing to choose from, so no arrow is drawn.
        assertTrue((PlaylistsFiltersSpinnerAdapter(PlaylistsFiltersAdapter.all().take(1)).getView(0, null, parent) as TextView).compoundDrawables[2] == null)
        assertTrue(PlaylistsFiltersSpinnerAdapter(emptyList()).isEmpty)
    }

    @Test
    fun playlistScreenSubscriptionsEndWithIt() {
        // open starts the launcher from the main screen and builds the wrapper screen it started.
        val screen = MusicKit.open(MusicPlaylistFragment.Launcher(playlist(7, 5), null))
        val fragment = screen.getFragmentManagerImpl().getTopFragment() as MusicPlaylistFragment
        val running = Observable.never<Int>().subscribe()
        // A null subscription is accepted; removing the fragment must dispose the one attached
        // before it.
        DisposableAttacher(fragment)(running)
        DisposableAttacher(fragment)(null)
        screen.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertTrue(running.isDisposed)
    }

    @Test
    fun headerButtonsFollowTheStateAndAnimateToIt() {
        val holder = MusicPlaylistButtonsHolder(LayoutInflater.from(activity).inflate(R.layout.music_playlist_header, parent, false), MusicPlaylistFragment())
        val views = listOf(R.id.playlist_secondary_button, R.id.playlist_primary_container, R.id.playlist_action_icon, R.id.playlist_divider, R.id.playlist_shadow_layout)
        fun shown() = views.map { holder.itemView.findViewById<View>(it).visibility == View.VISIBLE }
        // The first configuration shows the secondary Add button, divider and shadow and hides the
        // primary container and action icon.
        holder.onBind(PlaylistScreenUiConfig(playlist(7, 5), false, false, true))
        assertEquals(listOf(true, false, false, true, true), shown())
        assertEquals("Add", holder.getSecondaryButton().contentDescription)
        holder.onBind(PlaylistScreenUiConfig(playlist(7, 5).apply { isFollowing = true }, true, false, true))
        // Idling one second lets the change animate to its end, so the action icon ends at full
        // scale 1.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(false, true, true, true, true), shown())
        assertEquals(1f, holder.getActionIcon().scaleX)
    }

    @Test
    fun sectionRowsShowWhatTheirItemHas() {
        val header = MusicFakeAudioSectionHeaderHolder(parent, true)
        // A section holding only a title hides both the button and the processing container.
        header.onBind(Section(JSONObject("{\"title\":\"Recent\"}")))
        assertEquals("Recent", header.itemView.findViewById<TextView>(R.id.item_header).text)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.button, R.id.processing_container).map { header.itemView.findViewById<View>(it).visibility })
        val image = MusicSectionCustomImageBigHolder(parent)
        // The visible badge shows only for a meta marked visible; false and null meta both hide
        // it.
        fun badge(meta: CustomImage.Meta?) = image.apply { onBind(CustomImage(null, "t", meta)) }.itemView.findViewById<View>(R.id.visible_image).visibility
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(badge(CustomImage.Meta(true)), badge(CustomImage.Meta(false)), badge(null)))
    }

    @Test
    fun errorRowShowsTheConfiguredMessageAndRetriesWhereAllowed() {
        var retried = 0
        // Error code 15 maps to a fixed message with retry turned off; codes not in the array show
        // the exception's own message with retry.
        val config = SparseArray<MusicErrorViewAdapter>().apply { put(15, MusicErrorViewAdapter(false, R.string.music_playlist_empty)) }
        val holder = MusicErrorViewHolder(parent, config) { retried++ }
        fun shown() = holder.itemView.findViewById<TextView>(R.id.message).text.toString() to holder.itemView.findViewById<View>(R.id.retryBtn).visibility
        holder.onBind(VKApiExecutionException(15, "Access denied"))
        assertEquals("No tracks in this playlist yet" to View.GONE, shown())
        holder.onBind(VKApiExecutionException(6, "Too many requests"))
        assertEquals("Too many requests" to View.VISIBLE, shown())
        // A click on retry calls the lambda exactly once.
        holder.itemView.findViewById<View>(R.id.retryBtn).performClick()
        assertEquals(1, retried)
    }
}
