/*
 * Runs contact loading, the direct share chooser targets and SendActivity through the app's engine
 * against the local test server, using ImEngineTestBase for the engine, the recorded events and
 * env access. contactIds submits ContactsGetAllCmd with a changer tag and keeps only Contact ids,
 * so each test can compare what the network, the cache and the share sheet offer.
 */
package com.vk.im.engine

import android.content.Intent
import com.dalsaza.lite.SendActivity
import com.dalsaza.lite.directshare.ImDirectShareService
import com.vk.api.server.AccountSection
import com.vk.api.server.ApiServer
import com.vk.api.server.MessagesSection
import com.vk.api.server.UsersSection
import com.vk.api.server.WallSection
import com.vk.api.server.idleUntil
import com.vk.im.engine.commands.contacts.ContactsGetAllCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.users.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsAndShareTest : ImEngineTestBase() {
    private val account get() = server.api.section<AccountSection>()

    private fun contactIds(source: Source) =
            engine.submitBlocking(null, ContactsGetAllCmd(source, changerTag = "picker")).filterIsInstance<Contact>().map { it.id }

    @Test
    fun contactsComeFromNetworkWithoutOwnEntryThenFromCache() {
        account.addContact(5, 2, "Maria")
        account.addContact(6, ApiServer.CURRENT_USER_ID, "Me")
        account.addContact(7, null, "Plumber")
        // The contact linked to the current user id is left out; the one with no linked user (7)
        // is kept.
        assertEquals(listOf(5, 7), contactIds(Source.ACTUAL))
        // After an ACTUAL load, the contacts storage counts as synced.
        assertTrue(env { it.storageManager.contactsStorageManager.isSynced() })
        idleUntil { events.any { it is OnProfilesUpdateEvent } }
        assertEquals(listOf("picker"), events.filterIsInstance<OnProfilesUpdateEvent>().map { it.changerTag })

        account.contacts.clear()
        // The server's contacts are gone, yet ACTUAL still returns 5 and 7, so after syncing they
        // are served from storage.
        assertEquals(listOf(5, 7), contactIds(Source.ACTUAL))
        // Puts back every user from getList(99) with the same fields except 0 as the fifth
        // constructor argument; after that, neither ACTUAL nor NETWORK lists any contact.
        env { it.storageManager.usersStorageManager.run { putAll(getList(99).map { u -> User(u.id, u.firstName, u.lastName, u.imageList, 0, u.sex) }) } }
        assertEquals(emptyList<Int>(), contactIds(Source.ACTUAL))
        assertEquals(emptyList<Int>(), contactIds(Source.NETWORK))
    }

    @Test
    fun shareSheetOffersCachedHintsAndWallPost() {
        (2..6).forEach {
            // Only users 4 to 6 get server profiles, while contacts 2 to 6 each link to the user
            // with the same id.
            if (it > 3) server.api.section<UsersSection>().add(it, "User", "N$it")
            account.addContact(it, it, "c$it")
        }
        engine.submitBlocking(null, ContactsGetAllCmd(Source.NETWORK))
        val targets = Robolectric.buildService(ImDirectShareService::class.java).create().get().onGetChooserTargets(null, null)
        // Dialogs 5 and 6 score 0.98, the wall post entry with dialog_id 0 scores 0.99, and
        // dialogs 2, 3 and 4 score 1.
        assertEquals(listOf(0.98f, 0.98f, 0.99f, 1f, 1f, 1f), targets.map { it.score })
        assertEquals(listOf(5, 6, 0, 2, 3, 4), targets.map { it.intentExtras.getInt("dialog_id") })
        assertEquals(SendActivity::class.java.name, targets[2].componentName.className)
        assertEquals("Oleg Sokolov", targets[4].title)
        // A hint without a photo carries an empty string rather than no extra.
        assertEquals("", targets[4].intentExtras.getString("com.vkontakte.android.EXTRA_RECIPIENT_PHOTO"))
    }

    @Test
    fun sharedTextGoesToChosenDialogOrWall() {
        // create() alone is enough to send: the message to dialog 2 reaches the server with
        // peer_id 2.
        Robolectric.buildActivity(SendActivity::class.java, Intent().putExtra(Intent.EXTRA_TEXT, "hi").putExtra("dialog_id", 2)).create()
        val messages = server.api.section<MessagesSection>().messages
        idleUntil { messages.isNotEmpty() }
        assertEquals(2, messages[0].getInt("peer_id"))
        val posts = server.api.section<WallSection>().posts
        // Counts the posts already on the server, so the wait below looks for a new one.
        val seeded = posts.size
        // The force flag sends to the wall even though a dialog_id is also given.
        Robolectric.buildActivity(SendActivity::class.java, Intent().putExtra(Intent.EXTRA_TEXT, "wall")
                .putExtra("dialog_id", 2).putExtra("com.vkontakte.android.EXTRA_FORCE_WALL_POST", true)).create()
        idleUntil { posts.size > seeded }
        assertEquals("wall", posts.last().getString("text"))
    }
}
