/*
 * Gathers unrelated top-level helpers that share a few fields and call each other in chains.
 * parseAudioSpecificConfig reads an AAC AudioSpecificConfig, calling parseSamplingFrequency and
 * indexing the samplingRates and channelConfigs tables. createTypeInfo, createTypeProjection,
 * adjustVariance, createKType, getTypeParameters2 and getKClassOfVariable recurse into one another
 * to turn java.lang.reflect types into y36 and j02 values. delayNanos passes through toDelayNanos
 * to delayCoroutine, which schedules on the dispatcher from getDispatcherOrDefault. Other helpers
 * copy Parcelables, render Drawables to Bitmaps, cache an AudioManager, and keep objects through
 * z92's O and j0 calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.GenericArrayType
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Arrays
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

var imageVector: kr2? = null

val tagTwenty = io0(20)

val tagTwentyOne = io0(21)

val cornerFullShape = u16.CornerFull

val scrimColor = al0.Scrim

val defaultInstance = si1()

/**
 * Indexed by the sampling frequency index read in parseSamplingFrequency; it has 13 entries, so
 * only indices 0 to 12 are valid, e.g. index 3 gives 48000 and index 4 gives 44100.
 */
val samplingRates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

/**
 * Cache read and written only inside the synchronized getAudioManager; its off-main-thread branch
 * returns whatever the executor task left here.
 */
var audioManager: AudioManager? = null

/**
 * Maps a channel configuration value to a channel count, with 16 entries for indices 0 to 15; -1
 * marks values that parseAudioSpecificConfig rejects, e.g. 7 maps to 8 channels while 8 maps to
 * -1.
 */
val channelConfigs = intArrayOf(0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1)

/**
 * Returns false for any node whose name is not in n40.d. A listed node is accepted outright when
 * jk0.I0(n40.c, pd1.c(z)) holds and z.G() is empty. Otherwise it must pass ib3.z and have at least
 * one child for which this check succeeds recursively, so a node with no children fails.
 */
fun isAllowedTree(z: z80): Boolean
{
    if (n40.d.contains(z.name))
    {
        if (!jk0.I0(n40.c, pd1.c(z)) || !z.G().isEmpty())
        {
            if (!ib3.z(z))
            {
                return false
            }

            val children = z.l()

            if (children.isEmpty())
            {
                return false
            }

            // allowed as soon as one child is allowed
            for (child in children)
            {
                if (isAllowedTree(child as z80))
                {
                    return true
                }
            }

            return false
        }

        return true
    }

    return false
}

fun flushPending(ze: ze3)
{
    nv.W(ze).F()
}

fun createSource(
    ui: ui3,
    j: j20,
    hq: hq4
): f84 =
    qi3(
        ui,
        j,
        hq
    )

fun withModifier(f1: f84, t: t72): f84 =
    f1.d(
        go4(
            t
        )
    )

/**
 * Reads an MPEG-4 AudioSpecificConfig in field order and returns an f with the sampling rate in b,
 * the channel count in c and the string s in a. With z false only the object type, frequency,
 * channel configuration and SBR/PS extension are read, and no support checks run. With z true the
 * GASpecificConfig flags are also consumed, and unsupported object types, epConfig 2 or 3 and
 * channel configuration 0 raise exceptions.
 */
@Throws(zt4::class)
fun parseAudioSpecificConfig(
    qc: qc0,
    z: Boolean
): f
{
    // Object type 31 is the escape value: the real type is 32 plus the next six-bit value, e.g. an
    // escape followed by 4 gives 36.
    var g = qc.g(5)

    if (g == 31)
    {
        g = qc.g(6) + 32
    }

    var y = parseSamplingFrequency(qc)
    val g2 = qc.g(4)

    // s is built from the first object type, before the SBR/PS branch below can replace g, so an
    // SBR stream keeps 5 here.
    val s = x86.i(
        g, "mp4a.40."
    )

    var g1 = g2

    // Types 5 and 29 carry an explicit extension: the second frequency read overwrites y and the
    // object type is read again. The returned rate is therefore the extension rate, and later
    // checks see the core type.
    if (g == 5 || g == 29)
    {
        y = parseSamplingFrequency(qc)
        g = qc.g(5)

        if (g == 31)
        {
            g = qc.g(6) + 32
        }

        // For type 22 a further 4-bit value replaces the channel configuration used for the table
        // lookup.
        if (g == 22)
        {
            g1 = qc.g(4)
        }
    }

    if (z)
    {
        // Accepted object types are 1 to 4, 6, 7, 17 and 19 to 23; any other type throws zt4.
        if (g != 1 && g != 2 && g != 3 && g != 4 && g != 6 && g != 7 && g != 17)
        {
            when (g)
            {
                19, 20, 21, 22, 23 ->
                {
                }

                else ->
                {
                    throw zt4.d("Unsupported audio object type: $g")
                }
            }
        }

        // A set frameLengthFlag is only logged, not rejected.
        if (qc.f())
        {
            g21.W(
                "AacUtil", "Unexpected frameLengthFlag = 1"
            )
        }

        // A set dependsOnCoreCoder flag means a 14-bit core coder delay follows, which is skipped.
        if (qc.f())
        {
            qc.o(14)
        }

        // extensionFlag is read here but acted on only after the channel configuration check and
        // the layer field for types 6 and 20.
        val f1 = qc.f()

        // Channel configuration 0 defers the layout to a program config element, which is not read
        // here, so it throws.
        if (g1 == 0)
        {
            throw UnsupportedOperationException()
        }

        if (g == 6 || g == 20)
        {
            qc.o(3)
        }

        if (f1)
        {
            if (g == 22)
            {
                qc.o(16)
            }

            if (g == 17 || g == 19 || g == 20 || g == 23)
            {
                qc.o(3)
            }

            qc.o(1)
        }

        // For the error-resilient types 17 and 19 to 23 an epConfig value follows; 0 and 1 pass,
        // while 2 and 3 throw.
        when (g)
        {
            17, 19, 20, 21, 22, 23 ->
            {
                val g3 = qc.g(2)

                if (g3 == 2 || g3 == 3)
                {
                    throw zt4.d("Unsupported epConfig: $g3")
                }
            }
        }
    }

    // Runs in both modes; with z false, configuration 0 yields 0 channels instead of throwing.
    val i = channelConfigs[g1]

    if (i == -1)
    {
        throw zt4.a(null, null)
    }

    val result = f()

    result.b = y
    result.c = i
    result.a = s

    return result
}

