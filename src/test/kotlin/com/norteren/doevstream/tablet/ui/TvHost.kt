/*
 * Hosts Compose content in a Robolectric ComponentActivity and lets tests read and drive it the
 * way a TV remote does. The choreographer is paused first, so frames, coroutines and layout move
 * only when idleMain or idle pumps the main looper; waitUntil and awaitMain repeat that pumping
 * until a condition holds or 60 s pass. Texts and focus are read from the unmerged semantics tree
 * of the compose root found under the decor view, while EditTexts are found among the real views.
 * select focuses a node through its RequestFocus action and then sends keys, and hostWith puts the
 * given view models in a store that the content's lookups find.
 */
package com.norteren.doevstream.tablet.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A screen hosted as the app hosts it (a ComponentActivity's content), read through its semantics tree and driven by keys. */
class TvHost(content: @Composable () -> Unit) {
    // Frames run only as the host advances the clock: endless animations (a pulse, a spinner) would keep idle() busy for ever.
    init { ShadowChoreographer.setPaused(true) }
    /**
     * setup() takes the activity through create, start and resume, so content set on the next line
     * is composed in a resumed activity.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    val activity: ComponentActivity = controller.get().apply { setContent(content = content) }
    // The content view attaches on the next frame, which now waits for the clock.
    init { idleMain() }

    /** Ends the activity as leaving the screen does (its composition goes; a later host in the class starts clean). */
    fun destroy() { controller.pause().stop().destroy(); idleMain() }

    // Robolectric draws nothing, so the layout pass a draw would run (lazy lists compose their items in it) runs here.
    fun idle() { idleMain(); (views(activity.window.decorView).filterIsInstance<ViewRootForTest>()).forEach { it.measureAndLayoutForTest() } }

    /**
     * Every poll runs idle() before checking, so lazily composed items can appear; on timeout the
     * message lists the texts then on screen.
     */
    fun waitUntil(done: () -> Boolean) = awaitMain({ "on screen: ${texts()}" }) { idle(); done() }

    /**
     * Depth-first with the parent before its children, so the texts come out in tree order, which
     * tests use to compare positions.
     */
    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * The unmerged tree keeps each text on its own node instead of folding it into its parent, so
     * select can match a label exactly and then climb to its focusable.
     */
    private fun root(): SemanticsNode = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
        .first().semanticsOwner.unmergedRootSemanticsNode

    fun editTexts(): List<EditText> = views(activity.window.decorView).filterIsInstance<EditText>()

    /**
     * Walks the view hierarchy parent first; any view that is not a ViewGroup ends its branch.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * A node with several text entries joins them with ", ", and a node with no Text property
     * gives "".
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /**
     * Blank entries are dropped, so the list holds only visible labels.
     */
    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotBlank() }

    /**
     * A substring match: shows("Harbor") also holds while "Harbor Lights" is on screen.
     */
    fun shows(text: String) = texts().any { text in it }

    /** The texts inside the focused element: wait on it for a screen's delayed first focus (its delay() runs on the wall clock), which would take focus back. */
    fun focusedTexts() = nodes().filter { it.config.getOrNull(SemanticsProperties.Focused) == true }.flatMap { nodes(it) }.map { it.text() }

    /** Focuses the focusable element holding [label] and presses the remote's select key ([hold]: a long press). */
    fun select(label: String, hold: Boolean = false) {
        // Unlike shows, select needs the whole text to match; with no match the error lists
        // everything on screen.
        val matches = nodes().filter { it.text() == label }.ifEmpty { error("no '$label' on screen: ${texts()}") }
        val start = matches.first()
        // A label shown twice (a title and its button) is taken where it sits in a focusable.
        val node = matches.firstNotNullOfOrNull { m -> generateSequence(m) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.RequestFocus) != null } }
        checkNotNull(node) { "'$label' is in no focusable: " + generateSequence(start) { it.parent }.joinToString { it.config.toString() } }
        // A screen may hand focus to its first element after a delay, away from [label]: ask until the focus stays.
        awaitMain({ "'$label' does not keep focus" }) {
            // The request is repeated on each round, so it wins against a focus the screen hands
            // out later; idle lets the focus change recompose.
            node.config[SemanticsActions.RequestFocus].action!!.invoke(); idle()
            // Checked by id against a freshly read tree, because the node taken earlier does not
            // update its Focused value.
            nodes().any { it.id == node.id && it.config.getOrNull(SemanticsProperties.Focused) == true }
        }
        // The select press always goes to whatever holds focus once the loop ends, which is the
        // node found above.
        if (hold) hold() else key(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** A long press on the focused element: the select key held past the 700 ms the app waits for. */
    fun hold() {
        // Only the DOWN is sent here; the press stays open until the key() below.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        // 800 ms of wall clock; meanwhile every awaitMain round also moves the main looper 100 ms,
        // so a timer on either clock passes 700 ms.
        val up = System.currentTimeMillis() + 800
        awaitMain { System.currentTimeMillis() > up }
        // key() sends a second DOWN and then the UP that ends the press.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    fun key(code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        // DOWN and UP together make one complete press, and the idle() that follows lets the
        // screen react before the caller reads it.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        idle()
    }
}

/**
 * Five 20 ms steps: each call moves the paused main looper 100 ms and runs whatever falls due in
 * that time.
 */
fun idleMain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

/** Runs the main looper (frames, view-model coroutines, replies from the stand-ins) until [done] holds. */
fun awaitMain(what: () -> String = { "" }, done: () -> Boolean) {
    // A 60 s wall-clock limit on the whole wait.
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        idleMain()
        // Checked after idling, so state reached by work that was already queued counts at once.
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out; ${what()}" }
        // A real pause gives work on other threads, such as replies from Server, time to arrive
        // between polls.
        Thread.sleep(20)
    }
}

/**
 * Hosts [content] with [models] as the view models its hiltViewModel() calls find: they sit in the store of a plain
 * ViewModelStoreOwner (no default factory, so no Hilt lookup) until the Dagger component compiles.
 */
fun hostWith(vararg models: ViewModel, content: @Composable () -> Unit): TvHost {
    // A new store for each host, so view models never carry over from one host to another.
    val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
    // The factory hands back vm itself, and get by vm's class stores it under that class's default
    // key, where a lookup of the same class finds it; a second model of the same class would not
    // be stored, because get returns the one already there.
    for (vm in models) ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
    })[vm.javaClass]
    // Every lookup inside content resolves against this owner instead of the activity's.
    return TvHost { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { content() } }
}
