/*
 * Checks MainActivity's newsfeed screen against posts served by TestServer. The behaviour covered
 * is row order, the top bar's new-post counter, card flags, autoplay, friends' likes,
 * recommendations, the debug overlay, podcasts, the promotion row and the footer. FeedTestKit
 * starts the app and waits for the presenter to fill its adapter. Tests find a row by view type
 * and post text, then have the adapter create and bind a holder for it directly instead of waiting
 * for layout. Taps that start a screen are followed by nextScreen, which builds the started
 * wrapper activity. Server sections seeded before FeedTestKit is constructed shape the first load.
 */
package com.vk.newsfeed

import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.fragments.LikesListFragment
import com.dalsaza.lite.ui.adapters.CardMergeAdapter
import com.dalsaza.lite.ui.displayitems.PostDisplayItem
import com.dalsaza.lite.ui.holder.video.BaseAutoPlayHolder
import com.vk.api.server.AccountSection
import com.vk.api.server.StatsSection
import com.vk.api.server.TestServer
import com.vk.api.server.idleUntil
import com.vk.api.server.WallSection
import com.vk.core.view.PhotoStripView
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import com.vk.newsfeed.adapters.NewsCardMergeAdapter
import com.vk.newsfeed.b.AttachmentPostDisplayItem
import com.vk.newsfeed.b.PostDisplayItems
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import com.vk.newsfeed.holders.ProfilesRecommendationsHolder
import com.vk.profile.ui.BaseProfileFragment
import com.vk.wall.post.PostViewFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedScreenTest {
    @get:Rule
    val server = TestServer()

    /**
     * The feed's RecyclerView, found by walking the fragment's view tree.
     */
    private val FeedTestKit.list get() = feed.view!!.child(RecyclerView::class.java)!!

    /** The holder the feed's adapter makes and binds for [row]. */
    private fun FeedTestKit.holder(row: PostDisplayItem): BaseNewsEntryHolder<*> = feed.getPresenter()!!.entriesAdapter.let {
        // Creates a holder for the row's view type, then binds it at the position indexOf finds
        // for the row in rows.
        it.onCreateViewHolder(list, row.viewType).apply { it.onBindViewHolder(this, rows.indexOf(row)) }
    }

    @Test
    fun feedShowsTheServersPostsNewestFirstOrSaysItIsEmpty() {
        val kit = FeedTestKit()
        // Header rows whose entry is also their root entry are top-level posts rather than
        // reposted inner ones; their texts must come in exactly this order.
        assertEquals(listOf("Worth a visit", "My first post here", "Back from the mountains!", "The city park opens again on Saturday."),
                kit.rows.filter { it.viewType == PostDisplayItems.HEADER && it.entry === it.rootEntry }.map { (it.entry as Post).text })
        // After the server's wall is emptied, a refresh must clear every row and show the
        // empty-feed text exactly once.
        server.api.section<WallSection>().posts.clear()
        kit.feed.getPresenter()!!.refresh()
        idleUntil { kit.rows.isEmpty() }
        val shown = ArrayList<View>()
        kit.feed.view!!.findViewsWithText(shown, kit.activity.getString(R.string.newsfeed_empty), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
    }

    @Test
    fun topBarCountsNewOwnPostsAndATapGoesBackToTheTopOnce() {
        val kit = FeedTestKit()
        val title = kit.feed.view!!.child(TextView::class.java)!!
        // Firing ENTRY_ADDED with a copy of the own post under a new postId counts as one new
        // post, and the title gains the suffix " · 1 new".
        NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_ADDED, kit.post("My first post here").copy(postId = 50))
        assertEquals("News · 1 new", title.text)
        // The main looper is advanced ten seconds before the tap, and that tap resets the title.
        // The later tap, made right after a second new post without this wait, leaves the counter
        // at 1 new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        title.performClick()
        assertEquals("News", title.text)
        NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_ADDED, kit.post("My first post here").copy(postId = 51))
        title.performClick()
        assertEquals("News · 1 new", title.text)
    }

    @Test
    fun firstCardHasNoTopGapOnAPhoneAndTheWideModeReachesTheRows() {
        val kit = FeedTestKit()
        val merge = kit.list.adapter as NewsCardMergeAdapter
        // In phone mode the first card has no flags, so it gets no top gap. setDisplayMode(1)
        // gives it FLAG_CARD_TOP, and a media holder bound afterwards has top padding on its first
        // child.
        assertEquals(0, merge.getCardFlags(0))
        assertFalse(merge.isEmpty())
        merge.setDisplayMode(1)
        assertEquals(CardMergeAdapter.FLAG_CARD_TOP, merge.getCardFlags(0))
        val media = kit.holder(kit.row(PostDisplayItems.MEDIA, "The city park opens again on Saturday."))
        assertTrue((media.itemView as android.view.ViewGroup).getChildAt(0).paddingTop > 0)
    }

    @Test
    fun onlyVideosPlayByThemselvesAndOnlyWhenTheSettingAllows() {
        val kit = FeedTestKit()
        val photo = kit.row(PostDisplayItems.MEDIA, "The city park opens again on Saturday.")
        // A photo media row has no autoPlay. A row built for a video attachment of the same post
        // has one until the autoplay preference is turned off. The same object then returns null,
        // so the value is worked out on each read.
        assertNull(photo.autoPlay)
        val post = photo.entry as Post
        val video = AttachmentPostDisplayItem(post, post, 0, VideoAttachment(VideoFile()))
        assertNotNull(video.autoPlay)
        PreferenceManager.getDefaultSharedPreferences(kit.activity).edit().putBoolean(BaseAutoPlayHolder.PREF_AUTOPLAY, false).commit()
        assertNull(video.autoPlay)
    }

    @Test
    fun friendsLikesRowShowsThemAndOpensTheirList() {
        val kit = FeedTestKit()
        val holder = kit.holder(kit.row(PostDisplayItems.LIKES, "The city park opens again on Saturday."))
        // The likes row shows one photo per liking friend, two here, and names both in its text.
        assertEquals(2, holder.itemView.child(PhotoStripView::class.java)!!.childCount)
        assertEquals("Maria Ivanova, Oleg Sokolov liked this", holder.itemView.findViewById<TextView>(R.id.text).text.toString())
        // Tapping the row starts LikesListFragment, whose ListView fills from the server with the
        // same two entries.
        holder.itemView.performClick()
        val likes = kit.nextScreen<LikesListFragment>().view as ListView
        idleUntil { likes.adapter?.count == 2 }
    }

    @Test
    fun entryRowKeepsItsPlaceAndRefAndATapOpensThePost() {
        val kit = FeedTestKit()
        val holder = kit.holder(kit.row(PostDisplayItems.HEADER, "Back from the mountains!"))
        // The post's track data holds position 3, and the holder's ref source is the feed value.
        assertEquals(3, kit.post("Back from the mountains!").trackData!!.getPosition())
        assertEquals("feed", holder.refSource)
        // Tapping the post text opens PostViewFragment with the key 2_11, which is owner 2 and
        // post 11, as the report test confirms.
        holder.itemView.findViewById<View>(R.id.post_text).performClick()
        assertEquals("2_11", kit.nextScreen<PostViewFragment>().arguments!!.getString(PostViewFragment.KEY_POST))
    }

    /** The feed's recommendations row and the adapter of its profile cards. */
    @Suppress("UNCHECKED_CAST")
    private fun FeedTestKit.recommendations() = rows.first { it.viewType == PostDisplayItems.RECOMMENDATIONS }.let { row ->
        row to (holder(row) as ProfilesRecommendationsHolder).itemView.child(RecyclerView::class.java)!!.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    @Test
    fun recommendedProfileCardShowsItsStateReportsOnceADayAndOpensTheProfile() {
        val kit = FeedTestKit()
        // friendStatus is set on the first profile before binding, so the card shows the
        // add-friend label and hides its button. The card is bound twice, yet the server must
        // record only one show_user_rec event.
        val (row, adapter) = kit.recommendations()
        (row.entry as ProfilesRecommendations).profiles[0].friendStatus = 1
        val card = adapter.onCreateViewHolder(kit.list, 0)
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 0)
        assertEquals(View.GONE, card.itemView.findViewById<View>(R.id.button).visibility)
        assertEquals(kit.activity.getString(R.string.recommended_add_friend), card.itemView.findViewById<TextView>(R.id.recommended_action_label).text)
        val events = server.api.section<StatsSection>().events
        idleUntil { events.isNotEmpty() }
        assertEquals(1, events.count { it.getString("e") == "show_user_rec" })
        // Tapping the card opens the profile of uid 2.
        card.itemView.performClick()
        assertEquals(2, kit.nextScreen<BaseProfileFragment>().arguments!!.getInt("uid"))
    }

    @Test
    fun recommendedCardShowsThePhotosTheUserPostedTheFollowAndTheContact() {
        val wall = server.api.section<WallSection>()
        // Seeds data for user 2 before the feed loads: a wall post with one photo, a subscription
        // and a contact. The first recommended card then shows one photo and the write-message
        // label, with its button hidden.
        wall.add(2, 2, "Lake", 0).put("attachments", JSONArray().put(JSONObject().put("type", "photo").put("photo",
                JSONObject().put("id", 6).put("owner_id", 2).put("sizes", JSONArray().put(JSONObject().put("url", "http://localhost/lake.jpg"))))))
        wall.subscriptions += 2
        server.api.section<AccountSection>().addContact(9, 2, "Maria")
        val kit = FeedTestKit()
        val adapter = kit.recommendations().second
        val card = adapter.onCreateViewHolder(kit.list, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals(1, card.itemView.child(PhotoStripView::class.java)!!.childCount)
        assertEquals(View.GONE, card.itemView.findViewById<View>(R.id.button).visibility)
        assertEquals(kit.activity.getString(R.string.recommended_write_message), card.itemView.findViewById<TextView>(R.id.recommended_action_label).text)
    }

    @Test
    fun debugOverlayPreferenceWrapsEachRowOfTheStartedFeed() {
        // The debug preference must be set before FeedTestKit starts the feed; every laid-out row
        // of the list is then wrapped in a DebugContainer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(DebugContainer.PREF_DEBUG, true).commit()
        val list = FeedTestKit().list
        assertTrue(list.childCount > 0)
        assertTrue((0 until list.childCount).all { list.getChildAt(it) is DebugContainer })
    }

    @Test
    fun podcastAttachmentOfAPostComesWithItsEpisodeAndOwner() {
        // Adds a post by user 2 whose only attachment is podcast episode 8, owned by 2 and marked
        // favourite. The parsed attachment carries the episode, the owner's name and the faved
        // flag.
        server.api.section<WallSection>().add(2, 2, "New episode", 0).put("attachments", JSONArray().put(JSONObject().put("type", "podcast")
                .put("podcast", JSONObject().put("id", 8).put("owner_id", 2).put("podcast_info", JSONObject().put("is_favorite", true)))))
        val podcast = FeedTestKit().post("New episode").attachments.single() as PodcastAttachment
        assertEquals(listOf(8, "Maria Ivanova"), listOf(podcast.episode.id, podcast.owner!!.name))
        assertTrue(podcast.isFaved())
    }

    @Test
    fun easyPromoteRowShowsTheStatusAndOpensThePromotionPage() {
        val kit = FeedTestKit()
        // The promote row of the own post shows the text and icon for status 4. A tap starts an
        // activity whose args hold the promotion page address for post 1_12 and ask for
        // internal-URL processing.
        val holder = kit.holder(kit.row(PostDisplayItems.PROMOTE, "My first post here"))
        assertEquals(kit.activity.getString(R.string.easy_promote_status_4), holder.itemView.findViewById<TextView>(R.id.text).text)
        assertEquals(R.drawable.ic_easy_promote_status_4, shadowOf(holder.itemView.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
        holder.itemView.performClick()
        val args = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getBundleExtra("args")!!
        assertEquals("https://vk.com/ads?act=easy_promote&post=1_12", args.getString("key_url"))
        assertTrue(args.getBoolean("needToProcessInternalUrl"))
    }

    @Test
    fun footerShowsTheCountsAndItsLikeButtonLikes() {
        val kit = FeedTestKit()
        // The footer of the post liked once shows ♥ 1, and tapping that count marks the post liked
        // in the model.
        val holder = kit.holder(kit.row(PostDisplayItems.FOOTER, "Back from the mountains!"))
        val likes = holder.itemView.findViewById<TextView>(R.id.footer_likes)
        assertEquals("♥ 1", likes.text)
        likes.performClick()
        assertTrue(kit.post("Back from the mountains!").isLiked)
    }
}