/**
 * Reads the first int of the stream to build pw, then reads one further int for each step of pw's
 * iterator. The values are returned in an e40 after being copied into a fresh array. If the stream
 * ends early, the IOException thrown by DataInputStream.readInt propagates.
 */
@Throws(IOException::class)
fun readIntList(stream: InputStream): e40
{
    val stream1 = DataInputStream(stream)

    val pw = rw2(
        1, stream1.readInt(), 1
    )

    val list = ArrayList<Int>(
        kk0.p(
            pw, 10
        )
    )

    val iterator = pw.iterator()

    while ((iterator as qw2).r)
    {
        (iterator as jw2).nextInt()
        list.add(stream1.readInt())
    }

    val is1 = jk0.x1(list)
    val is2 = Arrays.copyOf(is1, is1.size)

    return e40(
        Arrays.copyOf(
            is2, is2.size
        )
    )
}

/**
 * Creates the eu2 only when z.O() yields the jp0.a marker, handing the new instance to z.j0;
 * otherwise the object O() returned is reused. In both cases eu.a(z, 0) runs on every call.
 */
fun rememberHolder(s: String, kp: kp0, i: Int): eu2
{
    val z = kp as z92

    var o = z.O()

    if (o === jp0.a)
    {
        o = eu2(
        )

        z.j0(o)
    }

    val eu = o as eu2

    eu.a(
        z, 0
    )

    return eu
}

/**
 * Clamps f1 to 0..1 and scales it to 0..255 with rounding, e.g. 0.5 gives round(127.5) = 128 and
 * 1.7 gives 255. NaN leaves the paint's alpha untouched.
 */
fun setPaintAlpha(paint: TextPaint, f1: Float)
{
    var v = f1

    if (!v.isNaN())
    {
        if (v < 0.0f)
        {
            v = 0.0f
        }

        if (v > 1.0f)
        {
            v = 1.0f
        }

        paint.alpha = Math.round(v * 255.0F)
    }
}

/**
 * Sums the elevation of every View ancestor, stopping at the first parent that is not a View, e.g.
 * parents at 4 and 2 give 6. It runs only when jv.q.b is non-null with a set. jv.v() is called
 * only when the sum differs from the stored q.l, so repeated calls on an unchanged hierarchy do
 * nothing.
 */
fun updateElevation(
    view: View,
    jv: jv3
)
{
    val b = jv.q.b

    if (b != null && b.a)
    {
        var parent: ViewParent? = view.parent
        var f1 = 0.0F

        while (parent is View)
        {
            f1 += parent.elevation

            parent = parent.parent
        }

        val q = jv.q

        if (q.l != f1)
        {
            q.l = f1

            jv.v()
        }
    }
}

/**
 * True when bs1 is a byte-by-byte prefix of bs. A null bs1, or one longer than bs, gives false; an
 * empty bs1 gives true.
 */
fun startsWith(bs: ByteArray, bs1: ByteArray?): Boolean
{
    if (bs1 != null && bs.size >= bs1.size)
    {
        for (i in bs1.indices)
        {
            val b = bs[i]
            if (b != bs1[i])
                return false
        }

        return true
    }

    return false
}

/**
 * Non-positive inputs become 0, which delayCoroutine treats as no wait.
 */
fun toDelayNanos(l1: Long): Long
{
    val q = em1.q

    if (l1 > 0L)
    {
        // 999999 ns are added first so that a partial unit rounds up
        return  em1.d(
                    em1.g(
                        l1, g10.Q0(
                            999999L, im1.NANOSECONDS
                        )
                    )
                )
    }
    else
    {
        return 0L
    }
}

