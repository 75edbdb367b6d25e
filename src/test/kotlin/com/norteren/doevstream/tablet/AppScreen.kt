/*
 * Drives the app under Robolectric as a TV user would and reads back what it shows. AppScreen
 * keeps its own activity stack: start launches the first activity, open and follow push new ones,
 * and follow pops finished ones and delivers their results. Input goes to the topmost focusable
 * window, while reading collects every shown window's views and Compose semantics nodes. After
 * each action, settle advances the main looper and real time together so network replies land,
 * activity starts are followed and Compose layouts run. RealTimeAudioTrack makes playback advance
 * at the sample rate instead of at once.
 */
package com.norteren.doevstream.tablet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioTrack
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.media3.common.MimeTypes
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Plays the host's part for the app's running activities: D-pad keys, clicks on a label, typed text,
 * links and the passing of time; starts the activities the app starts and hands their results back,
 * as Android does; reads what the screen shows through the Compose semantics tree.
 */
class AppScreen(controller: ActivityController<out Activity>) {
    /** The app's activities, the top one last, each with the intent that started it for a result (or null). */
    private val stack = mutableListOf<Pair<ActivityController<out Activity>, Intent?>>(controller to null)
    /**
     * The top entry of the stack. It throws once close has emptied the stack.
     */
    val activity: Activity get() = stack.last().first.get()

    /** Every shown window's root view, the top one last (dialogs and popups are windows of their own). */
    private fun rootViews(): List<View> {
        // WindowManagerGlobal's private mViews list is read through reflection, since no public
        // call lists every window's root view.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Hidden windows are dropped. If none is shown, the top activity's decor view stands in so
        // the screen can still be read, or nothing when the stack is empty.
        return views.filterIsInstance<View>().filter { it.isShown }
            .ifEmpty { listOfNotNull(stack.lastOrNull()?.first?.get()?.window?.decorView) }
    }

