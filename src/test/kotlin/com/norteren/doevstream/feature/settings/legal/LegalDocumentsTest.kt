/*
 * Exercises LegalRepository and LegalViewModel. Loading a document shows the bundled asset first.
 * A refresh from the stub server then replaces it with a newer copy, which the repository keeps on
 * disk. A second view model covers a Spanish document and its switch to English. Finally a
 * repository whose client fails every request shows what local() returns from disk and that
 * refresh() yields null.
 */
package com.norteren.doevstream.feature.settings.legal

import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Terms and privacy: the bundled assets, refreshed from the legal-documents stand-in and kept on disk. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class LegalDocumentsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's own client from NetworkModule, with its logging interceptor, so requests go
     * through the same setup the app uses.
     */
    private val http = NetworkModule.provideOkHttpClient(NetworkModule.provideLoggingInterceptor())

    @Test
    fun bundledDocumentIsShownThenANewerPublishedOneReplacesAndIsKept() {
        val vm = LegalViewModel(LegalRepository(app, http))
        // A language with no document of its own reads the English one.
        vm.load(LegalDocId.Terms, "sv")
        await("refreshed") { vm.state.value.shown?.title == "Terms of Service" }
        // This date comes from the refreshed document, which differs from what the bundled asset
        // carries.
        assertEquals("2026-01-15", vm.state.value.shown?.lastUpdated)
        // A machine-translated document, refreshed from the site in its own language, switches to English.
        val es = LegalViewModel(LegalRepository(app, http))
        es.load(LegalDocId.Terms, "es")
        await("spanish refreshed") { es.state.value.shown?.let { it.lang == "es" && it.lastUpdated == "2026-01-15" } == true }
        es.setShowEnglish(true, LegalDocId.Terms)
        await("english") { es.state.value.shown?.title == "Terms of Service" }

        // Offline later: the kept copy wins over the bundled one; the privacy policy was never refreshed.
        val offline = LegalRepository(app, OkHttpClient.Builder().addInterceptor { throw java.io.IOException("offline") }.build())
        runBlocking {
            // "de" has no document of its own, and the English terms kept by the refresh above are
            // returned.
            assertEquals("Terms of Service", offline.local(LegalDocId.Terms, "de")?.title)
            val privacy = offline.local(LegalDocId.Privacy, "en")!!
            // The privacy policy was never refreshed, so this is the bundled asset's date.
            assertEquals("2025-01-01", privacy.lastUpdated)
            // With every request failing, refresh gives null instead of throwing.
            assertNull(offline.refresh(LegalDocId.Privacy, privacy))
        }
    }
}
