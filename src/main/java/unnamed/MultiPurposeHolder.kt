/*
 * Bundles many unrelated roles into one class. The constructor that is used fixes the kind byte,
 * and that role decides what the three untyped fields source, extra and values hold. Each method
 * casts those fields to the types its role stored there, so a method only works on an instance
 * built by the matching constructor. For example, the segment constructor feeds getSize and
 * toString kind 0, the cue constructor feeds c, d, e and f, the bitmap constructor feeds generate,
 * and the TypedArray constructor feeds the style getters and recycle. get and set share extra and
 * values across threads, with source as the lock.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

// The kind byte selects which of the merged roles an instance plays.
class MultiPurposeHolder : qu5, n92, ir5, rg6 {
    /**
     * Set once by every constructor. toString switches on it for 0, 2 and 4 and uses the default
     * text for any other value.
     */
    @kotlin.jvm.JvmField
    val kind: Byte
    /**
     * source, extra and values are untyped slots whose meaning depends on kind. Every reader casts
     * them, so calling a method meant for another kind throws on the cast.
     */
    @kotlin.jvm.JvmField
    var source: Any? = null
    @kotlin.jvm.JvmField
    var extra: Any? = null
    @kotlin.jvm.JvmField
    var values: Any? = null

    /**
     * Walks the edges backwards through e, from the last to the first, so segments are prepended
     * with add(0, ...) and end up in input order. length sums d over consecutive edges of the same
     * mode and resets after each segment node is emitted. That node is placed at the edge where
     * the mode changes, where the chain starts, or where an ECI is needed.
     */
    constructor(encoder: fq, version: mf7, edge: y64?) {
        kind = 0
        extra = encoder
        values = ArrayList<z64>()
        val nodes = values as ArrayList<z64>
        var current = edge
        var length = 0
        var containsEci = false
        val eci = b84.ECI
        while (current != null) {
            val charsetIndex = current.c
            length += current.d
            val previous = current.e
            val mode = current.a
            // An ECI is needed for a first byte-mode edge with a non-zero charset index, or
            // whenever the charset index differs from the previous edge's.
            val needEci = mode == b84.BYTE && previous == null && charsetIndex != 0 ||
                previous != null && charsetIndex != previous.c
            if (needEci) {
                containsEci = true
            }
            if (previous == null || previous.a != mode || needEci) {
                nodes.add(0, z64(this, mode, current.b, charsetIndex, length))
                length = 0
            }
            if (needEci) {
                // Inserted after its segment node, so the ECI lands in front of that segment in
                // the final list.
                nodes.add(0, z64(this, eci, current.b, current.c, 0))
            }
            current = previous
        }
        val isGs1 = encoder.p
        val encoders = encoder.s as js1
        // With p set, an ECI node is put first when any ECI was emitted and the list doesn't
        // already start with one. FNC1_FIRST_POSITION then goes just after a leading ECI, or at
        // the front.
        if (isGs1) {
            val first = nodes[0]
            if (first != null && first.a != eci && containsEci) {
                nodes.add(0, z64(this, eci, 0, 0, 0))
            }
            val head = nodes[0]
            nodes.add(if (head.a == eci) 1 else 0, z64(this, b84.FNC1_FIRST_POSITION, 0, 0, 0))
        }
        var versionNumber = version.a
        var lowerLimit = 1
        var upperLimit = 26
        // A result of 0 keeps bounds 1..9, a result of 1 gives 10..26, and anything else gives
        // 27..40. The search below never leaves these bounds.
        val sizeClass = x86.A(if (versionNumber <= 9) 1 else if (versionNumber <= 26) 2 else 3)
        if (sizeClass != 0) {
            if (sizeClass != 1) {
                lowerLimit = 27
                upperLimit = 40
            } else {
                lowerLimit = 10
            }
        } else {
            upperLimit = 9
        }
        // Moves to the smallest version within the size class that still fits the encoded bits.
        val size = getSize(version)
        // The first loop raises the version until rp1.c accepts size at that version. The second
        // loop then lowers it while the next lower version still accepts size.
        while (versionNumber < upperLimit && !rp1.c(size, mf7.a(versionNumber), encoders)) {
            versionNumber++
        }
        while (versionNumber > lowerLimit && rp1.c(size, mf7.a(versionNumber - 1), encoders)) {
            versionNumber--
        }
        // source holds the chosen version object as returned by mf7.a.
        source = mf7.a(versionNumber)
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun obtain(defStyleAttr: Int, defStyleRes: Int, context: Context, set: AttributeSet?, attrs: IntArray): MultiPurposeHolder {
            // The TypedArray stays in source until recycle is called on this holder.
            return MultiPurposeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }
    }

    /**
     * Needs source and extra set by b first. The sample time is the adjuster's c plus b when c is
     * set, otherwise d(), and the offset is b, each read under the adjuster's lock. If either
     * value equals -9223372036854775807L, the payload is dropped.
     */
    override fun a(data: st4) {
        val adjuster = source as zs6
        val sampleTimeUs = synchronized(adjuster) {
            val lastUnadjusted = adjuster.c
            if (lastUnadjusted != -9223372036854775807L) lastUnadjusted + adjuster.b else adjuster.d()
        }
        val currentAdjuster = source as zs6
        val offsetUs = synchronized(currentAdjuster) {
            currentAdjuster.b
        }
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = values as e62
            // When the offset differs from the cached format's u, a copy with t set to the offset
            // replaces values and is sent to the track through g before any sample.
            if (offsetUs != format.u) {
                val builder = format.a()
                builder.t = offsetUs
                val updated = e62(builder)
                values = updated
                (extra as tx6).g(updated)
            }
            // The whole payload goes out as one sample with flags 1 and no extra offset.
            val sampleSize = data.a()
            (extra as tx6).e(sampleSize, data)
            (extra as tx6).a(sampleTimeUs, 1, sampleSize, 0, null)
        }
    }

    /**
     * Stores the adjuster in source. After calling a() and b() on the generator, it creates track
     * type 5 with the generator's d, keeps that track in extra and sends it the format from
     * values. This must run before a.
     */
    override fun b(adjuster: zs6, output: xw1, idGenerator: v07) {
        source = adjuster
        idGenerator.a()
        idGenerator.b()
        val track = output.t(idGenerator.d, 5)
        extra = track
        track.g(values as e62)
    }

    /**
     * bd7.b finds an index in the sorted times. An index equal to the array length, past the last
     * time, becomes -1.
     */
    override fun c(timeUs: Long): Int {
        val times = extra as LongArray
        val index = bd7.b(times, timeUs, false)
        if (index < times.size) {
            return index
        }
        return -1
    }

    /**
     * Returns the index-th sorted cue time. pk4.f checks that 0 ≤ index < f().
     */
    override fun d(index: Int): Long {
        val times = extra as LongArray
        pk4.f(index >= 0)
        pk4.f(index < times.size)
        return times[index]
    }

    /**
     * Collects the cues whose start ≤ timeUs < end, reading the interleaved times in source. Cues
     * whose e equals -3.4028235E38f are set apart, sorted with cf(26), and appended after the
     * others, rebuilt with e = -1, -2, ... in sorted order and f = 1. For example, two such cues
     * get e of -1.0 and -2.0.
     */
    override fun e(timeUs: Long): List<xy0> {
        val entries = values as List<*>
        val result = ArrayList<xy0>()
        val unpositioned = ArrayList<dl7>()
        for (index in 0 until entries.size) {
            val times = source as LongArray
            val startIndex = index * 2
            if (times[startIndex] <= timeUs) {
                if (timeUs < times[startIndex + 1]) {
                    val entry = entries[index] as dl7
                    val cue = entry.a
                    if (cue.e == -3.4028235E38f) {
                        unpositioned.add(entry)
                    } else {
                        result.add(cue)
                    }
                }
            }
        }
        Collections.sort(unpositioned, cf(26.toByte()))
        for (index in 0 until unpositioned.size) {
            val builder = unpositioned[index].a.a()
            builder.e = (-1 - index).toFloat()
            builder.f = 1
            result.add(builder.a())
        }
        return result
    }

    /**
     * Counts every start and end time, duplicates included, so two cues give 4.
     */
    override fun f(): Int {
        return (extra as LongArray).size
    }

    /**
     * Builds a kind-15 holder over the same owner with the prefix prepended to the key in source.
     * For example, prefix "a." on key "b" gives "a.b". b35 receives this holder.
     */
    fun withPrefix(prefix: String): MultiPurposeHolder {
        val key = prefix + (source as String)
        return MultiPurposeHolder(values as dr3, key, b35(this, 23.toByte()))
    }

    /**
     * Interleaves the literal pieces in values with one substitution per identifier. Id 1 inserts
     * representationId, and ids 2, 3 and 4 format number, bandwidth and time with that slot's
     * format string under Locale.US. Any other id inserts nothing. pieces needs one more entry
     * than identifiers, the last being the trailing literal. For example, pieces [a, b, c], ids
     * [1, 2], format %d and number 7 give a + id + b + 7 + c.
     */
    fun buildUri(bandwidth: Int, number: Long, time: Long, representationId: String): String {
        val formats = extra as ArrayList<*>
        val identifiers = source as ArrayList<*>
        val builder = StringBuilder()
        var index = 0
        while (true) {
            val size = identifiers.size
            val pieces = values as ArrayList<*>
            if (index >= size) {
                return builder.append(pieces[identifiers.size] as String).toString()
            }
            builder.append(pieces[index] as String)
            if ((identifiers[index] as Int) == 1) {
                builder.append(representationId)
            } else if ((identifiers[index] as Int) == 2) {
                builder.append(String.format(Locale.US, formats[index] as String, number))
            } else if ((identifiers[index] as Int) == 3) {
                builder.append(String.format(Locale.US, formats[index] as String, bandwidth))
            } else if ((identifiers[index] as Int) == 4) {
                builder.append(String.format(Locale.US, formats[index] as String, time))
            }
            index++
        }
    }

    /**
     * Quantizes the pixels into swatches using the filters. Then, for each target in order, it
     * picks the highest-scoring swatch whose saturation and lightness lie within the target's
     * outer bounds and whose color no earlier target took. The score adds the weighted closeness
     * of saturation and lightness to the target's middle values, plus the swatch's population
     * relative to the dominant swatch.
     */
    fun generate(): hs4 {
        val filters = extra as ArrayList<fs4>
        val original = source as Bitmap
        val width = original.width
        val area = original.height * width
        val scaleRatio = if (area > 12544) {
            // Scales only images larger than 12544 pixels in area. For example, 224×224 = 50176
            // gives sqrt(0.25) = 0.5, so the copy is 112×112.
            Math.sqrt(12544.0 / area)
        } else {
            -1.0
        }
        val bitmap = if (scaleRatio <= 0.0) {
            original
        } else {
            Bitmap.createScaledBitmap(original, Math.ceil(original.width * scaleRatio).toInt(),
                Math.ceil(original.height * scaleRatio).toInt(), false)
        }
        val scaledWidth = bitmap.width
        val scaledHeight = bitmap.height
        val pixels = IntArray(scaledWidth * scaledHeight)
        bitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)
        val filterArray: Array<fs4>? = if (filters.isEmpty()) null else filters.toTypedArray()
        val quantizer = rk0(pixels, filterArray)
        // Only the scaled copy is recycled; the bitmap held in source stays usable.
        if (bitmap !== original) {
            bitmap.recycle()
        }
        val swatches = quantizer.s as ArrayList<*>
        val targets = values as ArrayList<*>
        val palette = hs4(swatches, targets)
        val size = targets.size
        var index = 0
        var usedColors: SparseBooleanArray
        while (true) {
            usedColors = palette.c
            if (index >= size) {
                break
            }
            val target = targets[index] as bm6
            val weights = target.c
            val saturationTargets = target.a
            var weightSum = 0.0f
            // Normalizes the positive weights in place so they sum to 1. For example, 1, 1, 2
            // becomes 0.25, 0.25, 0.5. The target's own array is written, and an all-zero set is
            // left as is.
            for (weight in weights) {
                if (weight > 0.0f) {
                    weightSum += weight
                }
            }
            if (weightSum != 0.0f) {
                for (w in weights.indices) {
                    val weight = weights[w]
                    if (weight > 0.0f) {
                        weights[w] = weight / weightSum
                    }
                }
            }
            val allSwatches = palette.a
            val swatchCount = allSwatches.size
            var bestScore = 0.0f
            var best: gs4? = null
            for (s in 0 until swatchCount) {
                val swatch = allSwatches[s] as gs4
                val hsl = swatch.b()
                val saturation = hsl[1]
                val lightnessTargets = target.b
                if (saturation >= saturationTargets[0] && saturation <= saturationTargets[2]) {
                    val lightness = hsl[2]
                    if (lightness >= lightnessTargets[0] && lightness <= lightnessTargets[2] && !usedColors.get(swatch.d)) {
                        val swatchHsl = swatch.b()
                        val dominant = palette.d
                        // Without a dominant swatch, the population is divided by 1.
                        val maxPopulation = if (dominant != null) dominant.e else 1
                        val targetWeights = target.c
                        val saturationWeight = targetWeights[0]
                        val saturationScore = if (saturationWeight > 0.0f) (1.0f - Math.abs(swatchHsl[1] - saturationTargets[1])) * saturationWeight else 0.0f
                        val lightnessWeight = targetWeights[1]
                        val lightnessScore = if (lightnessWeight > 0.0f) (1.0f - Math.abs(swatchHsl[2] - lightnessTargets[1])) * lightnessWeight else 0.0f
                        val populationWeight = targetWeights[2]
                        val score = saturationScore + lightnessScore +
                            (if (populationWeight > 0.0f) swatch.e.toFloat() / maxPopulation * populationWeight else 0.0f)
                        // On equal scores the earlier swatch stays. A target with no eligible
                        // swatch is still stored, mapped to null.
                        if (best == null || score > bestScore) {
                            best = swatch
                            bestScore = score
                        }
                    }
                }
            }
            if (best != null) {
                // Marking the chosen color keeps later targets from picking it.
                usedColors.append(best.d, true)
            }
            palette.b.put(target, best)
            index++
        }
        // The used set is cleared once all targets are matched, so it only constrains this single
        // pass.
        usedColors.clear()
        return palette
    }

    // The value for the thread wr6.a is kept in extra; other threads use the map in values.
    fun get(): Any? {
        // Other threads read their id from the current map snapshot without taking the lock. A
        // missing id gives null.
        val threadId = mh4.q()
        if (threadId == wr6.a) {
            return extra
        }
        val map = (values as AtomicReference<*>).get() as sr6
        val index = map.a(threadId)
        if (index >= 0) {
            return map.c[index]
        }
        return null
    }

    /**
     * Replaces the placeholder in values with the result view at the same child index, reusing its
     * layout params, makes it visible and hands it to the controller's p.h. Without layout params
     * nothing is swapped and CoroutineErrors.l is called.
     */
    override fun k(result: Any?) {
        val view = result as View
        val parent = source as ViewGroup
        val placeholder = values as View
        val layoutParams = placeholder.layoutParams
        if (layoutParams != null) {
            view.id = 2131362025
            view.layoutParams = layoutParams
            val indexOfChild = parent.indexOfChild(placeholder)
            parent.removeView(placeholder)
            parent.addView(view, indexOfChild)
            view.visibility = View.VISIBLE
            (extra as a15).p.h(view, true)
            return
        }
        CoroutineErrors.l("The media route button placeholder missing layout params.")
    }

    /**
     * Resolves the resource id through g10.J with the stored context first. It falls back to the
     * TypedArray's own lookup when the attribute is absent, its id is 0, or g10.J gives null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = source as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList = g10.J(values as Context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * Unlike getColorStateList, a non-zero id returns qy2.v's result as is, without falling back.
     */
    fun getDrawable(index: Int): Drawable? {
        val array = source as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                return qy2.v(values as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * The TypedValue is created on first use and reused through extra. Returns null when the
     * attribute has no resource id or the context is restricted.
     */
    fun getFont(index: Int, style: Int, callback: ll?): Typeface? {
        val resourceId = (source as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            var typedValue = extra as TypedValue?
            if (typedValue == null) {
                typedValue = TypedValue()
                extra = typedValue
            }
            val context = values as Context
            if (!context.isRestricted) {
                return lm5.a(context, resourceId, typedValue, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * Adds up the bits of each segment: 4 for the mode plus the count width from mode.a(version),
     * plus data bits by ordinal. Ordinal 1 takes 10 per three characters and 4 or 7 for a
     * remainder of 1 or 2. Ordinal 2 takes 11 per pair and 6 for an odd one. Ordinal 4 takes 8 per
     * unit of node.a(), and ordinal 6 takes 13 per character. Ordinal 5 totals the count width
     * plus 12. For example, ordinal 1 with length 8 and count width 10 gives 4+10+20+7 = 41.
     */
    fun getSize(version: mf7): Int {
        var size = 0
        for (node in values as ArrayList<z64>) {
            val length = node.d
            val mode = node.a
            val countBits = mode.a(version)
            var bits = countBits + 4
            val ordinal = mode.ordinal
            var remainderBits = 4
            if (ordinal != 1) {
                var oddBits = 6
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal == 6) {
                                bits += length * 13
                            }
                        } else {
                            bits = countBits + 12
                        }
                    } else {
                        bits += node.a() * 8
                    }
                } else {
                    val pairBits = length / 2 * 11 + bits
                    if (length % 2 != 1) {
                        oddBits = 0
                    }
                    bits = pairBits + oddBits
                }
            } else {
                val tripleBits = length / 3 * 10 + bits
                val remainder = length % 3
                if (remainder != 1) {
                    remainderBits = if (remainder == 2) 7 else 0
                }
                bits = tripleBits + remainderBits
            }
            size += bits
        }
        return size
    }

    /**
     * Compares by identity, not equals. The result is false only when this holder and every parent
     * reached through source still hold the same object as the gc6 value.
     */
    fun hasChanged(): Boolean {
        if ((values as gc6).value === extra) {
            val parent = source as MultiPurposeHolder?
            if (parent == null || !parent.hasChanged()) {
                return false
            }
        }
        return true
    }

    /**
     * Reads the string stored under the key in values by running a store task through bq7.Q with
     * the store's r, then decodes it with the qc7 serializer. A missing entry throws
     * IllegalStateException.
     */
    suspend fun load(): Any? {
        val key = values as String
        val store = extra as zy2
        val stored = bq7.Q(store.r as nx0, xi6(store, key, null, 0.toByte())) as String?
        if (stored == null) {
            throw IllegalStateException("No entry with the key $key")
        }
        return (source as w13).b(qc7.Companion.serializer() as h83, stored)
    }

    fun recycle() {
        (source as TypedArray).recycle()
    }

    /**
     * Encodes the session with the same serializer and writes it under the same key, so load can
     * read it back.
     */
    suspend fun save(session: qc7) {
        val store = extra as zy2
        val key = values as String
        val encoded = (source as w13).d(qc7.Companion.serializer() as h83, session)
        bq7.Q(store.r as nx0, us(store, key, encoded, null, 5.toByte()))
    }

    /**
     * Kind 0 joins segments with commas. Kind 2 prints the name, then every value in the chain
     * starting from the head's r. Kind 4 prints each of uri, action and mime type that is
     * non-null.
     */
    override fun toString(): String {
        when (kind.toInt()) {
            0 -> {
                val builder = StringBuilder()
                var previous: z64? = null
                for (node in values as ArrayList<z64>) {
                    if (previous != null) {
                        builder.append(",")
                    }
                    builder.append(node.toString())
                    previous = node
                }
                return builder.toString()
            }
            2 -> {
                val builder = StringBuilder(32)
                builder.append(values as String)
                builder.append('{')
                var holder = (source as zy2).r as zy2?
                var separator = ""
                while (holder != null) {
                    val value = holder.q
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // Wrapping the value in a one-element array lets deepToString expand any
                        // array type; the outer brackets are then cut off.
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    holder = holder.r as zy2?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            4 -> {
                val mimeType = extra as String?
                val action = source as String?
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = values as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                return builder.append(" }").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * The owning thread writes extra with no lock. Other threads lock on source and update their
     * slot in place when their id exists. Otherwise they swap in the map returned by b.
     */
    fun set(value: Any?) {
        val threadId = mh4.q()
        if (threadId == wr6.a) {
            extra = value
            return
        }
        synchronized(source as Any) {
            val map = (values as AtomicReference<sr6>).get()
            val index = map.a(threadId)
            if (index >= 0) {
                map.c[index] = value
                return
            }
            (values as AtomicReference<sr6>).set(map.b(threadId, value))
        }
    }

    /**
     * Removes extra from the list under the key. The list is stored back with n only when entries
     * remain.
     */
    fun unregister() {
        val map = values as bd4
        val key = source as String
        val list = map.l(key) as MutableList<Any?>?
        if (list != null) {
            list.remove(extra as q72)
        }
        if (list != null && !list.isEmpty()) {
            map.n(key, list)
        }
    }

    /**
     * On failure the placeholder stays and is hidden.
     */
    override fun w(e: Throwable) {
        (values as View).visibility = View.GONE
    }

    /**
     * The factory runs immediately, so extra is built from the owner during construction.
     */
    constructor(owner: dr3, key: String?, factory: t72) {
        kind = 15
        values = owner
        source = key
        extra = factory.invoke(owner)
    }

    constructor(primary: ie1?, secondary: vh5?) {
        kind = 6
        values = primary
        source = secondary
        extra = ConcurrentHashMap<Any?, Any?>()
    }

    constructor(config: mf5?) {
        kind = 5
        values = ep(0)
        source = rk0(1.toByte())
        extra = lg3(this, config, 5.toByte())
    }

    /**
     * Stores start and end times interleaved in source, at index*2 and index*2+1, in cue order. A
     * sorted copy of all of them goes in extra for c, d and f.
     */
    constructor(cues: ArrayList<*>) {
        kind = 23
        values = Collections.unmodifiableList(ArrayList(cues))
        source = LongArray(cues.size * 2)
        for (index in 0 until cues.size) {
            val entry = cues[index] as dl7
            val startIndex = index * 2
            val times = source as LongArray
            times[startIndex] = entry.b
            times[startIndex + 1] = entry.c
        }
        val times = source as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        extra = sorted
        Arrays.sort(sorted)
    }

    constructor(owner: rw2, methods: Array<Method>?, method: Method?) {
        kind = 21
        values = owner
        source = methods
        extra = method
    }

    constructor(owner: uh0, items: List<*>, parent: MultiPurposeHolder?) {
        kind = 10
        values = owner
        source = items
        extra = parent
    }

    constructor(context: Context?, array: TypedArray?) {
        kind = 17
        values = context
        source = array
    }

    /**
     * Kind 8 builds a format from video/mp2t and the key. Kind 13 sets up keyed storage for load
     * and save. Any other kind starts a chain whose head sits in both source and extra.
     */
    constructor(key: String?, kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            8 -> {
                val builder = d62()
                builder.n = u64.p("video/mp2t")
                builder.o = u64.p(key)
                values = e62(builder)
            }
            13 -> {
                val settings = aa4.g()
                val json = e16.a
                values = key
                source = json
                // Moves a value saved under the default key to the custom key.
                if (key!! != "session") {
                    val legacy = settings.E("session")
                    val current = settings.E(key)
                    if (legacy != null && current == null) {
                        settings.H(key, legacy)
                        settings.I("session")
                    }
                }
                val dispatcher = fw0.a
                extra = zy2(settings, dispatcher, 24.toByte())
            }
            else -> {
                val head = zy2(8.toByte(), false)
                source = head
                extra = head
                values = key
            }
        }
    }

    /**
     * Kind 14 prepares the thread-keyed storage for get and set, with a fresh object in source as
     * the lock. Kinds not listed get a random UUID passed to nw5.l, nb4.f and an empty list.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            11 -> values = bd4()
            14 -> {
                values = AtomicReference(o77.q)
                source = Any()
            }
            16 -> values = vs3(8)
            19 -> {
                values = WeakHashMap<Any?, Any?>()
                source = WeakHashMap<Any?, Any?>()
                extra = WeakHashMap<Any?, Any?>()
            }
            else -> {
                val boundary = UUID.randomUUID().toString()
                source = nw5.l(boundary)
                extra = nb4.f
                values = ArrayList<Any?>()
            }
        }
    }

    constructor(owner: v87, parent: MultiPurposeHolder?) {
        kind = 18
        values = owner
        source = parent
        extra = owner.p
    }

    constructor(store: fi7?) {
        kind = 22
        bb0.h(Arrays.copyOf(arrayOf<ds4>(), 0))
        values = store
        source = "androidx.navigation.NavControllerViewModel"
        val initializer = i16(this, 20.toByte())
        extra = jj6(initializer)
    }

    /**
     * The caller supplies the kind and the fields in the order values, source, extra.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        values = first
        source = second
        extra = third
    }

    /**
     * Rejects a recycled bitmap. It then starts with the single filter hs4.e and the six bm6
     * targets, which generate matches in this order.
     */
    constructor(bitmap: Bitmap) {
        kind = 7
        val targets = ArrayList<Any?>()
        values = targets
        val filters = ArrayList<Any?>()
        extra = filters
        if (bitmap.isRecycled) {
            CoroutineErrors.k("Bitmap is not valid")
            throw NullPointerException()
        }
        filters.add(hs4.e)
        source = bitmap
        targets.add(bm6.d)
        targets.add(bm6.e)
        targets.add(bm6.f)
        targets.add(bm6.g)
        targets.add(bm6.h)
        targets.add(bm6.i)
    }

    /**
     * Kind 9: k uses these to swap the placeholder for the result, and w hides the placeholder.
     */
    constructor(controller: a15?, placeholder: View?, parent: ViewGroup?) {
        kind = 9
        extra = controller
        values = placeholder
        source = parent
    }
}