    private fun views(): List<View> {
        val found = mutableListOf<View>()
        // Depth-first, parent before children, so the windows' top-last order is kept in the flat
        // list.
        fun walk(v: View) {
            found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        rootViews().forEach(::walk)
        return found
    }

    /**
     * Compose hosts its content in views that implement RootForTest, each giving access to one
     * semantics tree.
     */
    private fun composeRoots(): List<RootForTest> = views().filterIsInstance<RootForTest>()

    /** The native text fields the screens embed (their text is not in the semantics tree). */
    private fun editTexts(): List<EditText> = views().filterIsInstance<EditText>().filter { it.isShown }

    /** The merged semantics nodes of all windows, in drawing order. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        // Each tree is walked parent first. Nodes of a later window, such as a dialog, come after
        // the activity's.
        composeRoots().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.labels(): List<String> {
        val c = config
        // Text and ContentDescription are both lists. They are joined and blank entries dropped,
        // so a node holding only whitespace has no labels.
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
    fun text(): String = if (stack.isEmpty()) "(the app is closed)" else (nodes().mapNotNull { n ->
        val parts = n.labels() + listOfNotNull(n.editable?.let { "[$it]" })
        // A node with neither text nor focus makes no line, so layout containers add nothing.
        if (parts.isEmpty() && !n.focused) null
        else (if (n.focused) "> " else "  ") + parts.joinToString(" | ").ifEmpty { "(focused, no text)" }
    } + editTexts().map { (if (it.isFocused) "> " else "  ") + "[${it.text}] (${it.hint ?: ""})" }).joinToString("\n")

    /**
     * Substring match over semantics labels and over each native field's text or hint.
     */
    fun has(label: String) = nodes().any { n -> n.labels().any { it.contains(label) } } ||
        editTexts().any { label in it.text.toString() || label in (it.hint ?: "").toString() }

    /** Presses [name] ([holdMs]: held down that long, a long press) on the window that has focus, the top one. */
    fun key(name: String, holdMs: Long = 0) {
        // Takes "DPAD_DOWN" or "KEYCODE_DPAD_DOWN". Any other name maps to KEYCODE_UNKNOWN and is
        // rejected.
        val code = KeyEvent.keyCodeFromString(if (name.startsWith("KEYCODE_")) name else "KEYCODE_$name")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
        // Windows flagged FLAG_NOT_FOCUSABLE are skipped, and the last remaining one, the top,
        // takes the key. A window without WindowManager.LayoutParams counts as focusable.
        val window = rootViews().lastOrNull { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
            ?: error("the app is closed")
        val now = SystemClock.uptimeMillis()
        // Down and up share one downTime. The up event's time is read after the hold, so with
        // holdMs = 800 the app sees the key held 800 ms on the looper's clock.
        window.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
        if (holdMs > 0) waitMs(holdMs)
        window.dispatchKeyEvent(KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0))
        settle()
    }

    /**
     * Opens [uri] as a link the user follows: the running activity that answers it gets it
     * (onNewIntent), else the app starts with it.
     */
    fun open(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val answers = appActivity(intent) ?: error("nothing in the app opens $uri")
        // The newest instance of the class the link resolves to receives onNewIntent. Otherwise a
        // new one goes on top with no request intent, since no result is awaited.
        val running = stack.lastOrNull { it.first.get().javaClass == answers }
        if (running != null) running.first.newIntent(intent) else stack += launch(intent) to null
        settle()
    }

    /**
     * Clicks the element showing [label] exactly, or else the first that contains it; a native
     * text field whose hint shows [label] takes the focus instead.
     */
    fun click(label: String) {
        // An exact hint match wins over a hint that merely contains the label. A matched field is
        // only focused, not clicked.
        val field = editTexts().firstOrNull { it.hint?.toString() == label }
            ?: editTexts().firstOrNull { label in (it.hint ?: "").toString() }
        if (field != null) {
            field.requestFocus()
            return settle()
        }
        val all = nodes()
        // An exact label wins over containment. "K" hits the profile badge, not a label like "Kids
        // Movies" that contains it.
        val node = all.firstOrNull { n -> n.labels().any { it == label } }
            ?: all.firstOrNull { n -> n.labels().any { it.contains(label) } }
            ?: error("nothing on screen shows \"$label\"")
        var target: SemanticsNode? = node
        // Climbs from the matched node to the nearest ancestor with OnClick, since the text often
        // sits on a child of the clickable element.
        while (target != null && SemanticsActions.OnClick !in target.config) target = target.parent
        val action = target?.config?.get(SemanticsActions.OnClick)?.action
        if (action != null) {
            action()
            return settle()
        }
        // A D-pad-only element: focus it, then press select as the remote does.
        var focusable: SemanticsNode? = node
        // Climbs to the nearest node that can take focus and focuses it. The settle lets focus
        // land before select is pressed.
        while (focusable != null && SemanticsActions.RequestFocus !in focusable.config) focusable = focusable.parent
        focusable?.config?.get(SemanticsActions.RequestFocus)?.action?.invoke() ?: error("\"$label\" cannot be clicked")
        settle()
        key("DPAD_CENTER")
    }

    /** Types into the focused text field, or else into the only one on screen. */
    fun type(text: String) {
        val native = editTexts()
        // A focused native field wins, else the only one on screen. setText replaces the whole
        // content rather than appending.
        val nativeField = native.firstOrNull { it.isFocused } ?: native.singleOrNull()
        if (nativeField != null) {
            nativeField.setText(text)
            return settle()
        }
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        // Compose fields are the nodes with SetText: the focused one, else the only one, else the
        // call fails.
        val field = fields.firstOrNull { it.focused } ?: fields.singleOrNull() ?: error("no focused text field")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Presses the on-screen keyboard's action key (Next, Done, Go...) for the focused native field. */
    fun ime() {
        val field = editTexts().firstOrNull { it.isFocused } ?: error("no focused text field")
        // imeOptions masked to its action bits (for example IME_ACTION_DONE) is sent as if the
        // keyboard's action key was pressed.
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
    }

    /** Lets [ms] pass on the main looper's clock and in real time, so network calls can answer. */
    fun waitMs(ms: Long) {
        var left = ms
        while (left > 0) {
            // Steps of at most 50 ms, so 120 ms runs as 50, 50, 20. Each step sleeps in real time,
            // so stub servers on other threads can answer, and advances the looper clock by the
            // same amount.
            val step = minOf(left, 50L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // Activity starts and finishes are followed every step, so a started screen is on the
            // stack before the next input.
            follow()
            // Robolectric draws nothing, so the layout pass a draw runs (lazy lists compose their items in it) runs here.
            views().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            left -= step
        }
    }

    /** Waits up to [timeoutMs] for [label] to show; true when it did. */
    fun waitFor(label: String, timeoutMs: Long = 10_000): Boolean {
        var waited = 0L
        // Checks before each 100 ms wait. With timeoutMs = 1000 it checks 11 times, at 0 through
        // 1000 ms, then gives false.
        while (!has(label)) {
            if (waited >= timeoutMs) return false
            waitMs(100)
            waited += 100
        }
        return true
    }

    fun shot(file: File) {
        // Only the top activity's window is captured. Dialogs are windows of their own and are not
        // in this bitmap.
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Rendered as the screen renders it (hardware): on a software canvas the glass blur takes a
        // RenderScript path Robolectric lacks.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
        var copied: Int? = null
        PixelCopy.request(activity.window, bitmap, { copied = it }, Handler(Looper.getMainLooper()))
        // The callback is posted to the main looper, so only waitMs advancing that looper lets
        // copied be set.
        while (copied == null) waitMs(10)
        check(copied == PixelCopy.SUCCESS) { "screenshot failed ($copied)" }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Every action ends with 300 ms for the app to react before the next step or read.
     */
    private fun settle() = waitMs(300)

    /**
     * Android's part when the top activity starts another or finishes: an activity of the app is
     * started over it (one outside the app is printed), and a finished one goes, handing its result
     * to the one that asked for it.
     */
    private fun follow() {
        // Handles at most one start or finish per call. waitMs calls it on every step, so chains
        // unfold over successive steps.
        if (stack.isEmpty()) return
        // Taking the next started intent removes it from the shadow's queue, so each start is
        // followed once.
        val started = shadowOf(activity).nextStartedActivityForResult
        // An intent no app activity resolves is only printed with its extras, and the stack is
        // left as it was.
        if (started != null && appActivity(started.intent) == null) {
            val extras = started.intent.extras?.let { b -> b.keySet().joinToString { "$it=${b.get(it)}" } }
            println("(opens outside the app: ${started.intent} ${extras.orEmpty()})")
        } else if (started != null) {
            val below = stack.last().first.pause()
            // The request intent is kept only for a requestCode of 0 or more, that is a start for
            // a result. A plain start has a negative code and nothing is handed back.
            stack += launch(started.intent) to started.intent.takeIf { started.requestCode >= 0 }
            // The activity below is stopped and its decor view hidden, so rootViews, which keeps
            // only shown views, no longer reads it or sends it keys.
            below.stop().get().window.decorView.visibility = View.INVISIBLE
        } else if (activity.isFinishing) {
            // The finished activity is popped and paused. The one below restarts, gets the result
            // it asked for before it resumes, and becomes top-resumed again. Only then is the
            // finished one stopped and destroyed.
            val (done, request) = stack.removeLast()
            done.pause()
            stack.lastOrNull()?.first?.let { below ->
                below.restart()
                if (request != null) {
                    shadowOf(below.get()).receiveResult(request, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
                }
                below.resume().visible().topActivityResumed(true)
            }
            done.stop().destroy()
        }
    }

    /**
     * Destroys the activities, as leaving the app does, and runs the frame they left pending:
     * Compose's main dispatcher would otherwise wait for ever on a frame the next test's reset drops.
     */
    fun close() {
        // The top activity is still resumed, so it is paused and stopped first. The others were
        // already stopped by follow and are only destroyed.
        stack.removeLastOrNull()?.first?.pause()?.stop()?.destroy()
        while (stack.isNotEmpty()) stack.removeLast().first.destroy()
        settle()
    }

    companion object {
        /** The app's activity [intent] resolves to in the manifest, or null. */
        @Suppress("UNCHECKED_CAST")
        private fun appActivity(intent: Intent): Class<out Activity>? {
            val context = RuntimeEnvironment.getApplication()
            // A copy restricted to the app's package, so only the app's own activities answer. The
            // first match is taken.
            val info = context.packageManager.queryIntentActivities(Intent(intent).setPackage(context.packageName), 0)
                .firstOrNull()?.activityInfo ?: return null
            return Class.forName(info.name) as Class<out Activity>
        }

        private fun launch(intent: Intent) =
            Robolectric.buildActivity(appActivity(intent) ?: error("no activity in the manifest answers $intent"), intent).setup()

        /**
         * Starts the activity [intent] resolves to in the manifest, as the launcher does, out of
         * touch mode like a TV, so D-pad focus shows. The device's decoders are the host's part:
         * the stand-in media (PCM WAV) goes through a pass-through one.
         */
        fun start(intent: Intent): AppScreen {
            // Touch mode off before launch, so the first screen shows D-pad focus from the start.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            // Frames run only as the clock advances: endless animations would keep an idle busy for ever.
            ShadowChoreographer.setPaused(true)
            val raw = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MimeTypes.AUDIO_RAW) }
            // Registers an audio/raw codec so media3's decoder lookup finds one, under the same
            // name the decoder below is added with.
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("host.raw.decoder").setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build(),
                ).build(),
            )
            // The decoder copies each input buffer to its output unchanged.
            ShadowMediaCodec.addDecoder("host.raw.decoder", ShadowMediaCodec.CodecConfig(102_400, 102_400) { i, o -> o.put(i) })
            return AppScreen(launch(intent))
        }
    }
}

/**
 * The device's audio output, which plays what it is given in real time (on the looper's clock):
 * Robolectric's own takes all at once, so a title would run to its end in one step.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    /**
     * The real AudioTrack, read for its sample rate.
     */
    @RealObject private lateinit var track: AudioTrack
    /**
     * The position reported to the app. It grows only while playing and returns to 0 on flush.
     */
    private var frames = 0L
    // While it plays, the clock time [frames] were counted at; -1 while paused.
    private var since = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        if (since >= 0) {
            val now = SystemClock.uptimeMillis()
            // It never plays more than it was given (an underrun holds it).
            frames = minOf(super.getPlaybackHeadPosition().toLong(), frames + (now - since) * track.sampleRate / 1000)
            // The count restarts at this read, so each interval is counted once.
            since = now
        }
        return frames.toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        // A second play while already playing keeps the running start. Only a paused track (since
        // -1) starts counting from now.
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        // Brings frames up to the moment of the pause before the clock stops, so the time played
        // until then is kept.
        getPlaybackHeadPosition()
        since = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        // Only the position is reset. A track that is playing keeps counting from its last read.
        frames = 0
    }
}