/**
 * Rebuilds y so that every argument projection with a non-null b becomes an OUT projection, while
 * those with a null b stay unchanged, and passes true as createKType's flag. When the rebuilt type
 * differs from y, the result is a j02 joining y and the rebuilt type. Array types from
 * createTypeInfo go through here.
 */
fun adjustVariance(
    y: y36,
    type: Type
): j02
{
    val aw = aw0(
        type, 3
    )

    val i1 = y

    val q = i1.q
    val r = i1.r

    val list = ArrayList<p83>(
        kk0.p(
            r, 10
        )
    )

    for (p in r)
    {
        val b = p.b
        list.add((if (b == null) p else p83(b, t83.OUT)))
    }

    val y1 = createKType(
        type, q, list, true
    )

    val j = i1

    return (if (j != y1) j02(
        j, y1, false, aw
    )
    else j) as j02
}

/**
 * Converts a java.lang.reflect.Type into an i1 by recursing through its parts. Bit 2 of i forces
 * q2 to FLEXIBLE and bit 4 forces z2 to false, so createTypeProjection's i = 6 always requests a
 * flexible result with full argument conversion. q must be non-null when bit 2 is clear, since
 * q2!! is read at the end. map resolves type variables, and a top-level WildcardType is reported
 * through ad2.t and yields null.
 */
