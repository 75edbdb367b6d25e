/*
 * Runs the Supabase-backed repositories end to end: auth, profiles, the kids PIN, per-profile
 * settings, my list, progress, addons, TV pairing, devices and the offline write queue. All of
 * them use a SupabaseClient from SupabaseModule that talks to Server. setUp resets Stubs, builds
 * the Room database and AppPreferences, and wires AuthRepository and SyncQueueRepository over one
 * client whose stored session has been cleared. Most tests then call signedIn, so every repository
 * acts for a user Server knows. The repositories in a test share that client, auth and queue, so a
 * write made through one is read back through another under the same session.
 */
package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.database.DoevDatabase
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.RefreshFailureCause
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.cio.CIO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import java.io.IOException
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.norteren.doevstream.testing.StubsRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

/** The sync repositories against the Supabase stand-in, through the client SupabaseModule builds. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class SupabaseSyncTest {
    /**
     * All five are rebuilt in setUp before every test, so each test gets new instances of the
     * database, preferences, client and repositories.
     */
    private lateinit var db: DoevDatabase
    private lateinit var prefs: AppPreferences
    private lateinit var client: SupabaseClient
    private lateinit var auth: AuthRepository
    private lateinit var queue: SyncQueueRepository

    @Before
    fun setUp() = runBlocking {
        // Stubs are reset before the client and repositories are created, so everything below is
        // built against the reset state.
        Stubs.reset()
        db = DatabaseModule.provideDatabase(RuntimeEnvironment.getApplication())
        prefs = AppPreferences(RuntimeEnvironment.getApplication())
        client = newClient()
        // queue takes auth, so auth has to exist first, and both share the one client.
        auth = AuthRepository(client, db.searchHistoryDao(), prefs)
        queue = SyncQueueRepository(db.pendingSyncOpDao(), client, auth)
    }

    /** A client with no session left over from an earlier test in the stored settings. */
    private suspend fun newClient() = SupabaseModule.provideSupabaseClient().also {
        // Waiting for initialization first lets the client finish loading any stored session
        // before clearSession removes it.
        it.auth.awaitInitialization()
        it.auth.clearSession()
    }

    /**
     * Creates the account on Server with the fixed password, signs in through auth and returns
     * Server's id for later comparisons. A failed sign-in throws from getOrThrow and fails the
     * calling test.
     */
    private suspend fun signedIn(email: String = "viewer@example.org"): String {
        val id = Server.createUser(email, "secret1")
        auth.signIn(email, "secret1").getOrThrow()
        return id
    }

    @Test
    fun signUpIsConfirmedWithTheMailedCode() = runBlocking {
        // The signUp result for a new address is expected to be false. A made-up code must fail,
        // and the code Server last issued for that address then confirms the account and leaves
        // that user signed in.
        assertFalse(auth.signUp("new@example.org", "secret1").getOrThrow())
        assertTrue(auth.confirmSignupWithCode("new@example.org", "000000").isFailure)
        auth.confirmSignupWithCode("new@example.org", Server.lastCode("new@example.org")).getOrThrow()
        assertEquals(Server.userId("new@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun signInChecksThePassword() = runBlocking {
        Server.createUser("viewer@example.org", "secret1")
        // A wrong password gives a failed Result and leaves no current user. The right password
        // then yields a session carrying Server's id for that account.
        assertTrue(auth.signIn("viewer@example.org", "wrong-pw").isFailure)
        assertNull(auth.getCurrentUserId())
        auth.signIn("viewer@example.org", "secret1").getOrThrow()
        assertEquals(Server.userId("viewer@example.org"), auth.currentSession()?.userId)
    }

    @Test
    fun importedSessionIsRefreshedAndItsUserLoaded() = runBlocking {
        // The session of one signed-in AuthRepository is imported into a second one over a fresh
        // client. The second must load the same user, and its changed access token shows the
        // import refreshed the session rather than keeping the tokens it was given.
        val id = signedIn()
        val session = auth.currentSession()!!
        val tv = AuthRepository(newClient(), db.searchHistoryDao(), prefs)
        tv.importSession(session.accessToken, session.refreshToken, session.expiresAt).getOrThrow()
        assertEquals(id, tv.getCurrentUser()?.id)
        assertNotEquals(session.accessToken, tv.currentSession()?.accessToken)
    }

    @Test
    fun profilesAreCreatedUpToTheLimitThenUpdatedAndDeleted() = runBlocking {
        signedIn()
        val profiles = WatchProfileRepository(client, auth, queue)
        // Exactly PROFILE_LIMIT creates succeed, and the next must fail with a message containing
        // "Profile limit reached". After one update and one delete, the list holds PROFILE_LIMIT -
        // 1 profiles and the updated one carries the new kids flag and age.
        val made = (1..PROFILE_LIMIT).map { profiles.create("P$it").getOrThrow() }
        val refused = profiles.create("One too many")
        assertTrue(refused.exceptionOrNull()?.message.orEmpty().contains("Profile limit reached"))
        profiles.update(made[0].id, "Kid", "#00FF00", "🐻", isKids = true, kidsAge = 7).getOrThrow()
        profiles.delete(made[1].id).getOrThrow()
        val listed = profiles.list().getOrThrow()
        assertEquals(PROFILE_LIMIT - 1, listed.size)
        assertEquals(7, listed.single { it.id == made[0].id }.kidsAge)
        assertTrue(listed.single { it.id == made[0].id }.isKids)
    }

    @Test
    fun kidsPinHashIsStoredAndTheGateChecksEntriesAgainstIt() = runBlocking {
        signedIn()
        val account = AccountRepository(client, auth, queue)
        // The PIN is stored as the hash PinHasher returns. A second AccountRepository fetches it,
        // so the value is read back from the server and not from the first instance.
        account.setKidsPinHash(PinHasher.hash("2468")).getOrThrow()
        val stored = AccountRepository(client, auth, queue).fetchKidsPinHash().getOrThrow()!!
        val gate = PinAttemptGate()
        assertEquals(PinEntryResult.Correct, gate.attempt("2468", stored))
        // PinAttemptGate compares each entry with the fetched hash. After a correct entry, four
        // wrong ones return Incorrect and the fifth wrong one returns CoolingDown.
        repeat(4) { assertEquals(PinEntryResult.Incorrect, gate.attempt("1111", stored)) }
        assertTrue(gate.attempt("1111", stored) is PinEntryResult.CoolingDown)
        // While cooling down even the right PIN is refused.
        assertTrue(gate.attempt("2468", stored) is PinEntryResult.CoolingDown)
    }

    @Test
    fun settingsAreKeptPerProfile() = runBlocking {
        signedIn()
        val settings = UserSettingsSyncRepository(client, auth, queue, prefs)
        // Settings are keyed by profile id. The second push for profile-a replaces its audio
        // language with "it", and profile-b keeps its own values. profile-c was never pushed, so
        // it pulls null rather than failing.
        settings.push("profile-a", RemoteUserSettings(audioLang = "de")).getOrThrow()
        settings.push("profile-b", RemoteUserSettings(audioLang = "fr", autoplayNext = false)).getOrThrow()
        settings.push("profile-a", RemoteUserSettings(audioLang = "it")).getOrThrow()
        assertEquals("it", settings.pull("profile-a").getOrThrow()?.audioLang)
        assertEquals(false, settings.pull("profile-b").getOrThrow()?.autoplayNext)
        assertNull(settings.pull("profile-c").getOrThrow())
    }

    @Test
    fun myListProgressAndAddonsArePushedAndPulled() = runBlocking {
        signedIn()
        val myList = MyListSyncRepository(client, auth, queue)
        myList.push("p1", "tt1", "movie", "One", "https://img/1.jpg").getOrThrow()
        myList.push("p1", "tt2", "series", "Two", "https://img/2.jpg").getOrThrow()
        // Removing tt1 leaves tt2 as the only my-list entry for p1.
        myList.remove("p1", "tt1").getOrThrow()
        assertEquals(listOf("tt2"), myList.pullAll("p1").getOrThrow().map { it.contentId })

        val progress = WatchProgressSyncRepository(client, auth, queue)
        // Progress rows are keyed by profile, content, season and episode. The second push for
        // tt1, with null season and episode, replaces the first, so fetchOne returns 5_000 and
        // pullAll returns two rows, one per title.
        progress.push("p1", "tt1", "movie", null, null, 1_000, 9_000, false).getOrThrow()
        progress.push("p1", "tt1", "movie", null, null, 5_000, 9_000, false).getOrThrow()
        progress.push("p1", "tt2", "series", 1, 3, 2_000, 8_000, true).getOrThrow()
        assertEquals(5_000L, progress.fetchOne("p1", "tt1", null, null).getOrThrow()?.positionMs)
        assertEquals(2, progress.pullAll("p1").getOrThrow().size)

        val addons = AddonSyncRepository(client, auth, queue)
        addons.pushAddon("p1", "https://a.example/manifest.json", "A", "1.0", true, 0).getOrThrow()
        // pushAddons for a manifest URL that was already pushed updates that row's enabled flag
        // and install order instead of adding a second row, so a single addon is pulled back.
        addons.pushAddons("p1", listOf(RemoteUserAddon(manifestUrl = "https://a.example/manifest.json", enabled = false, installOrder = 2))).getOrThrow()
        val pulled = addons.pullAddons("p1").getOrThrow().single()
        assertFalse(pulled.enabled)
        assertEquals(2, pulled.installOrder)
    }

    @Test
    fun tvPairingIsClaimedOnceApproved() = runBlocking {
        Server.createUser("phone@example.org", "secret1")
        val pairing = DevicePairingRepository(client)
        val handle = pairing.createPairing("Living room")
        // Polling returns null until Server approves the pairing by its user code for the phone
        // account. The first poll after approval yields a session, and any later poll returns null
        // again.
        assertNull(pairing.pollPairing(handle.token))
        assertTrue(Server.approvePairing(handle.userCode!!, "phone@example.org"))
        val session = pairing.pollPairing(handle.token)
        assertNotNull(session)
        assertNull("a pairing is claimed once", pairing.pollPairing(handle.token))
        // Importing the claimed tokens makes this AuthRepository act as the approving account,
        // although it never signed in itself.
        auth.importSession(session!!.accessToken, session.refreshToken, session.expiresAt).getOrThrow()
        assertEquals(Server.userId("phone@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun devicesAreUpsertedListedAndDeleted() = runBlocking {
        signedIn()
        val devices = DeviceRepository(client, auth, queue)
        // upsertCurrent is keyed by deviceId, so the second call for dev-1 renames that device
        // rather than adding one. Two devices are listed, and deleting dev-2 leaves dev-1 in
        // place.
        devices.upsertCurrent(DeviceMetadata("dev-1", "TV", "android_tv", "1.0")).getOrThrow()
        devices.upsertCurrent(DeviceMetadata("dev-1", "Living room TV", "android_tv", "1.1")).getOrThrow()
        devices.upsertCurrent(DeviceMetadata("dev-2", "Phone", "android", "1.1")).getOrThrow()
        val listed = devices.list().getOrThrow()
        assertEquals(setOf("dev-1", "dev-2"), listed.map { it.deviceId }.toSet())
        assertEquals("Living room TV", listed.single { it.deviceId == "dev-1" }.deviceName)
        devices.delete("dev-2").getOrThrow()
        assertEquals(listOf("dev-1"), devices.list().getOrThrow().map { it.deviceId })
    }

    @Test
    fun deleteAccountRemovesTheUserAndSignsOut() = runBlocking {
        signedIn()
        // deleteAccount removes the account on Server, where userId then finds nothing, and also
        // drops the local session.
        auth.deleteAccount().getOrThrow()
        assertNull(auth.getCurrentUserId())
        assertNull(Server.userId("viewer@example.org"))
    }

    @Test
    fun writeMadeOfflineIsReplayedWhenBackOnline() = runBlocking {
        // The queue watches online from start. The flag begins false, so nothing is replayed until
        // it flips.
        val online = MutableStateFlow(false)
        queue.start(online)
        signedIn()
        delay(500) // the sign-in drain finds the queue empty
        // The same repository over a client whose server cannot be reached.
        val offline = createSupabaseClient("http://127.0.0.1:9", "YOUR_SUPABASE_ANON_KEY") {
            install(Postgrest)
            httpEngine = CIO.create()
        }
        // The push through the unreachable client fails, writes nothing to Server and leaves
        // exactly one op in the queue's table. The replay is done by the queue, which was built
        // over the working client from setUp, so flipping online lets it reach Server.
        assertTrue(MyListSyncRepository(offline, auth, queue).push("p1", "tt9", "movie", "Nine", "").isFailure)
        assertTrue(Server.rows("my_list").isEmpty())
        assertEquals(1, db.pendingSyncOpDao().pending(Long.MAX_VALUE, 10).size)
        // Setting the flag to true triggers the replay. The loop below polls Server every 50 ms
        // and fails after 10 s if the row never arrives.
        online.value = true
        withTimeout(10_000) { while (Server.rows("my_list").isEmpty()) delay(50) }
        assertEquals("tt9", Server.rows("my_list").single().get("content_id").asString)
    }

    @Test
    fun failedTokenRefreshKeepsQueuedWritesAndSignOutDropsThem() = runBlocking {
        // An op is queued directly, with no user signed in, and AuthStateCollector is then fed
        // session states by hand. A refresh failure caused by a network error must keep the queued
        // op, while an explicit sign-out must clear the queue.
        queue.enqueue("upsert", "my_list", "{}")
        val sessions = AuthStateCollector(Ref.BooleanRef().apply { element = true }, this, queue)
        sessions.emit(SessionStatus.RefreshFailure(RefreshFailureCause.NetworkError(IOException("offline"))))
        assertEquals(1, db.pendingSyncOpDao().pending(Long.MAX_VALUE, 10).size)
        sessions.emit(SessionStatus.NotAuthenticated(isSignOut = true))
        assertTrue(db.pendingSyncOpDao().pending(Long.MAX_VALUE, 10).isEmpty())
    }
}
