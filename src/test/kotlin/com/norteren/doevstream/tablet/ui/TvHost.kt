package com.norteren.doevstream.tablet.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A screen hosted as the app hosts it (a ComponentActivity's content), read through its semantics tree and driven by keys. */
class TvHost(content: @Composable () -> Unit) {
    val activity: ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

    fun idle() = idleMain()

    fun waitUntil(done: () -> Boolean) = awaitMain({ "on screen: ${texts()}" }, done)

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun root(): SemanticsNode = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
        .first().semanticsOwner.unmergedRootSemanticsNode

    fun editTexts(): List<EditText> = views(activity.window.decorView).filterIsInstance<EditText>()

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotBlank() }

    fun shows(text: String) = texts().any { text in it }

    /** Focuses the focusable element holding [label] and presses the remote's select key. */
    fun select(label: String) {
        val start = nodes().firstOrNull { it.text() == label } ?: error("no '$label' on screen: ${texts()}")
        var node: SemanticsNode? = start
        while (node != null && node.config.getOrNull(SemanticsActions.RequestFocus) == null) node = node.parent
        checkNotNull(node) { "'$label' is in no focusable: " + generateSequence(start) { it.parent }.joinToString { it.config.toString() } }
        node.config[SemanticsActions.RequestFocus].action!!.invoke()
        idle()
        key(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    fun key(code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        idle()
    }
}

fun idleMain() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

/** Runs the main looper (frames, view-model coroutines, replies from the stand-ins) until [done] holds. */
fun awaitMain(what: () -> String = { "" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        idleMain()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out; ${what()}" }
        Thread.sleep(20)
    }
}