fun createTypeInfo(
    type: Type,
    map: Map<*, *>,
    q: q77?,
    z: Boolean,
    i: Int
): i83?
{
    val af1 = af.L
    val af2 = af.K
    var q2 = q

    if (i and 2 != 0)
    {
        q2 = q77.FLEXIBLE
    }

    var z2 = z

    if (i and 4 != 0)
    {
        z2 = false
    }

    var o: o62? = null
    val p = fp1.p
    var q1: i1
    val y: y36

    if (type is Class<*>)
    {
        val c2 = type

        // Without z2, a raw generic Class yields two types: one whose arguments come from each
        // parameter's bounds via kn.W0, and one with p83.c for every argument. They are joined in
        // a j02 only when they differ.
        if (!getTypeParameters2(c2).isEmpty() && !z2)
        {
            val q3 = zi5.a.b(
                c2
            )

            val iterable = getTypeParameters2(
                c2
            )

            val list = ArrayList<p83>(
                kk0.p(
                    iterable, 10
                )
            )

            for (variable in iterable)
            {
                val bounds = (jy5.M(
                    jy5.K(
                        variable as TypeVariable<*>, af.H
                    )
                ) as TypeVariable<*>).bounds

                val type1 =  kn.W0(
                    bounds
                )

                // Bounds are converted with z = true, so a bound that mentions the same parameter,
                // as in T extends Comparable<T>, gets p83.c arguments instead of recursing again.
                list.add(
                    ku3.x(
                        createTypeInfo(
                    (type1) as Type, map,
                    null, true, 2
                )!!
            )
                )
            }

            val i3: i1 = createKType(
                c2, q3,
                list, false
            )

            val q3r =
                zi5.a.b(
                    c2
                )

            val iterable1 = getTypeParameters2(
                c2
            )

            val list1 = ArrayList<p83>(
                kk0.p(
                    iterable1, 10
                )
            )

            for (variable in iterable1)
            {
                list1.add(p83.c)
            }

            val y1: i1 = createKType(
                c2, q3r,
                list1, true
            )

            val j = j3(
                c2, 6
            )

            return if (i3 != y1) j02(i3, y1, true, j) else i3
        }

        // An array carries its component as the single argument, converted through
        // createTypeProjection, and adjustVariance then adds the OUT variant.
        if (c2.isArray)
        {
            val q3 = zi5.a.b(
                c2
            )

            val componentType =
                c2.componentType

            return adjustVariance(
                createKType(
                    type, q3,
                    kk0.R(
                        createTypeProjection(
                            componentType, map
                        )
                    ), false
                ), type
            )
        }

        // Non-generic classes, and generic ones when z2 is set, get p83.c for every parameter.
        y = createKType(
            type, zi5.a.b(
                c2
            ),
            getTypeParameters2(
                c2
            ).map { p83.c }, false
        )

        q1 = y
    }
    else if (type is GenericArrayType)
    {
        // The component must convert to a projection with a non-null b; the class derived from b
        // through bq7.x, g21.F and dd7.d becomes the classifier.
        val genericComponentType = type.genericComponentType

        val p1 =
            createTypeProjection(
                genericComponentType, map
            )!!

        val b = p1.b!!

        val c4 = dd7.d(
            g21.F(
                bq7.x(b)
            )
        )

        return adjustVariance(
            createKType(
                type,
                zi5.a.b(
                    c4
                ), kk0.R(p1), false
            ), type
        )
    }
    else if (type is ParameterizedType)
    {
        val type1 = type
        val rawType = type1.rawType
        val c3 = rawType as Class<*>

        val q3 = zi5.a.b(
            c3
        )

        val list: ArrayList<p83?>

        // With z2, every actual argument is replaced by p83.c. Otherwise each goes through
        // createTypeProjection, which leaves a null entry for a wildcard with several bounds.
        if (z2)
        {
            val dy = jy5.K(type1, af2)
            val iterable = jy5.N(i02(dy, af1, my5.p))

            list = ArrayList(kk0.p(iterable, 10))

            for (type2 in iterable)
            {
                list.add(p83.c)
            }
        }
        else
        {
            val dy = jy5.K(type1, af2)
            val iterable = jy5.N(i02(dy, af1, my5.p))

            list = ArrayList(kk0.p(iterable, 10))

            for (type2 in iterable)
            {
                list.add(createTypeProjection(type2 as Type, map))
            }
        }

        y = createKType(
            type, q3, list, false
        )

        q1 = y
    }
    else if (type is TypeVariable<*>)
    {
        val variable = type
        // The map lookup comes first, so a caller can bind variables to specific l83 entries
        // before the name search below.
        var l1 = map[variable] as l83?

        if (l1 == null)
        {
            // the container's only type parameter with this name; none or several fail
            var found = false
            var match: Any? = null

            for (candidate in getKClassOfVariable(variable)!!.typeParameters)
            {
                if (!ry2.g((candidate as l83).c(), variable.name))
                {
                    continue
                }

                if (found)
                {
                    match = null
                    break
                }

                match = candidate
                found = true
            }

            l1 = match as l83?

            if (l1 == null)
            {
                throw yx0("Type parameter " + variable.name + " is not found in " + getKClassOfVariable(
                    variable
                ))
            }
        }

        y = createKType(
            type, l1,
            p, false
        )

        q1 = y
    }
    else
    {
        if (type !is WildcardType)
        {
            val c1: Class<*> = type.javaClass
            throw yx0(
                "Type is not supported: " + type + " (" + c1.toString(
                ) + ")"
            )
        }

        // A top-level wildcard is reported and gives null; wildcards are handled only as
        // arguments, in createTypeProjection.
        ad2.t(
            type, "Wildcard type is not possible here: "
        )

        return null
    }

    // When the classifier is a q63 with a non-null d(), w03.i may map it to an n62. The mapped
    // variant is built with zb4.g and kept beside the original in a j02 when the two differ.
    val q2r = y.q
    val q3: q63? = if (q2r is q63) q2r else null

    if (q3 != null)
    {
        val s = q3.d()

        if (s != null)
        {
            o = o62(s)
        }
    }

    val n: n62? = w03.i(o)

    if (n != null && q3 != null)
    {
        val r = y.r

        val s = y.s

        val xb: xb4 = zb4.g(n, q3)

        val i3: i1 = y36(
            q2r, r, s, p, null, false, false, false, xb,
            aw0(type, 2)
        )

        val aw = aw0(
            type, 0
        )

        q1 = if (i3 == q1) i3 else j02(i3, q1, false, aw)
    }

    // 0 keeps the type, 1 marks it nullable, any other mode makes it flexible
    when (q2!!.ordinal)
    {
        0 ->
        {
            return q1
        }

        1 ->
        {
            return q1.B(true)
        }

        else ->
        {
            // Flexible mode pairs the lower form from z() (or q1) with the upper form from C() (or
            // q1) made nullable by B(true). When both are equal they collapse to one type.
            val i3: i1 = q1.z() ?: q1

            val i4: i1? = q1.C()

            val i5: i1 = (i4 ?: q1).B(true)

            val aw = aw0(
                type, 1
            )

            return if (i3 == i5) i3 else j02(
                i3,
                i5, false, aw
            )
        }
    }
}

/**
 * Turns one type argument into a p83. A plain type becomes ku3.x of its converted form; a wildcard
 * with one lower bound becomes IN of that bound; one with a single upper bound becomes OUT; one
 * with neither becomes p83.c. A wildcard with more than one bound on either side is reported
 * through ad2.t and yields null. When a wildcard has one bound of each kind, the lower bound wins
 * because it is checked first.
 */
fun createTypeProjection(
    type: Type,
    map: Map<*, *>
): p83?
{
    if (type !is WildcardType)
    {
        return ku3.x(
            createTypeInfo(
                type, map, null, false, 6
            )!!
        )
    }
    else
    {
        val wildcardType = type as WildcardType
        val upperBounds =
            wildcardType.upperBounds

        val lowerBounds =
            wildcardType.lowerBounds

        if (upperBounds.size > 1 || lowerBounds.size > 1)
        {
            ad2.t(
                type, "Wildcard types with many bounds are not supported: "
            )

            return null
        }
        else
        {
            if (lowerBounds.size == 1)
            {
                val o = kn.k1(
                    lowerBounds
                )

                val i = createTypeInfo(
                    (o) as Type, map,
                    null, false, 6
                )!!

                return p83(
                    i, t83.IN
                )
            }
            else
            {
                if (upperBounds.size == 1)
                {
                    val o = kn.k1(
                        upperBounds
                    )

                    val i = createTypeInfo(
                        (o) as Type, map,
                        null, false, 6
                    )!!

                    return p83(
                        i, t83.OUT
                    )
                }
                else
                {
                    return p83.c
                }
            }
        }
    }
}

