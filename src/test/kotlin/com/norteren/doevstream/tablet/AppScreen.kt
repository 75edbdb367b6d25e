package com.norteren.doevstream.tablet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Plays the host's part for a running activity: D-pad keys, clicks on a label, typed text and the
 * passing of time, and reads what the screen shows through the Compose semantics tree.
 */
class AppScreen(private val controller: ActivityController<out Activity>) {
    val activity: Activity get() = controller.get()

    /** Every window's root view (dialogs and popups are windows of their own). */
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().filter { it.isAttachedToWindow }.ifEmpty { listOf(activity.window.decorView) }
    }

    private fun views(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        rootViews().forEach(::walk)
        return found
    }

    private fun composeRoots(): List<RootForTest> = views().filterIsInstance<RootForTest>()

    /** The native text fields the screens embed (their text is not in the semantics tree). */
    private fun editTexts(): List<EditText> = views().filterIsInstance<EditText>().filter { it.isShown }

    /** The merged semantics nodes of all windows, in drawing order. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        composeRoots().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.labels(): List<String> {
        val c = config
        val texts = if (SemanticsProperties.Text in c) c[SemanticsProperties.Text].map { it.text } else emptyList()
        val described = if (SemanticsProperties.ContentDescription in c) c[SemanticsProperties.ContentDescription] else emptyList()
        return (texts + described).filter { it.isNotBlank() }
    }

    private val SemanticsNode.editable: String?
        get() = if (SemanticsProperties.EditableText in config) config[SemanticsProperties.EditableText].text else null

    private val SemanticsNode.focused: Boolean
        get() = SemanticsProperties.Focused in config && config[SemanticsProperties.Focused]

    /**
     * One line a node that shows text, then one a native text field (`[text] (hint)`); the focused
     * element is marked with '>'.
     */
    fun text(): String = (nodes().mapNotNull { n ->
        val parts = n.labels() + listOfNotNull(n.editable?.let { "[$it]" })
        if (parts.isEmpty() && !n.focused) null
        else (if (n.focused) "> " else "  ") + parts.joinToString(" | ").ifEmpty { "(focused, no text)" }
    } + editTexts().map { (if (it.isFocused) "> " else "  ") + "[${it.text}] (${it.hint ?: ""})" }).joinToString("\n")

    fun has(label: String) = nodes().any { n -> n.labels().any { it.contains(label) } } ||
        editTexts().any { label in it.text.toString() || label in (it.hint ?: "").toString() }

    fun key(name: String) {
        val code = KeyEvent.keyCodeFromString(if (name.startsWith("KEYCODE_")) name else "KEYCODE_$name")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
        val now = SystemClock.uptimeMillis()
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
        settle()
    }

    /**
     * Clicks the element showing [label] exactly, or else the first that contains it; a native
     * text field whose hint shows [label] takes the focus instead.
     */
    fun click(label: String) {
        val field = editTexts().firstOrNull { it.hint?.toString() == label }
            ?: editTexts().firstOrNull { label in (it.hint ?: "").toString() }
        if (field != null) {
            field.requestFocus()
            return settle()
        }
        val all = nodes()
        val node = all.firstOrNull { n -> n.labels().any { it == label } }
            ?: all.firstOrNull { n -> n.labels().any { it.contains(label) } }
            ?: error("nothing on screen shows \"$label\"")
        var target: SemanticsNode? = node
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        val action = target?.config?.get(SemanticsActions.OnClick)?.action
        if (action != null) {
            action()
            return settle()
        }
        // A D-pad-only element: focus it, then press select as the remote does.
        var focusable: SemanticsNode? = node
        while (focusable != null && SemanticsActions.RequestFocus !in focusable.config) focusable = focusable.parent
        focusable?.config?.get(SemanticsActions.RequestFocus)?.action?.invoke() ?: error("\"$label\" cannot be clicked")
        settle()
        key("DPAD_CENTER")
    }

    /** Types into the focused text field, or else into the only one on screen. */
    fun type(text: String) {
        val native = editTexts()
        val nativeField = native.firstOrNull { it.isFocused } ?: native.singleOrNull()
        if (nativeField != null) {
            nativeField.setText(text)
            return settle()
        }
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        val field = fields.firstOrNull { it.focused } ?: fields.singleOrNull() ?: error("no focused text field")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Presses the on-screen keyboard's action key (Next, Done, Go...) for the focused native field. */
    fun ime() {
        val field = editTexts().firstOrNull { it.isFocused } ?: error("no focused text field")
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
    }

    /** Lets [ms] pass on the main looper's clock and in real time, so network calls can answer. */
    fun waitMs(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // Robolectric draws nothing, so the layout pass a draw runs (lazy lists compose their items in it) runs here.
            views().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            left -= step
        }
    }

    /** Waits up to [timeoutMs] for [label] to show; true when it did. */
    fun waitFor(label: String, timeoutMs: Long = 10_000): Boolean {
        var waited = 0L
        while (!has(label)) {
            if (waited >= timeoutMs) return false
            waitMs(100)
            waited += 100
        }
        return true
    }

    fun shot(file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Rendered as the screen renders it (hardware): on a software canvas the glass blur takes a
        // RenderScript path Robolectric lacks.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        var copied: Int? = null
        PixelCopy.request(activity.window, bitmap, { copied = it }, Handler(Looper.getMainLooper()))
        while (copied == null) waitMs(10)
        check(copied == PixelCopy.SUCCESS) { "screenshot failed ($copied)" }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun settle() = waitMs(300)

    /**
     * Destroys the activity, as leaving the app does, and runs the frame it left pending: Compose's
     * main dispatcher would otherwise wait for ever on a frame the next test's reset drops.
     */
    fun close() {
        controller.pause().stop().destroy()
        settle()
    }

    companion object {
        /**
         * Starts the activity [intent] resolves to in the manifest, as the launcher does, out of
         * touch mode like a TV, so D-pad focus shows.
         */
        fun start(intent: Intent): AppScreen {
            val context = RuntimeEnvironment.getApplication()
            val info = context.packageManager.queryIntentActivities(intent.setPackage(context.packageName), 0)
                .firstOrNull()?.activityInfo ?: error("no activity in the manifest answers $intent")
            @Suppress("UNCHECKED_CAST")
            val activity = Class.forName(info.name) as Class<out Activity>
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            // Frames run only as the clock advances: endless animations would keep an idle busy for ever.
            ShadowChoreographer.setPaused(true)
            return AppScreen(Robolectric.buildActivity(activity, intent).setup())
        }
    }
}
