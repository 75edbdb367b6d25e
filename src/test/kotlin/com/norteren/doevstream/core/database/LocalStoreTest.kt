/*
 * Exercises the local storage layer under Robolectric, driving repositories, DAOs and
 * AppPreferences inside runBlocking and reading results back through flows and suspend queries.
 * Profile scoping ties the tests together. CurrentProfileProvider reads AppPreferences, and the
 * repositories and ProfileScopedAddons consult it on each call, so flipping setActiveProfileId
 * between calls changes what the same objects return. The other tests cover the pending sync
 * queue's due-time filter, the rating cache's age cutoff and per-profile Trakt tokens.
 */
package com.norteren.doevstream.core.database

import android.app.Application
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.RatingCacheEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The real doevstream.db and app_prefs DataStore, joined as the app's DI joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStoreTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets its own prefs, db and
     * profile objects from this application.
     */
    private val context: Application = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(context)
    private val db = DatabaseModule.provideDatabase(context)
    /**
     * Reads the active profile from the same prefs the tests write, so setActiveProfileId alone
     * switches the profile for every repository built on it.
     */
    private val profile = CurrentProfileProvider(prefs)

    /**
     * Only id, progress, duration and the final timestamp vary. The assertions below show rows
     * ordered newest first by that timestamp.
     */
    private fun history(id: String, progress: Long, duration: Long, at: Long) =
        WatchHistoryEntity(id, "series", "Show", null, null, progress, duration, 1, 2, at)

    @Test
    fun watchHistoryAndPositionsBelongToTheActiveProfile() = runBlocking {
        // Both repositories are built before any profile is active, yet they see p1 below, so the
        // profile is looked up when each call runs.
        val history = WatchHistoryRepository(db.watchHistoryDao(), profile)
        val positions = WatchPositionRepository(db.watchPositionDao(), profile)
        prefs.setActiveProfileId("p1")
        history.save(history("tt1:1:2", 10_000, 100_000, 2_000))
        history.save(history("tt2", 99_000, 100_000, 3_000)) // finished: not in continue watching
        // Zero progress with zero duration still counts as recent, which is why tt3 shows up in
        // getRecent.
        history.save(history("tt3", 0, 0, 1_000))
        positions.savePosition(WatchPositionEntity("tt1:1:2", 42_000, 100_000))
        // The expected result is tt1:1:2 then tt3. tt2, at 99_000 of 100_000, is left out as
        // finished, and the rest come newest first (2_000 before 1_000).
        assertEquals(listOf("tt1:1:2", "tt3"), history.getRecent().first().map { it.id })
        // The bare content id tt1 finds the episode row tt1:1:2.
        assertEquals("tt1:1:2", history.getMostRecentForContent("tt1")?.id)
        assertEquals(42_000L, positions.getPosition("tt1:1:2")?.positionMs)

        // Changes only progressMs of an existing row, taking tt3 from 0 to 5_000.
        history.updateProgress("tt3", 5_000)
        assertEquals(5_000L, history.getById("tt3")?.progressMs)
        // Upserts run before deletes in one transaction.
        db.watchHistoryDao().applyPlaybackSync("p1", listOf(history("tt4", 1, 10, 4_000).copy(profileId = "p1")), listOf("tt3", "tt4"))
        // The sync inserts tt4 and then deletes it, and also deletes tt3, which leaves tt2 (3_000)
        // and tt1:1:2 (2_000). Unlike getRecent, getAll keeps the finished tt2.
        assertEquals(listOf("tt2", "tt1:1:2"), history.getAll().first().map { it.id })

        // With the same repository objects and a new profile, p1's history and its tt1:1:2
        // position are no longer returned.
        prefs.setActiveProfileId("p2")
        assertTrue(history.getRecent().first().isEmpty())
        assertNull(positions.getPosition("tt1:1:2"))
    }

    @Test
    fun addonsAndMyListArePerProfile() = runBlocking {
        val addonDao = db.addonDao()
        // Fills both leading fields with the id and builds the manifest URL and JSON from it.
        // Enabled defaults to 1, and profileId comes last.
        fun addon(id: String, profileId: String, order: Int, enabled: Int = 1) =
            AddonEntity(id, id, null, null, "https://$id/manifest.json", "{\"id\":\"$id\"}", enabled, order, 1L, profileId)
        addonDao.insertAddon(addon("a", "p1", 0))
        addonDao.insertAddon(addon("b", "p1", 1))
        addonDao.insertAddon(addon("c", "p1", 2, enabled = 0))
        // The same id a under p2 is a separate row, and the total of 3 below depends on that.
        addonDao.insertAddon(addon("a", "p2", 0))
        prefs.setActiveProfileId("p1")
        val scoped = ProfileScopedAddons(addonDao, profile)
        // c is disabled and p2's a belongs to another profile, so only p1's a and b come back.
        assertEquals(listOf("a", "b"), scoped.enabledForCurrentProfile().map { it.id })
        addonDao.swapSortOrder("p1", "a", "b")
        addonDao.applyStates("p1", listOf(Triple("c", 1, 5)))
        // b precedes a because of the swap, and c, still in p1 after applyStates, sorts last.
        assertEquals(listOf("b", "a", "c"), addonDao.getAllAddons("p1").first().map { it.id })
        // The row passed here has order 0, while the stored a has order 1 after the swap. It is
        // still removed, so deletion does not need the sort order to match.
        addonDao.deleteAddon(addon("a", "p1", 0))
        // p1 keeps b and c (2) and p2 keeps its a (1), giving 3.
        assertEquals(3, addonDao.count("p1") + addonDao.count("p2"))

        val myList = MyListRepository(db.myListDao(), profile)
        myList.add(MyListEntity("tt9", "movie", "Film", null, null, "Drama", 2020))
        assertTrue(myList.isInList("tt9").first())
        // Switching to p2 hides tt9, and switching back lets remove find it under p1.
        prefs.setActiveProfileId("p2")
        assertFalse(myList.isInList("tt9").first())
        prefs.setActiveProfileId("p1")
        myList.remove("tt9")
        assertTrue(myList.getAll().first().isEmpty())
    }

    @Test
    fun syncQueueReturnsDueOpsAndRatingCacheDropsStaleRows() = runBlocking {
        val ops = db.pendingSyncOpDao()
        // insert returns the new row's id, which the pending results are compared against.
        val first = ops.insert(PendingSyncOpEntity(opType = "upsert", tableName = "my_list", payloadJson = "{}", nextAttemptAt = 100))
        ops.insert(PendingSyncOpEntity(opType = "delete", tableName = "my_list", payloadJson = "{}", nextAttemptAt = 500))
        // now = 100 includes the op due at exactly 100 but not the one due at 500.
        assertEquals(listOf(first), ops.pending(now = 100, limit = 10).map { it.id })
        // Records a failed attempt. Its 1_000 keeps this op out of the query at 600 below, which
        // leaves only the delete due at 500.
        ops.updateRetry(first, 1, "offline", 1_000)
        assertEquals(listOf("delete"), ops.pending(now = 600, limit = 10).map { it.opType })
        // The retry kept the row, so both ops are still counted.
        assertEquals(2, ops.countFlow().first())

        val store = RoomRatingCacheStore(db.contentRatingCacheDao())
        // One day in milliseconds, 24 * 60 * 60 * 1000 = 86_400_000.
        val day = 24 * 60 * 60 * 1000L
        // Timestamps come from the real clock, one day and 31 days back, so the result does not
        // hinge on a fixed date.
        store.save(RatingCacheEntry("tt1", 1, "movie", "PG", System.currentTimeMillis() - day))
        store.save(RatingCacheEntry("tt2", 2, "series", "TV-Y", System.currentTimeMillis() - 31 * day))
        // Only the one-day-old tt1 comes back; the 31-day-old tt2 is dropped as stale.
        assertEquals(listOf("tt1"), store.loadAll().map { it.imdbId })
    }

    @Test
    fun traktTokensFollowTheActiveProfile() = runBlocking {
        // Tokens are saved for p1 before p1 is active, and reads go through whichever profile is
        // active at read time.
        prefs.saveTraktTokensFor("p1", "token-1", "refresh-1", 3600)
        prefs.setActiveProfileId("p1")
        assertEquals("token-1", prefs.getActiveTraktAccessToken().first())
        prefs.setActiveProfileId("p2")
        // Uses the property form rather than getActiveTraktAccessToken(). p2 has no tokens, so it
        // reads null.
        assertNull(prefs.activeTraktAccessToken.first())
        // Set while p2 is active and read straight back as a round trip.
        prefs.setShowAdultContent(true)
        assertTrue(prefs.getShowAdultContent().first())
        // Clearing p1's tokens while p2 is active still removes them, so reactivating p1 yields
        // null.
        prefs.clearTraktTokensFor("p1")
        prefs.setActiveProfileId("p1")
        assertNull(prefs.activeTraktAccessToken.first())
    }
}