/**
 * Derives a list from c through jy5 and i02 using af.I, af.J and ny5.p. createTypeInfo casts each
 * element to TypeVariable and builds one argument per element.
 */
fun getTypeParameters2(c: Class<*>): List<*>
{
    val dy = jy5.K(
        c, af.I
    )

    val af1 = af.J

    return jy5.N(
        i02(
            dy, af1, ny5.p
        )
    )
}

/**
 * Rounds half-up to one decimal place and prints the result with Float.toString. For example, 2.46
 * becomes 24.6, truncates to 24, and the 0.6 remainder rounds it up to 25, giving 2.5. For
 * negatives truncation is toward zero: -2.46 gives -24.6 with remainder -0.6, so the result is
 * -2.4. NaN and the infinities return fixed strings.
 */
fun formatFloat(f1: Float): String
{
    if (f1.isNaN())
    {
        return "NaN"
    }
    else
    {
        if (f1.isInfinite())
        {
            if (f1 < 0.0f)
            {
                return "-Infinity"
            }
            else
            {
                return "Infinity"
            }
        }
        else
        {
            // max is always 1, so f2 is 10.
            val max = Math.max(
                1, 0
            )

            val f2 = Math.pow(
                10.toDouble(), max.toDouble()
            ).toFloat()

            val f3 = f1 * f2
            val i = f3.toInt()
            var f4: Float

            if (f3 - i.toFloat() >= 0.5f)
            {
                f4 = (i + 1).toFloat()
            }
            else
            {
                f4 = i.toFloat()
            }

            f4 /= f2

            if (max > 0)
            {
                return f4.toString()
            }
            else
            {
                return f4.toInt()
                    .toString()
            }
        }
    }
}

fun applyPadding(f1: f84, yl: yl7): f84 =
    f1.d(
        ov2(
            yl
        )
    )

/**
 * Bits 1-2 of i describe f1 and bits 4-5 describe t. When the caller leaves a pair clear, it is
 * filled from z.f(f1) or z.h(t): 4 or 32 when the call returns true, 2 or 16 otherwise. xa4.e runs
 * when z.R approves, and i2 and 19 equals 18 only when the two codes are 2 and 16 with bit 0
 * clear. Afterwards the object returned by z.t(), if any, gets a ta0 holding f1, t and the
 * original i.
 */
fun RenderBox(
    f1: f84,
    t: t72,
    kp: kp0,
    i: Int
)
{
    val z = kp as z92

    z.b0(-932836462)

    var i2 = i
    if (i and 6 == 0) {
        i2 = i2 or (if (z.f(f1)) 4 else 2)
    }

    if (i and 0x30 == 0) {
        i2 =
            i2 or (if (z.h(t)) 32 else 16)
    }

    if (z.R(i2 and 1, i2 and 19 != 18)) {
        xa4.e(z, e73.Z(f1, t))
    }
    else
    {
        z.U()
    }

    val lf = z.t()

    lf?.d = ta0(f1, t, i)
}

/**
 * Keeps one cu2 built from the first call's eu, f1, f2 and bu, then builds a yc and a w and hands
 * them to i14.i and i14.b. i3 keeps bits 1 to 9 of i, sets bit 15, and copies bits 13 to 15 of i
 * into bits 16 to 18.
 */
fun DrawBadge(
    eu: eu2,
    f1: Float,
    f2: Float,
    bu: bu2,
    s: String,
    kp: kp0,
    i: Int,
    i2: Int
): cu2
{
    val f3: Float = f1

    val f4: Float = f2

    val bu2: bu2 = bu

    val i3 = i and 1022 or 0x8000 or (i shl 3 and 458752)

    val z = kp as z92

    var o = z.O()

    if (o === jp0.a)
    {
        o = cu2(
            eu, f3,
            f4, bu2
        )

        z.j0(o)
    }

    val cu = o as cu2

    // 896 covers bits 7 to 9 of i3. When those bits equal 256, the second clause alone is true.
    // When they are 0, the xor gives 384 > 256, so z.h(f4) decides.
    val z1 =
        (i3 and 896 xor 384 > 256 && z.h(f4))
                || i3 and
                384 == 256

    val z2 = z1 or z.h(
        bu2
    )

    var o1 = z.O()

    val cu1: cu2

    // A new yc is built when f2 or bu were reported changed or when z.O() gives jp0.a; otherwise
    // the stored object is passed on.
    if (!z2 && o1 !== jp0.a)
    {
        cu1 = cu
    }
    else
    {
        cu1 = cu

        val yc1 = yc(
            f3,
            cu1, f4, bu2, 2
        )

        z.j0(
            yc1
        )

        o1 = yc1
    }

    i14.i(
        o1 as q72, z
    )

    val h1 = z.h(
        eu
    )

    var o2 = z.O()

    // The w is rebuilt when z.h(eu) is true or when nothing is stored yet.
    if (h1 || o2 === jp0.a)
    {
        o2 = w(
            eu, cu1, 25
        )

        z.j0(o2)
    }

    i14.b(
        cu1, o2 as t72, z
    )

    return cu1
}

