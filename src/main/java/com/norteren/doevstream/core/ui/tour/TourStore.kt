package com.norteren.doevstream.core.ui.tour

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Persistence shell for [TourState] plus imperative signals the engine needs.
 */
object TourStore {

    private const val PREFS = "app_tour"

    private val _state = MutableStateFlow(TourState())
    val state: StateFlow<TourState> = _state.asStateFlow()

    /** Whether the tour window is currently shown. */
    private val _windowOpen = MutableStateFlow(false)
    val windowOpen: StateFlow<Boolean> = _windowOpen.asStateFlow()

    /**
     * The page the tour wants opened. Kept outside [TourState] and never persisted.
     */
    @Volatile
    internal var openPage: String? = null

    private lateinit var context: Context

    /**
     * Null until init, so reducers called earlier skip persistence.
     */
    private fun prefs() = if (::context.isInitialized)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    else null

    /**
     * The state flow changes first and prefs are written asynchronously by apply; before init,
     * prefs() is null and the change stays in memory only.
     */
    private fun update(f: (TourState) -> TourState) {
        val next = f(_state.value)
        _state.value = next
        prefs()?.edit()
            ?.putBoolean("prompt_answered", next.promptAnswered)
            ?.putBoolean("tour_mode", next.tourMode)
            ?.putStringSet("seen", next.seenPages)
            ?.apply()
    }

    /** Restore persisted state; only the first call has an effect. */
    fun init(ctx: Context) {
        // The first context wins; later calls neither reload prefs nor replace the stored context.
        if (::context.isInitialized) return
        context = ctx.applicationContext
        val p = prefs() ?: return
        _state.value = TourState(
            promptAnswered = p.getBoolean("prompt_answered", false),
            tourMode = p.getBoolean("tour_mode", false),
            seenPages = (p.getStringSet("seen", emptySet()) ?: emptySet()).toSet(),
        )
    }

    // -- reducers applied to the persisted value ---------------------------------

    fun settleExistingUser(ctx: Context) = init(ctx).also {
        // Runs after init, so the check sees restored state; an already answered prompt is left as
        // it is.
        if (!_state.value.promptAnswered) update { it.settleExistingUser() }
    }

    fun settleAtAppStart(ctx: Context) {
        // Reads prefs directly so this works even before init has set the context.
        val sp = ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // commit() writes the flag synchronously.
        if (!sp.getBoolean("prompt_answered", false)) {
            sp.edit(commit = true) { putBoolean("prompt_answered", true) }
        }
        // Only touches memory when init has run; before that the next init reads the committed
        // true from prefs, so nothing is lost.
        if (::context.isInitialized && !_state.value.promptAnswered) {
            _state.value = _state.value.settleExistingUser() // in-memory only; prefs already say true
        }
    }

    fun answerPrompt(yes: Boolean) = update { it.answerPrompt(yes) }

    fun markSeen(page: String) = update { it.markSeen(page) }

    fun replay() = update { it.replay() }

    /** Leave the tour without completing it. */
    fun endTour() = update { it.endTour() }

    // -- signals -----------------------------------------------------------------

    internal fun setWindowOpen(open: Boolean) { _windowOpen.value = open }

    /**
     * Suspends until the tour window has been dismissed.
     */
    suspend fun awaitNoTour() {
        // Returns at once if the window is already closed, since the StateFlow replays its current
        // value.
        _windowOpen.first { !it }
    }
}