/**
 * Returns v as an i23 when it is one. Otherwise it builds a message naming v's actual class via
 * lm4.k, hands it to ot1.l, and returns null if that call returns.
 */
fun requireJsonDecoder(v: v21): i23?
{
    val i: i23

    if (v is i23)
    {
        i = v
    }
    else
    {
        val builder = StringBuilder(
        )

        builder.append("This serializer can be used only with Json format.")
        builder.append("Expected Decoder to be JsonDecoder, got ")

        val c1 = v.javaClass

        ot1.l(
            lm4.k(
                zi5.a, c1, builder
            )
        )

        return null
    }

    return i
}

/**
 * Passes silently for an s23; any other encoder gets the same class-naming message through ot1.l.
 */
fun requireJsonEncoder(qp: qp1)
{
    if (qp !is s23)
    {
        val builder = StringBuilder(
        )

        builder.append("This serializer can be used only with Json format.")
        builder.append("Expected Encoder to be JsonEncoder, got ")

        val c1 = qp.javaClass

        ot1.l(
            lm4.k(
                zi5.a, c1, builder
            )
        )
    }
}

/**
 * Builds a tt from jh's h field and a qt nesting three parts: an ot holding references to bt's
 * resolveUrl and parseErrorResponse, an nt with the flag and an it3 wrapping jh, and a pt with b1
 * and integer1. jh must be an mh6 and bt.b() an oi5, or the casts throw ClassCastException before
 * anything is built. With bit 4 set, bt.b() must also be an ls.
 */
fun createApiClient(
    jh: jh6,
    bt: bt3,
    b: b35?,
    integer: Int?,
    i: Int
): tt
{
    // bits of i select the defaults for b, the flag and integer
    val b1 = if (i and 2 != 0) null else b
    val z = if (i and 4 != 0) (bt.b() as ls).a() else false
    val integer1 = if (i and 8 == 0) integer else null

    // l and rt receive the owner class, the method name and the JVM signature of the bt3 member
    // they refer to.
    val l1 = l(
        1, bt, bt3::class.java, "resolveUrl", "resolveUrl(Ljava/lang/String;)Ljava/lang/String;", 0, 4
    )

    val rt1 = rt(
        2, bt, bt3::class.java, "parseErrorResponse",
        "parseErrorResponse(Lio/ktor/client/statement/HttpResponse;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0, 0
    )

    val h1 = (jh as mh6).h

    bt.b() as oi5

    val it = it3(jh, 15)
    val ot2 = ot(l1, rt1)
    val nt1 = nt(z, it)
    val pt1 = pt(b1, integer1)
    val qt1 = qt(ot2, nt1, pt1)

    return tt(h1, qt1)
}

// suspends without resuming normally
suspend fun awaitForever()
{
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        val ka = ka0(
            1, mv3.d0(
                continuation
            )
        )

        ka.u()

        ka.r()
    }

    ht0.l()
}

fun getKeyId(event: KeyEvent): Long =
    z30.c(
        event.keyCode
    )

/**
 * The shared construction path wraps classifier f1, the argument list and flag z in a y36, using
 * fp1.p, null and false for the remaining fields and an aw0 built from type with mode 2.
 */
fun createKType(
    type: Type,
    f1: f73,
    list: List<*>,
    z: Boolean
): y36
{
    val aw = aw0(
        type, 2
    )

    val p = fp1.p

    return y36(
        f1, list, z, p,
        null, false, false, false,
        null, aw
    )
}

/**
 * Only type variables declared on a class resolve, through zi5.a.b. Variables declared on a method
 * or constructor are reported via ht0.j and give null, which makes the !! in createTypeInfo throw
 * NullPointerException.
 */
fun getKClassOfVariable(variable: TypeVariable<*>): y63?
{
    val genericDeclaration: GenericDeclaration = variable.genericDeclaration

    if (genericDeclaration is Class<*>)
    {
        val c = genericDeclaration as Class<*>

        return zi5.a.b(c) as y63
    }
    else
    {
        ht0.j(
            "Non-class container of a type parameter is not supported: ",
            genericDeclaration, " (", variable
        )
        return null
    }
}

/**
 * Non-positive delays return at once without suspending. Otherwise ka0 wraps the continuation, and
 * ka.u() runs before the dispatcher from ka's context gets p(l1, ka). ka.r() supplies the lambda's
 * value, which decides whether the call suspends.
 */
suspend fun delayCoroutine(l1: Long)
{
    if (l1 > 0L)
    {
        suspendCoroutineUninterceptedOrReturn<Unit> { xv ->
            val ka = ka0(
                1, mv3.d0(
                    xv
                )
            )

            ka.u()

            // Long.MAX_VALUE waits without scheduling a resume
            if (l1 < Long.MAX_VALUE)
            {
                getDispatcherOrDefault(
                    ka.t
                ).p(
                    l1, ka
                )
            }

            ka.r()
        }
    }
}

@Throws(zt4::class)
fun parseSamplingFrequency(qc: qc0): Int
{
    val g = qc.g(
        4
    )

    if (g == 15)
    {
        if (qc.b() < 24)
        {
            throw zt4.a(
                "AAC header insufficient data", null
            )
        }
        else
        {
            return qc.g(
                24
            )
        }
    }
    else
    {
        if (g < 13)
        {
            return samplingRates[g]
        }

        throw zt4.a(
            "AAC header wrong Sampling Frequency Index",
            null
        )
    }
}

/**
 * Needs at least one t72. An empty argument list reaches ot1.k with the requirement message and
 * returns null if that call returns; otherwise the array goes into an rm0 with 0.
 */
fun combineAll(vararg ts: t72): rm0?
{
    var flag: Boolean

    if (ts.isEmpty())
    {
        flag = false
    }
    else
    {
        flag = true
    }

    if (flag)
    {
        return rm0(
            ts, 0
        )
    }
    else
    {
        ot1.k(
            "Failed requirement."
        )

        return null
    }
}

fun applyGesture(f1: f84, jz: jz1): f84 =
    f1.d(
        na7(
            jz
        )
    )

fun applyElement(f1: f84, b: b42): f84 =
    f1.d(
        c42(
            b
        )
    )

/**
 * Identical references, including two nulls, compare equal, and null sorts before any value:
 * (null, 5) gives -1 and (5, null) gives 1. Other pairs use compareTo.
 */
fun compareNullable(comparable: Comparable<Any>?, comparable1: Comparable<Any>?): Int
{
    val i: Int

    if (comparable === comparable1)
    {
        i = 0
    }
    else
    {
        if (comparable == null)
        {
            i = -1
        }
        else
        {
            if (comparable1 == null)
            {
                i = 1
            }
            else
            {
                i = comparable.compareTo(
                    comparable1
                )
            }
        }
    }

    return i
}

/**
 * Copies by writing into a pooled Parcel and reading back through creator, so the result is a
 * separate object. setDataPosition(0) rewinds before the read; without it, createFromParcel would
 * start at the end of the written data. The finally block returns the parcel to the pool even when
 * writing or reading throws.
 */
fun copyParcelable(parcelable: Parcelable?, creator: Parcelable.Creator<*>): Parcelable?
{
    val parcelable2: Parcelable

    if (parcelable == null)
    {
        return null
    }

    val parcel = Parcel.obtain(
    )

    try
    {
        parcelable.writeToParcel(
            parcel, 0
        )

        parcel.setDataPosition(
            0
        )

        parcelable2 = creator.createFromParcel(
            parcel
        ) as Parcelable
    }
    finally
    {
        parcel.recycle(
        )
    }

    return parcelable2
}

/**
 * A null list gives null. Each element is copied in order, null elements stay null, and an element
 * that is not Parcelable throws ClassCastException.
 */
fun copyParcelableList(list: List<*>?, creator: Parcelable.Creator<*>): ArrayList<Parcelable?>?
{
    if (list == null)
    {
        return null
    }

    val arrayList = ArrayList<Parcelable?>(
    )

    var i = 0
    val size = list.size

    while (i < size)
    {
        arrayList.add(
            copyParcelable(
                list[i] as Parcelable?, creator
            )
        )
        i++
    }

    return arrayList
}

/**
 * Returns the BitmapDrawable's own bitmap, uncopied, when its config already matches and either z2
 * is set or wk7.k reports a factor of exactly 1.0. Otherwise the drawable is drawn into a new
 * bitmap. A null or HARDWARE config becomes ARGB_8888, because the new bitmap is drawn through a
 * Canvas.
 */
fun drawableToBitmap(
    drawable: Drawable,
    config: Bitmap.Config?,
    z: z46,
    ls1: ls5,
    z1: z46,
    z2: Boolean
): Bitmap
{
    var config1: Bitmap.Config?
    val config3: Bitmap.Config

    val config2: Bitmap.Config?

    if (drawable is BitmapDrawable)
    {
        val bitmapDrawable = drawable as BitmapDrawable
        val bitmap = bitmapDrawable.bitmap

        if (config != null && config != Bitmap.Config.HARDWARE)
        {
            config1 = config
        }
        else
        {
            config1 = Bitmap.Config.ARGB_8888
        }

        if (bitmap.config == config1)
        {
            if (z2)
            {
                return bitmap
            }

            val width = bitmap.width
            val height = bitmap.height

            // wk7.j packs two ints into one Long; the high 32 bits and the low 32 bits are
            // unpacked for wk7.k.
            val j = wk7.j(
                width, height, z, ls1, z1
            )

            if (wk7.k(
                    width, height, (j shr 32).toInt(
                    ), (j and 0xffffffffL).toInt(
                    ), ls1, z1
                ) == 1.0
            )
            {
                return bitmap
            }
        }
    }

    val drawable1 = drawable.mutate()

    var i4 = sd7.b(
        drawable1
    )
    var i2: Int
    val i3: Int

    // A value of 0 or less from sd7.b or sd7.a falls back to 512, e.g. -1 by -1 becomes 512 by 512
    // before scaling by k.
    if (i4 <= 0)
    {
        i2 = 512
    }
    else
    {
        i2 = i4
    }

    val a = sd7.a(
        drawable1
    )

    if (a <= 0)
    {
        i3 = 512
    }
    else
    {
        i3 = a
    }

    val j = wk7.j(
        i2, i3, z, ls1, z1
    )

    val k = wk7.k(
        i2, i3, (j shr 32).toInt(
        ), (j and 0xffffffffL).toInt(
        ), ls1, z1
    )

    val q0 = mv3.q0(
        k * i2
    )

    val q01 = mv3.q0(
        k * i3
    )

    if (config != null && config != Bitmap.Config.HARDWARE)
    {
        config3 = config
    }
    else
    {
        config3 = Bitmap.Config.ARGB_8888
    }

    config2 = config3

    val bitmap = Bitmap.createBitmap(
        q0, q01, config2
    )

    // The original bounds are saved and restored, so the drawable keeps its bounds after being
    // drawn at the bitmap's full size.
    val bounds: Rect = drawable1.bounds

    val i5 = bounds.left
    val i6 = bounds.top
    val i7 = bounds.right
    val i8 = bounds.bottom

    drawable1.setBounds(
        0, 0, q0, q01
    )

    drawable1.draw(
        Canvas(
        bitmap
    )
    )

    drawable1.setBounds(
        i5, i6, i7, i8
    )

    return bitmap
}

/**
 * IntArray values are widened into a new LongArray, e.g. [1, 2] gives [1L, 2L]. A LongArray is
 * returned as the same instance, and anything else gives null.
 */
fun toLongArray(serializable: Serializable): LongArray?
{
    val lsArr: LongArray?

    if (serializable is IntArray)
    {
        val intArray = serializable
        val i = intArray.size
        val lsArr2 = LongArray(i)

        for (i4 in 0 until i)
        {
            lsArr2[i4] = intArray[i4].toLong()
        }

        lsArr = lsArr2
    }
    else
    {
        if (serializable is LongArray)
        {
            lsArr = serializable as LongArray
        }
        else
        {
            lsArr = null
        }
    }

    return lsArr
}

/**
 * Only 1 selects jz0; 0 and every other value select ip5.
 */
fun createDecoder(i: Int): bb0
{
    val bb0: bb0

    if (i != 0)
    {
        if (i != 1)
        {
            bb0 = ip5(
            )
        }
        else
        {
            bb0 = jz0(
            )
        }
    }
    else
    {
        bb0 = ip5(
        )
    }

    return bb0
}

/**
 * toDelayNanos maps non-positive input to 0, which delayCoroutine skips, so such calls never
 * suspend.
 */
suspend fun delayNanos(l1: Long)
{
    delayCoroutine(toDelayNanos(l1))
}

/**
 * Looks up the context element under er5.M and falls back to d61.a when it is missing or is not a
 * ba1.
 */
fun getDispatcherOrDefault(lx: lx0): ba1
{
    val jx = lx.f0(er5.M)
    val ba: ba1? = jx as? ba1

    return ba ?: d61.a
}

@Synchronized
fun getAudioManager(context: Context): AudioManager
{
    val applicationContext = context.applicationContext

    if (applicationContext != null)
    {
        audioManager = null
    }

    val audioManager2 = audioManager

    if (audioManager2 != null)
    {
        return audioManager2
    }

    if (Looper.myLooper(
        ) != null &&  Looper.myLooper() !=  Looper.getMainLooper()
    )
    {
        // off the main thread the lookup runs on the executor and this thread waits for it
        val xq = xq0(
            0
        )

        nv.B(
        ).execute(
            lc(
                applicationContext, xq, 1
            )
        )

        xq.b(
        )

        return  audioManager as AudioManager
    }
    else
    {
        val audioManager3 = applicationContext.getSystemService(
            "audio"
        ) as AudioManager

        audioManager = audioManager3

        return audioManager3
    }
}

/**
 * Never returns normally: after g.emit(o0) completes, it always throws h(p0).
 */
suspend fun emitValue(g: g12, o0: Any?, p0: Any?) {
    g.emit(o0)

    throw h(p0)
}

/**
 * Maps KeyEvent.ACTION_DOWN (0) to 2 and ACTION_UP (1) to 1; every other action, such as
 * ACTION_MULTIPLE, gives 0.
 */
fun getKeyActionType(event: KeyEvent): Int =
    when (event.action) {
        0 -> 2
        1 -> 1
        else -> 0
    }
