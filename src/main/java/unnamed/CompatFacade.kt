/*
 * Implements many unrelated interfaces on one class, and its methods fall into groups: type-system
 * queries that mostly forward to CoreOps, space-between placement, a client plugin with default
 * timeouts, a subtitle parser factory keyed by MIME type, a media-DRM handle that never opens a
 * session, window-metrics lookup, and composer-driven rendering of two UI elements. The only
 * instance state is the kind byte, which installHandlers and toString read. The companion adds ten
 * preset instances and static helpers for gradient brushes, not-null type wrappers and text-field
 * colors cached on the palette. notNullWrapperOf reaches the instance methods through VARIANT_2's
 * checker state. Both render methods open a restart group, compute change flags, run or skip their
 * body, then close the group and register a restart block.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.media.MediaDrmException
import android.os.Build
import android.view.Display
import android.view.WindowManager

/**
 * kind is fixed at construction. installHandlers takes the request pipeline for kind 1 and the
 * response pipeline for every other kind, and toString names kinds 12 and 18; no other method here
 * reads kind.
 */
class CompatFacade(@JvmField val kind: Byte) : WindowMetricsSource, TypeCheckerContext, TypeInferenceContext,
    ConfigurablePlugin, KeyedElement, ScaleRule, RowArrangement, ColumnArrangement, OffsetLookup, HandlerInstaller,
    SpecFactory, ResolverStub, SubtitleParserProvider, MediaDrmHandle {

    /**
     * All three arguments are ignored and the instance gets kind 17, which takes the response
     * branch in installHandlers and the default toString.
     */
    constructor(bytes: ByteArray?, entries: Array<RegistryEntry>, set: LinkedHashSet<*>?) : this(17.toByte())

    /**
     * Flexible-type bounds come straight from CoreOps; upperBoundMarker and lowerBoundMarker
     * further down return the same values under the SimpleTypeRef return type.
     */
    override fun upperBound(type: FlexibleTypeRef): SimpleTypeNode {
        return CoreOps.upperBoundOf(type)
    }

    override fun lowerBound(type: FlexibleTypeRef): SimpleTypeNode {
        return CoreOps.lowerBoundOf(type)
    }

    /**
     * Both nullability changes go through CoreOps.withNullability, with true here and false in
     * makeNotNullable.
     */
    override fun makeNullable(type: SimpleTypeRef): SimpleTypeNode {
        return CoreOps.withNullability(type, true)
    }

    override fun arrange(
        density: DensityRef,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDir,
        outPositions: IntArray
    ) {
        // Only Ltr passes false as the last flag; every other direction value passes true, so
        // direction affects placement only through that flag.
        if (layoutDirection == LayoutDir.Ltr) {
            MiscOps.placeSpaceBetween(totalSize, sizes, outPositions, false)
            return
        }
        MiscOps.placeSpaceBetween(totalSize, sizes, outPositions, true)
    }

    /**
     * There is no direction parameter here and the flag is always false, the same as the Ltr case
     * of arrange.
     */
    override fun arrangeVertically(density: DensityRef, totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        MiscOps.placeSpaceBetween(totalSize, sizes, outPositions, false)
    }

    /**
     * No fixed gap is reported; all positions come from placeSpaceBetween.
     */
    override fun spacing(): Float {
        return 0.0f
    }

    /**
     * A flexible type yields its lower bound; otherwise the type must be simple, and the !! throws
     * NullPointerException for a type that is neither. constructorOfType and both
     * flexible-comparison methods depend on this.
     */
    override fun lowerBoundIfFlexible(type: TypeRef): SimpleTypeRef {
        val simple = CoreOps.asFlexible(type)?.let { CoreOps.lowerBoundOf(it) }
            ?: CoreOps.asSimple(type)!!
        return simple
    }

    /**
     * The upper-bound counterpart of lowerBoundIfFlexible. For a plain simple type both methods
     * return that same type, which is why the comparison methods below report false for
     * non-flexible input.
     */
    override fun upperBoundIfFlexible(type: TypeRef): SimpleTypeRef {
        val simple = CoreOps.asFlexible(type)?.let { CoreOps.upperBoundOf(it) }
            ?: CoreOps.asSimple(type)!!
        return simple
    }

    /**
     * The default spec is the standard kind with null options; specOf lets the caller choose both.
     */
    override fun defaultSpec(): SpecRef {
        return SpecImpl(SpecKind.standard, null)
    }

    override fun specOf(specKind: SpecKind, options: SpecOptions): SpecRef {
        return SpecImpl(specKind, options)
    }

    /**
     * A simple type comes back with nullability set to true; every other type, flexible ones
     * included, is returned unchanged.
     */
    fun unwrapFlexibleType(type: TypeRef): TypeRef {
        return CoreOps.asSimple(type)
            ?.let { simple ->
                CoreOps.withNullability(simple, true)
            }
            ?: type
    }

    /**
     * Rigid types are indexed through CoreOps.argumentAt and explicit TypeArgumentList values by
     * list indexing; the index is not range-checked here, unlike in argumentOrNull.
     */
    override fun argumentFromList(list: TypeArgumentListRef, index: Int): TypeArgumentRef {
        if (list is RigidTypeRef) {
            return CoreOps.argumentAt(list as TypeRef, index)
        }
        if (list is TypeArgumentList) {
            return list[index] as TypeArgumentRef
        }
        // There is no return after this call, so failWithDetail cannot complete normally: any
        // other list kind ends in an exception whose message carries the list and its class.
        Failures.failWithDetail(StringBuilder("unknown type argument list type: ").append(list), ", ", list::class)
    }

    override fun capturedConstructorOf(type: CapturedTypeRef): CapturedConstructorRef {
        return CoreOps.capturedConstructorOf(type)
    }

    /**
     * The not-null wrapper is stripped before the captured check, so a wrapped captured type still
     * counts as captured.
     */
    override fun asCapturedUnwrapped(type: SimpleTypeRef): CapturedTypeRef? {
        return CoreOps.asCaptured(this, unwrapToSimpleType(type))
    }

    override fun varianceOfParameter(parameter: TypeParameterRef): VarianceKind {
        return CoreOps.varianceOfParameter(parameter)
    }

    override fun flexibleTypeOf(lower: RigidTypeRef, upper: RigidTypeRef): UnwrappedTypeNode {
        return CoreOps.flexibleTypeOf(this, lower, upper)
    }

    /**
     * An empty list fails through Failures.illegalState and a single type is returned as is.
     * Longer lists are reduced to simple types, then turned into an error type, intersected
     * directly, or, when any element was flexible, rebuilt as a flexible type from two
     * intersections.
     */
    override fun intersectTypes(typeList: ArrayList<UnwrappedTypeNode>): TypeRef {
        val types: ArrayList<UnwrappedTypeNode> = typeList

        val singleOrNull: TypeRef = when (types.size) {
            0 -> {
                Failures.illegalState("Expected some types")
            }

            1 -> types.single()
            else -> {
                var modify = false
                var hasExact = false

                // Every element is mapped even after an error type has been seen, so an element
                // that is neither simple nor flexible still reaches WhenFailures.noBranch. Once
                // modify is true, the || skips any further isError calls.
                val flexibleTypes = types.map { type ->
                    modify = modify || ErrorTypes.isError(type)
                    val simpleType = if (type is SimpleTypeNode) {
                        type
                    } else if (type is FlexibleTypeNode) {
                        // hasExact records that at least one flexible type was seen; that element
                        // contributes its lower bound to the lower-side intersection.
                        hasExact = true
                        type.lowerBound
                    } else {
                        WhenFailures.noBranch()
                    }
                    simpleType
                }

                // One error element turns the whole result into a single error type whose argument
                // is the list's toString, and no intersection is attempted.
                if (modify) {
                    val message = types.toString()
                    ErrorTypeFactory.create(ErrorKind.INTERSECTION_OF_ERROR_TYPES, arrayOf(message))
                } else {
                    val intersector = TypeIntersector.instance
                    // With only simple types the result is their plain intersection, e.g. [A, B]
                    // gives intersect([A, B]). For [A, flexible B1..B2] the lower side is
                    // intersect([A, B1]) and the upper side intersects MiscOps.upperBoundOf
                    // applied to A and to the flexible type; flexibleType then combines the two.
                    if (!hasExact) {
                        intersector.intersect(flexibleTypes)
                    } else {
                        val exactTypeProjections = types.map { type ->
                            MiscOps.upperBoundOf(type)
                        }
                        FlexibleTypes.flexibleType(
                            intersector.intersect(flexibleTypes),
                            intersector.intersect(exactTypeProjections)
                        )
                    }
                }
            }
        }

        return singleOrNull
    }

    override fun isNotNullWrapped(type: SimpleTypeRef): Boolean {
        return CoreOps.asNotNullWrapper(type) != null
    }

    /**
     * A type that is not simple is never reported as captured; a simple one is unwrapped from any
     * not-null wrapper before CoreOps.asCaptured checks it.
     */
    override fun isCapturedType(type: SimpleTypeRef): Boolean {
        val simple = CoreOps.asSimple(type)
        return (if (simple != null) CoreOps.asCaptured(this, unwrapToSimpleType(simple)) else null) != null
    }

    // A not-null wrapper is unwrapped to its original type; anything else is used as is.
    fun unwrapToSimpleType(lowerRange: SimpleTypeRef): RigidTypeRef =
        lowerRange.let { g ->
            val original = CoreOps.asNotNullWrapper(g)?.original
            // With no wrapper, the type itself is cast to RigidTypeRef, so a SimpleTypeRef that is
            // not rigid fails here with ClassCastException.
            original
                ?: (g as RigidTypeRef)
        }

    override fun isIntersection(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isIntersection(constructor)
    }

    override fun asArgument(type: TypeRef): TypeArgumentRef? {
        return CoreOps.asArgument(type)
    }

    override fun isIntegerLiteralConstructor(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isIntegerLiteralConstructor(constructor)
    }

    override fun isStubForInference(type: SimpleTypeRef) {
        CoreOps.isStubForInference(type)
    }

    override fun sameConstructors(first: TypeConstructorRef, second: TypeConstructorRef): Boolean {
        return CoreOps.sameConstructors(first, second)
    }

    override fun asSimpleOrNull(type: TypeRef): SimpleTypeRef? {
        return CoreOps.asSimple(type)
    }

    override fun isStarProjection(argument: TypeArgumentRef): Boolean {
        return CoreOps.isStarProjection(argument)
    }

    override fun normalizedType(type: TypeRef): TypeRef {
        return CoreOps.normalizedType(this, type)
    }

    override fun originalOf(type: SimpleTypeRef): SimpleTypeRef {
        return CoreOps.originalOf(type)
    }

    override fun isFlexible(type: TypeRef) {
        CoreOps.asFlexible(type)
    }

    /**
     * Simple types report their argument count through CoreOps and explicit lists report their
     * size; other kinds throw through failWithDetail, as in argumentFromList.
     */
    override fun argumentListSize(list: TypeArgumentListRef): Int {
        if (list is SimpleTypeRef) {
            return CoreOps.argumentCount(list as TypeRef)
        }
        if (list is TypeArgumentList) {
            return list.size
        }
        Failures.failWithDetail(StringBuilder("unknown type argument list type: ").append(list), ", ", list::class)
    }

    override fun argumentAt(type: TypeRef, index: Int): TypeArgumentRef {
        return CoreOps.argumentAt(type, index)
    }

    override fun varianceOf(argument: TypeArgumentRef): VarianceKind {
        return CoreOps.varianceOf(argument)
    }

    override fun hasRecursiveBounds(parameter: TypeParameterRef, constructor: TypeConstructorRef): Boolean {
        return CoreOps.hasRecursiveBounds(parameter, constructor)
    }

    override fun isCommonFinalClass(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isCommonFinalClass(constructor)
    }

    override fun argumentCount(type: TypeRef): Int {
        return CoreOps.argumentCount(type)
    }

    override fun asCaptured(type: RigidTypeRef): CapturedTypeRef? {
        return CoreOps.asCaptured(this, type)
    }

    override fun isClassConstructor(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isClassConstructor(constructor)
    }

    /**
     * This is the range-checked form of argumentAt. For a type with two arguments, indexes 0 and 1
     * return arguments, while -1 and 2 return null without reaching CoreOps.argumentAt.
     */
    override fun argumentOrNull(type: SimpleTypeRef, index: Int): TypeArgumentRef? {
        if (index >= 0 && index < CoreOps.argumentCount(type)) {
            return CoreOps.argumentAt(type, index)
        } else {
            return null
        }
    }

    override fun argumentListOf(type: SimpleTypeRef): TypeArgumentListRef {
        return CoreOps.argumentListOf(type)
    }

    override fun isNothingConstructor(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isNothingConstructor(constructor)
    }

    override fun isMarkedNullable(type: TypeRef): Boolean = CoreOps.isMarkedNullable(type)

    override fun capturedLowerType(type: CapturedTypeRef): TypeRef {
        return CoreOps.capturedLowerType(type)
    }

    override fun isAnyConstructor(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isAnyConstructor(constructor)
    }

    override fun upperBoundMarker(type: FlexibleTypeRef): SimpleTypeRef {
        return CoreOps.upperBoundOf(type)
    }

    override fun lowerBoundMarker(type: FlexibleTypeRef): SimpleTypeRef {
        return CoreOps.lowerBoundOf(type)
    }

    override fun isClassType(type: SimpleTypeRef): Boolean {
        return CoreOps.isClassConstructor(CoreOps.constructorOf(type))
    }

    /**
     * Non-simple types, flexible ones included, report false without any wrapper lookup.
     */
    override fun isNotNullWrapperType(type: TypeRef): Boolean {
        val simple = CoreOps.asSimple(type)
        return (if (simple != null) CoreOps.asNotNullWrapper(simple) else null) != null
    }

    override fun makeNotNullable(type: SimpleTypeRef): SimpleTypeRef? {
        return CoreOps.withNullability(type, false)
    }

    /**
     * config must be a ClientConfig, such as the one createConfig returns; any other value fails
     * the cast with ClassCastException.
     */
    override fun createHandler(scope: PluginScope, config: Any?): HandlerRef {
        val args = config as ClientConfig
        return ConfiguredHandler(scope, args)
    }

    /**
     * Only the cast runs: null passes, a non-null value of another type throws ClassCastException,
     * and host is not touched.
     */
    override fun install(host: PluginHost, config: Any?) {
        config as ClientConfig?
    }

    /**
     * Defaults are set before block runs: a 120-second request timeout, and a TimeoutConfig
     * holding a 5-second connect timeout. block receives the same ClientConfig that is returned,
     * so any field it assigns replaces these defaults.
     */
    override fun createConfig(block: (ClientConfig) -> Unit): Any {
        val durations = Durations.companion
        val unit = DurationUnitKind.SECONDS
        val requestTimeout = CoreOps.durationOf(120, unit)
        val connectTimeout = CoreOps.durationOf(5, unit)
        val timeouts = TimeoutConfig()
        timeouts.connectTimeout = connectTimeout
        val args = ClientConfig(28.toByte())
        args.requestTimeout = requestTimeout
        args.timeoutConfig = timeouts
        block(args)
        return args
    }

    /**
     * Key-status queries, key restoration, key requests, provisioning, key responses, crypto
     * configs, secure-decoder checks and provision requests all throw IllegalStateException on
     * this handle.
     */
    override fun queryKeyStatus(sessionId: ByteArray): Map<*, *> {
        throw IllegalStateException()
    }

    override fun projectionOf(constructor: CapturedConstructorRef): TypeArgumentRef {
        return CoreOps.projectionOf(constructor)
    }

    override fun supertypesOf(constructor: TypeConstructorRef): Collection<*> {
        return CoreOps.supertypes(constructor)
    }

    override fun restoreKeys(sessionId: ByteArray, keySetId: ByteArray) {
        throw IllegalStateException()
    }

    override fun keyRequest(
        scope: ByteArray,
        schemeDatas: List<*>,
        keyType: Int,
        optionalParameters: HashMap<*, *>
    ): KeyRequestRef {
        throw IllegalStateException()
    }

    override fun provideProvisionResponse(response: ByteArray) {
        throw IllegalStateException()
    }

    /**
     * The listener is discarded; nothing on this handle keeps it or calls it.
     */
    override fun setEventListener(listener: DrmEventListener) {
    }

    /**
     * Opening a session always fails with the checked MediaDrmException rather than
     * IllegalStateException, so the failure arrives through the DRM error type.
     */
    @Throws(MediaDrmException::class)
    override fun openSession(): ByteArray {
        throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    }

    /**
     * openSession always throws, so no session can exist to close; release below is likewise
     * empty.
     */
    override fun closeSession(sessionId: ByteArray) {
    }

    override fun provideKeyResponse(scope: ByteArray, response: ByteArray): ByteArray {
        throw IllegalStateException()
    }

    override fun createCryptoConfig(sessionId: ByteArray): CryptoConfigRef {
        throw IllegalStateException()
    }

    override fun requiresSecureDecoder(feature: String, level: ByteArray): Boolean {
        throw IllegalStateException()
    }

    override fun onConstructorUsed(type: SimpleTypeRef, constructor: TypeConstructorRef) {
    }

    override fun isErrorType(type: TypeRef): Boolean {
        return CoreOps.isErrorType(type)
    }

    override fun isIntegerLiteralType(type: SimpleTypeRef): Boolean {
        return CoreOps.isIntegerLiteralConstructor(CoreOps.constructorOf(type))
    }

    // Sizes are packed with the width in the high 32 bits and the height in the low 32 bits.
    override fun computeScale(srcSize: Long, dstSize: Long): Long {
        // If the source fits inside the destination in both width and height, both halves hold
        // 1.0, packed as 0x3F8000003F800000; for example, src 100x50 into dst 200x100 returns that
        // value. Otherwise, for example src 400x100 into 200x100, MiscOps.fitScale supplies one
        // float that fills both halves, so the scale is always uniform. A NaN dimension fails the
        // <= test and also goes to fitScale.
        if (Float.fromBits((srcSize shr 32).toInt()) <= Float.fromBits((dstSize shr 32).toInt()) &&
            Float.fromBits((srcSize and 0xffffffffL).toInt()) <= Float.fromBits((dstSize and 0xffffffffL).toInt())
        ) {
            val packed = (1.0f.toRawBits().toLong() shl 32) or (1.0f.toRawBits().toLong() and 0xffffffffL)
            val sentinel = ScaleFactors.sentinel
            return packed
        }
        val scale = MiscOps.fitScale(srcSize, dstSize)
        val packed = (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
        val sentinel = ScaleFactors.sentinel
        return packed
    }

    /**
     * Nothing counts only when not nullable, so a nullable Nothing returns false; a flexible input
     * is judged by its lower bound's constructor.
     */
    override fun isNothing(type: SimpleTypeRef): Boolean {
        return CoreOps.isNothingConstructor(constructorOfType(type)) && !CoreOps.isNullable(type)
    }

    override val key: String
        get() = "storage"

    /**
     * The three subtitle methods accept the same nine MIME types. supportsFormat returns true for
     * exactly those nine, so checking it first avoids the exception that this method and
     * createParser throw for any other type. A null mimeType also throws, and appears as "null" in
     * the message. The first group of four maps to 1 and the other five map to 2.
     */
    override fun cueReplacementBehavior(f: TrackFormat): Int {
        val mimeType = f.mimeType
        return when (mimeType) {
            "text/vtt",
            "text/x-ssa",
            "application/ttml+xml",
            "application/x-subrip" -> 1

            "application/pgs",
            "application/vobsub",
            "application/dvbsubs",
            "application/x-quicktime-tx3g",
            "application/x-mp4-vtt" -> 2

            else -> Failures.illegalArgument("Unsupported MIME type: $mimeType")
        }
    }

    override fun supportsFormat(f: TrackFormat): Boolean {
        return f.mimeType == "text/x-ssa" || f.mimeType == "text/vtt" || f.mimeType == "application/x-mp4-vtt" || f.mimeType == "application/x-subrip" || f.mimeType == "application/x-quicktime-tx3g" || f.mimeType == "application/pgs" || f.mimeType == "application/vobsub" || f.mimeType == "application/dvbsubs" || f.mimeType == "application/ttml+xml"
    }

    /**
     * The SSA, VobSub, DVB and tx3g parsers are built from the format's initializationData; the
     * other parsers take none of it.
     */
    override fun createParser(f: TrackFormat): SubtitleParserRef {
        return when (val mimeType = f.mimeType) {
            "text/x-ssa" -> SsaSubtitleParser(f.initializationData)
            "application/ttml+xml" -> TtmlSubtitleParser()
            "application/x-mp4-vtt" -> Mp4VttSubtitleParser(1.toByte())
            "text/vtt" -> WebVttSubtitleParser()
            "application/x-subrip" -> SubripSubtitleParser()
            "application/pgs" -> TaggedSubtitleParser(21.toByte())
            "application/vobsub" -> VobsubSubtitleParser(f.initializationData)
            "application/dvbsubs" -> DvbSubtitleParser(f.initializationData)
            "application/x-quicktime-tx3g" -> Tx3gSubtitleParser(f.initializationData)
            else -> Failures.illegalArgument("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * The checker state is built with this instance as its context; notNullWrapperOf gets one
     * through VARIANT_2 for its supertype check.
     */
    fun createDefaultOptions(): TypeCheckerStateRef {
        return TypeCheckerStates.create(false, this, null, 24)
    }

    override fun release() {
    }

    override fun provisionRequest(): ProvisionRequestRef {
        throw IllegalStateException()
    }

    /**
     * Neither resolveType nor lookup is supported: they throw IllegalStateException and
     * UnsupportedOperationException respectively.
     */
    override fun resolveType(): TypeValue {
        throw IllegalStateException("This method should not be called")
    }

    override fun lookup(): LookupResult {
        throw UnsupportedOperationException("Not supported")
    }

    override fun simpleTypeOf(type: TypeValue): SimpleTypeNode? {
        return CoreOps.asSimple(type)
    }

    override fun asFlexible(type: TypeRef): FlexibleTypeRef? {
        return CoreOps.asFlexible(type)
    }

    /**
     * A non-flexible type gives the same type for both bounds, so the result is false. It is true
     * only for a flexible type whose two bounds have different constructors.
     */
    override fun isFlexibleWithDifferentConstructors(type: TypeRef): Boolean {
        return CoreOps.constructorOf(lowerBoundIfFlexible(type)) != CoreOps.constructorOf(upperBoundIfFlexible(type))
    }

    /**
     * True when exactly one bound is marked nullable. Example: a non-null lower bound with a
     * nullable upper bound compares false != true and gives true, while a plain simple type is
     * compared with itself and gives false.
     */
    override fun hasFlexibleNullability(type: TypeRef): Boolean {
        return CoreOps.isMarkedNullable(lowerBoundIfFlexible(type)) != CoreOps.isMarkedNullable(upperBoundIfFlexible(type))
    }

    override fun isDenotable(constructor: TypeConstructorRef): Boolean {
        return CoreOps.isDenotable(constructor)
    }

    override fun constructorOf(type: SimpleTypeRef): TypeConstructorRef {
        return CoreOps.constructorOf(type)
    }

    /**
     * A simple type uses its own constructor; anything else goes through lowerBoundIfFlexible, so
     * a type that is neither simple nor flexible throws NullPointerException there.
     */
    override fun constructorOfType(type: TypeRef): TypeConstructorRef {
        val simple = CoreOps.asSimple(type)
        return CoreOps.constructorOf(simple ?: lowerBoundIfFlexible(type))
    }

    override fun captureStatus(type: CapturedTypeRef): CaptureMode {
        return CoreOps.captureStatus(type)
    }

    override fun supertypePolicy(type: SimpleTypeRef): SupertypeStrategy {
        return CoreOps.supertypePolicy(this, type)
    }

    override fun correspondingSupertypes(type: SimpleTypeRef): Collection<*> {
        return CoreOps.correspondingSupertypes(this, type)
    }

    override fun notNullVersion(type: TypeRef): TypeRef {
        return CoreOps.notNullVersion(type)
    }

    override fun isStub(type: SimpleTypeRef) {
        CoreOps.isStub(type)
    }

    override fun parameterCount(constructor: TypeConstructorRef): Int {
        return CoreOps.parameterCount(constructor)
    }

    override fun identicalArguments(first: SimpleTypeRef, second: SimpleTypeRef): Boolean {
        return CoreOps.identicalArguments(first, second)
    }

    override fun parameterAt(constructor: TypeConstructorRef, index: Int): TypeParameterRef {
        return CoreOps.parameterAt(constructor, index)
    }

    override fun isTypeVariableType(type: TypeRef): Boolean {
        return type is TypeVariableType
    }

    override fun isLegacyCapturedType(type: CapturedTypeRef): Boolean {
        return type is LegacyCapturedType
    }

    override fun typeOfArgument(argument: TypeArgumentRef): TypeRef {
        return CoreOps.typeOfArgument(this, argument)
    }

    override fun isProjectionNotNull(type: CapturedTypeRef): Boolean {
        return CoreOps.isProjectionNotNull(type)
    }

    /**
     * holder.layout must be a MeasuredLayout, or the cast throws ClassCastException.
     */
    override fun positionAt(holder: LayoutHolder, index: Int): Long {
        return (holder.layout as MeasuredLayout).positionOf(index)
    }

    override fun cryptoType(): Int {
        return 1
    }

    /**
     * For kind 1, spec is cast to a two-parameter function and attached to the request pipeline at
     * the request phase. Every other kind, 0 and 17 included, casts it to a three-parameter
     * function on the response pipeline. A spec of the wrong arity fails the cast with
     * ClassCastException before anything is registered.
     */
    override fun installHandlers(registry: PipelineHost, spec: InterceptorSpec) {
        when (kind.toInt()) {
            1 -> {
                val block = spec as Function2<*, *, *>
                registry.requestPipeline.intercept(PipelinePhases.requestPhase, RequestInterceptor(block, null, 4.toByte()))
                return
            }

            else -> {
                val block = spec as Function3<*, *, *, *>
                registry.responsePipeline.intercept(PipelinePhases.responsePhase, ResponseInterceptor(block, null, 4.toByte()))
                return
            }
        }
    }

    /**
     * An Activity found in the wrapper chain gets its own bounds from an SDK-specific helper. An
     * input method service or Application falls back to the full real size of the default display,
     * and every other context is rejected.
     */
    override fun computeWindowMetrics(context: Context, densitySource: DensitySource): WindowMetricsInfo {
        // Walk the wrappers down to an Activity or input method service.
        var current: Context = context
        // Each step moves to the wrapper's base context. The walk stops at an Activity or input
        // method service, or at a wrapper with no base. On reaching a context that is not a
        // wrapper, it resets current to the original context. Example: an Application passed
        // directly, whose base is not a wrapper, resets to the Application and passes the check
        // below; a plain wrapper around that Application resets to the wrapper and is rejected.
        while (true) {
            if (current !is ContextWrapper) {
                current = context
                break
            }
            if (current is Activity || current is InputMethodService) {
                break
            }
            val wrapper = current
            if (wrapper.baseContext == null) {
                break
            }
            current = wrapper.baseContext
        }
        if (current is Activity) {
            val sdk = Build.VERSION.SDK_INT
            // API 30 and up, 29, 28 and older releases each use their own bounds helper. Density
            // is read from the Activity that was found, not from the context passed in.
            val rect = (if (sdk >= 30) BoundsApi30.instance else if (sdk >= 29) BoundsApi29.instance else if (sdk >= 28) BoundsApi28.instance else BoundsLegacy.instance).boundsOf(current)
            val bounds = WindowBounds(rect)
            val density = densitySource.densityOf(current)
            return WindowMetricsInfo(bounds, density)
        }
        // Anything other than an input method service or Application throws here through
        // Failures.illegalArgument.
        if (current !is InputMethodService && current !is Application) {
            Failures.illegalArgument("Must provide a UiContext or Application Context")
        }
        // This path reads the window service and the density from the original context. The bounds
        // span the default display's real size from the origin, so a 1080x2400 display gives
        // Rect(0, 0, 1080, 2400).
        val systemService = context.getSystemService("window")
        val defaultDisplay: Display = (systemService as WindowManager).defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        val x = point.x
        val y = point.y
        val rect = Rect(0, 0, x, y)
        val density = densitySource.densityOf(context)
        return WindowMetricsInfo(rect, density)
    }

    /**
     * Kinds 12 and 18 have fixed names; every other kind uses the default Object form.
     */
    override fun toString(): String {
        return when (kind.toInt()) {
            12 -> "Arrangement#SpaceBetween"
            18 -> "Empty"
            else -> super.toString()
        }
    }

    // Collects clean-up steps while updating, then runs them all; the first failure is rethrown
    // with later ones attached as suppressed.
    suspend fun runWithCleanups(list: List<*>, updater: DataUpdater) {
        // Clean-ups run in the order the collector added them, and each one runs even if an
        // earlier one threw. If update itself throws, none of the collected clean-ups run.
        // Example: with three clean-ups where the first and third throw E1 and E3, the second
        // still runs and E1 is thrown with E3 suppressed.
        val cleanUps = ArrayList<suspend () -> Unit>()
        updater.update(MigrationCollector(list, cleanUps, null))
        var failure: Throwable? = null
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (exception: Throwable) {
                val current = failure
                if (current == null) {
                    failure = exception
                } else {
                    current.addSuppressed(exception)
                }
            }
        }
        failure?.let { throw it }
    }

    /**
     * Ten shared instances with kinds 0 to 9. VARIANT_1 takes the request branch of
     * installHandlers, and VARIANT_2 supplies the checker state used by notNullWrapperOf.
     */
    companion object {
        @JvmField
        public val VARIANT_0: CompatFacade = CompatFacade(0.toByte())
        @JvmField
        public val VARIANT_1: CompatFacade = CompatFacade(1.toByte())
        @JvmField
        public val VARIANT_2: CompatFacade = CompatFacade(2.toByte())
        @JvmField
        public val VARIANT_3: CompatFacade = CompatFacade(3.toByte())
        @JvmField
        public val VARIANT_4: CompatFacade = CompatFacade(4.toByte())
        @JvmField
        public val VARIANT_5: CompatFacade = CompatFacade(5.toByte())
        @JvmField
        public val VARIANT_6: CompatFacade = CompatFacade(6.toByte())
        @JvmField
        public val VARIANT_7: CompatFacade = CompatFacade(7.toByte())
        @JvmField
        public val VARIANT_8: CompatFacade = CompatFacade(8.toByte())
        @JvmField
        public val VARIANT_9: CompatFacade = CompatFacade(9.toByte())

        // Offsets are packed with x in the high 32 bits and y in the low 32 bits.
        @JvmStatic
        fun gradientFromStops(stops: Array<out ValuePair>): LinearGradientBrush {
            // The stops are copied before use. The start point is (0, 0) and the end point is
            // (+infinity, 0), so the two points differ only in x.
            return gradientWithOffsets(
                stops.copyOf(),
                (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL),
                (Float.POSITIVE_INFINITY.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            )
        }

        /**
         * Colors come from each pair's second value and offsets from its first, so second must be
         * a ColorValue and first a Number or the cast throws. Both lists keep the length and order
         * of stops.
         */
        @JvmStatic
        fun gradientWithOffsets(stops: Array<out ValuePair>, start: Long, end: Long): LinearGradientBrush {
            val colors = stops.map { stop ->
                val color = stop.second as ColorValue
                val value = color.value
                color
            }
            val offsets = stops.map { (it.first as Number).toFloat() }
            return LinearGradientBrush(colors, offsets, start, end)
        }

        // Bit 2 of mask selects the default start, bit 4 the default end.
        @JvmStatic
        fun linearGradientFromStops(stops: Array<out ValuePair>, start: Float, end: Float, mask: Int): LinearGradientBrush {
            // Both points keep x at 0 and carry the chosen value in the low half, so they differ
            // only in y. Example: mask 6 gives (0, 0) to (0, +infinity) whatever start and end
            // were, while mask 0 with start 10 and end 50 gives (0, 10) to (0, 50).
            val startY = if ((mask and 2) != 0) 0.0f else start
            val endY = if ((mask and 4) != 0) Float.POSITIVE_INFINITY else end
            val primitiveStops = stops.copyOf()
            val startLong = (0.0f.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
            val zeroBits = 0.0f.toRawBits().toLong()
            return gradientWithOffsets(primitiveStops, startLong, (endY.toRawBits().toLong() and 0xffffffffL) or (zeroBits shl 32))
        }

        @JvmStatic
        fun linearGradient(colors: List<*>, start: Float, end: Float, mask: Int): LinearGradientBrush {
            val startY = if ((mask and 2) != 0) 0.0f else start
            val endY = if ((mask and 4) != 0) Float.POSITIVE_INFINITY else end
            val startLong = (0.0f.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
            val endLong = (0.0f.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
            val linearGradient = LinearGradientBrush(colors, null, startLong, endLong)
            return linearGradient
        }

        @JvmStatic
        fun radialGradientFromStops(colorStops: Array<out ValuePair>, center: Long, radius: Float): RadialGradientBrush {
            val colors = colorStops.map { stop ->
                val color = stop.second as ColorValue
                val value = color.value
                color
            }
            val offsets = colorStops.map { (it.first as Number).toFloat() }
            val radialGradient = RadialGradientBrush(colors, offsets, center, radius)
            return radialGradient
        }

        @JvmStatic
        fun notNullWrapperOf(type: UnwrappedTypeNode, useBounds: Boolean): NotNullWrapperType? {
            if (type is NotNullWrapperType) {
                return type
            }
            type.typeConstructor()
            val qualifies: Boolean
            if (type.typeConstructor().declaration() !is TypeParameterDeclaration && type !is StubTypeNode) {
                qualifies = false
            } else {
                val declaration = type.typeConstructor().declaration()
                val lazyParameter = if (declaration is LazyTypeParameter) declaration else null
                var result = true
                if (lazyParameter == null || lazyParameter.initialized) {
                    result = if (useBounds && type.typeConstructor().declaration() is TypeParameterDeclaration) {
                        NullabilityChecks.mayBeNull(type)
                    } else {
                        !MiscOps.hasNotNullSupertype(
                            VARIANT_2.createDefaultOptions(),
                            MiscOps.lowerBoundOf(type),
                            SupertypeStrategies.lowerIfFlexible
                        )
                    }
                }
                qualifies = result
            }
            if (qualifies) {
                if (type is FlexibleTypeNode) {
                    type.lowerBound.typeConstructor() == type.upperBound.typeConstructor()
                }
                return NotNullWrapperType(MiscOps.lowerBoundOf(type).withNullable(false), useBounds)
            }
            return null
        }

        /**
         * Starts from buildTextStyle for the composer's current palette and selection colors, then
         * copies it in FieldColors order. color and backgroundColor fill the focused and unfocused
         * text slots, decorationColor and decorationThickness the focused and unfocused container
         * slots, and decorationLineThrough the cursor slot. decorationUnderline and
         * decorationOverline fill the focused and unfocused indicator slots. Every other color
         * slot gets ColorValue.unspecified, and the selection-colors slot gets null.
         */
        @JvmStatic
        fun textStyleOf(
            color: Long,
            backgroundColor: Long,
            decorationColor: Long,
            decorationThickness: Long,
            decorationLineThrough: Long,
            decorationUnderline: Long,
            decorationOverline: Long,
            style: GroupComposer
        ): FieldColors {
            val g = ColorValue.unspecified
            return buildTextStyle(
                style.consume(ColorSchemeSupport.local) as ColorPalette,
                style.consume(SelectionColorsSupport.local) as SelectionColors
            ).copy(
                color, backgroundColor, g, g, decorationColor, decorationThickness, g, g, decorationLineThrough, g,
                null, decorationUnderline, decorationOverline,
                g, g, g, g, g, g, g, g, g, g,
                g, g, g, g, g, g, g, g, g, g,
                g, g, g, g, g, g, g, g, g, g
            )
        }

        // The built colors are cached on the palette and only rebuilt when the selection colors change.
        @JvmStatic
        fun buildTextStyle(zk: ColorPalette, ar: SelectionColors): FieldColors {
            // A cached value with equal selection colors is returned as the same instance. With
            // different selection colors, the cache is copied with only the selection colors
            // replaced, and the copy becomes the new cache entry.
            val cached = zk.cachedFieldColors
            if (cached != null) {
                if (cached.textSelectionColors == ar) {
                    return cached
                }
                return cached.copy(
                    cached.focusedTextColor, cached.unfocusedTextColor, cached.disabledTextColor,
                    cached.errorTextColor, cached.focusedContainerColor, cached.unfocusedContainerColor,
                    cached.disabledContainerColor, cached.errorContainerColor, cached.cursorColor,
                    cached.errorCursorColor, ar, cached.focusedIndicatorColor, cached.unfocusedIndicatorColor,
                    cached.disabledIndicatorColor, cached.errorIndicatorColor, cached.focusedLeadingIconColor,
                    cached.unfocusedLeadingIconColor, cached.disabledLeadingIconColor,
                    cached.errorLeadingIconColor, cached.focusedTrailingIconColor,
                    cached.unfocusedTrailingIconColor, cached.disabledTrailingIconColor,
                    cached.errorTrailingIconColor, cached.focusedLabelColor, cached.unfocusedLabelColor,
                    cached.disabledLabelColor, cached.errorLabelColor, cached.focusedPlaceholderColor,
                    cached.unfocusedPlaceholderColor, cached.disabledPlaceholderColor,
                    cached.errorPlaceholderColor, cached.focusedSupportingTextColor,
                    cached.unfocusedSupportingTextColor, cached.disabledSupportingTextColor,
                    cached.errorSupportingTextColor, cached.focusedPrefixColor, cached.unfocusedPrefixColor,
                    cached.disabledPrefixColor, cached.errorPrefixColor, cached.focusedSuffixColor,
                    cached.unfocusedSuffixColor, cached.disabledSuffixColor, cached.errorSuffixColor
                ).also {
                    zk.cachedFieldColors = it
                }
            }
            // On a first build, each slot reads a token from the palette, and disabled slots apply
            // an opacity token through ColorValue.withAlpha. All four container states share
            // containerColor, and the disabled placeholder, prefix and suffix slots reuse
            // disabledInputOpacity. The result is cached on the palette before it is returned.
            return FieldColors(
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusInputColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.inputColor),
                ColorValue.withAlpha(FieldTokens.disabledInputOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledInputColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorInputColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.containerColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.containerColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.containerColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.containerColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.caretColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorCaretColor),
                ar,
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusIndicatorColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.indicatorColor),
                ColorValue.withAlpha(FieldTokens.disabledIndicatorOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledIndicatorColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorIndicatorColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusLeadingIconColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.leadingIconColor),
                ColorValue.withAlpha(FieldTokens.disabledLeadingIconOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledLeadingIconColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorLeadingIconColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusTrailingIconColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.trailingIconColor),
                ColorValue.withAlpha(FieldTokens.disabledTrailingIconOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledTrailingIconColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorTrailingIconColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusLabelColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.labelColor),
                ColorValue.withAlpha(FieldTokens.disabledLabelOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledLabelColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorLabelColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.placeholderColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.placeholderColor),
                ColorValue.withAlpha(FieldTokens.disabledInputOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledInputColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.placeholderColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.focusSupportingColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.supportingColor),
                ColorValue.withAlpha(FieldTokens.disabledSupportingOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.disabledSupportingColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.errorSupportingColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.prefixColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.prefixColor),
                ColorValue.withAlpha(FieldTokens.disabledInputOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.prefixColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.prefixColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.suffixColor),
                ColorSchemeSupport.fromToken(zk, FieldTokens.suffixColor),
                ColorValue.withAlpha(FieldTokens.disabledInputOpacity, ColorSchemeSupport.fromToken(zk, FieldTokens.suffixColor)),
                ColorSchemeSupport.fromToken(zk, FieldTokens.suffixColor)
            ).also {
                zk.cachedFieldColors = it
            }
        }
    }

    /**
     * Draws an EmptyBox whose background, in the shape given by style, uses an animated container
     * color, with IndicatorDrawing chained after it. When the composer reports nothing changed,
     * the body is skipped; a ToggleRestart block is registered so the group can rerun.
     */
    fun renderToggle(
        value: Boolean,
        onChange: InteractionSourceRef,
        modifier: UiModifier,
        width: FieldColors,
        style: ShapeRef,
        p6: ComposerRef,
        p7: Int,
    ) {
        val p6Inline = p6 as GroupComposer
        p6Inline.startRestartGroup(-818661242)
        // Each input adds the higher code of its pair (4, 32, 256, 16384, 131072) when the
        // composer reports it changed, and the lower code (2, 16, 128, 8192, 65536) when not; the
        // bits passed in p7 are kept.
        val changed = p7 or (if (p6Inline.changedFlag(value)) 4 else 2) or
            (if (p6Inline.changedFlag(false)) 32 else 16) or
            (if (p6Inline.changed(onChange)) 256 else 128) or
            (if (p6Inline.changed(width)) 16384 else 8192) or
            (if (p6Inline.changed(style)) 131072 else 65536)
        // shouldExecute receives bit 0 of the flags and whether the flags under mask 0x2492493
        // differ from 0x2492492; for the five codes added above, that pattern matches when each
        // reports its lower code.
        if (p6Inline.shouldExecute(changed and 1, (0x2492493 and changed) != 38347922)) {
            p6Inline.startDefaults()
            // With bit 0 of p7 set and the composer's defaults still valid, the defaults section
            // is skipped; no defaults are set between the start and end calls.
            if ((p7 and 1) != 0 && !p6Inline.defaultsInvalid()) {
                p6Inline.skipToGroupEnd()
            }
            p6Inline.endDefaults()
            val focused = InteractionStates.collectFocused(onChange, p6Inline, (changed shr 6) and 0xe).value as Boolean
            // When value is false the disabled container color is used. When it is true, focus
            // from the interaction source picks the focused or unfocused color, and the change is
            // animated with the fast-effects spec.
            val animated = ColorAnimation.animate(
                if (!value) width.disabledContainerColor else if (focused) width.focusedContainerColor else width.unfocusedContainerColor,
                FieldTokens.effectsSpec(MotionToken.FastEffects, p6Inline),
                null,
                p6Inline,
                0,
                12
            )
            // The animated state is passed to ColorProvider as a property reference to its value
            // getter instead of as a fixed color.
            val property = StatePropertyRef(animated, StateRef::class.java, "value", "getValue()Ljava/lang/Object;", 0, 3.toByte())
            val colorProvider = ColorProvider(property)
            EmptyBox.render(
                ModifierOps.withElement(modifier, BackgroundElement(style, colorProvider, 28.toByte()))
                    .then(IndicatorDrawing(value, onChange, width, style)),
                p6Inline,
                0
            )
        } else {
            p6Inline.skipToGroupEnd()
        }
        // When endRestartGroup returns a scope, its block is set to rerun this function with the
        // same arguments and p7.
        val scope = p6Inline.endRestartGroup()
        if (scope != null) {
            scope.block = ToggleRestart(this, value, onChange, modifier, width, style, p7)
        }
    }

    /**
     * The label is transformed by viewModel and remembered, default insets and title are resolved,
     * and everything goes to FieldDecoration.render with repacked change flags. A
     * LabeledFieldRestart block is then registered with the resolved shape and title.
     */
    fun renderLabeledField(
        label: String,
        config: (ComposerRef, Int) -> Unit,
        showEditButton: Boolean,
        editVisible: Boolean,
        viewModel: TextTransform,
        modifier: InteractionSourceRef,
        state: (ComposerRef, Int) -> Unit,
        child: (ComposerRef, Int) -> Unit,
        magic: (ComposerRef, Int) -> Unit,
        style: ShapeRef,
        padding: FieldColors,
        shape: Insets4?,
        title: ((ComposerRef, Int) -> Unit)?,
        p15: ComposerRef,
        p16: Int,
    ) {
        val p15Inline = p15 as GroupComposer
        p15Inline.startRestartGroup(1806980801)
        // Change flags for each parameter, as expected by the restart and skip logic.
        var changed = if ((p16 and 6) == 0) (if (p15Inline.changed(label)) 4 else 2) or p16 else p16
        // Each later slot follows the rule used for the label: it is computed only when p16 leaves
        // that slot's bits zero. For example, if p16 has 0x10 set, that code is kept and
        // changedInstance(config) is never called.
        if ((p16 and 0x30) == 0) {
            changed = changed or (if (p15Inline.changedInstance(config)) 32 else 16)
        }
        if ((p16 and 0x180) == 0) {
            changed = changed or (if (p15Inline.changedFlag(showEditButton)) 256 else 128)
        }
        if ((p16 and 0xc00) == 0) {
            changed = changed or (if (p15Inline.changedFlag(editVisible)) 2048 else 1024)
        }
        if ((p16 and 0x6000) == 0) {
            changed = changed or (if (p15Inline.changed(viewModel)) 16384 else 8192)
        }
        if ((p16 and 0x30000) == 0) {
            changed = changed or (if (p15Inline.changed(modifier)) 131072 else 65536)
        }
        if ((p16 and 0x180000) == 0) {
            changed = changed or (if (p15Inline.changedFlag(false)) 1048576 else 524288)
        }
        if ((p16 and 0xc00000) == 0) {
            changed = changed or (if (p15Inline.changedInstance(null)) 8388608 else 4194304)
        }
        if ((p16 and 0x6000000) == 0) {
            changed = changed or (if (p15Inline.changedInstance(state)) 67108864 else 33554432)
        }
        if ((p16 and 0x30000000) == 0) {
            changed = changed or (if (p15Inline.changedInstance(child)) 536870912 else 268435456)
        }
        // The second flag word is always computed from the composer. magic, style and padding are
        // checked, three slots compare null, and 0x6000000 and 0xc80000 are ORed in as fixed bits.
        val changed2 = 0x6000000 or (if (p15Inline.changedInstance(magic)) 4 else 2) or
            (if (p15Inline.changedInstance(null)) 32 else 16) or
            (if (p15Inline.changedInstance(null)) 256 else 128) or
            (if (p15Inline.changedInstance(null)) 2048 else 1024) or
            (if (p15Inline.changed(style)) 16384 else 8192) or
            (if (!p15Inline.changed(padding)) 65536 else 131072) or 0xc80000
        val resolvedShape: Insets4?
        val resolvedTitle: ((ComposerRef, Int) -> Unit)?
        if (p15Inline.shouldExecute(changed and 1, (changed and 0x12492493) != 306783378 || (0x2492493 and changed2) != 38347922)) {
            p15Inline.startDefaults()
            val defaultsChanged: Int
            // With bit 0 of p16 set and valid defaults, the caller's shape and title are kept.
            // Otherwise shape defaults to 16 on all four sides, and title to a composable lambda
            // built around FieldContainer. Both branches clear bits 0x380000 of the second word.
            if ((p16 and 1) != 0 && !p15Inline.defaultsInvalid()) {
                p15Inline.skipToGroupEnd()
                resolvedTitle = title
                defaultsChanged = changed2 and 0x380000.inv()
                resolvedShape = shape
            } else {
                resolvedShape = Insets4(16.0f, 16.0f, 16.0f, 16.0f)
                defaultsChanged = changed2 and 0x380000.inv()
                resolvedTitle = ComposableLambdas.create(417908150, FieldContainer(showEditButton, modifier, padding, style), p15Inline)
            }
            p15Inline.endDefaults()
            // invalid is 1 when the label slot holds 4 or the viewModel slot holds 16384, the
            // changed codes computed above. Example: label bits of 2 and viewModel bits of 8192
            // keep the remembered text unless nothing has been remembered yet.
            val invalid = (if ((changed and 0xe) == 4) 1 else 0) or (if ((changed and 0xe000) != 16384) 0 else 1)
            var remembered = p15Inline.rememberedValue()
            // The text, mapped through the viewModel transform, is rebuilt only when the label or
            // viewModel slot is marked changed, or nothing is remembered yet.
            if (invalid != 0 || remembered === ComposerConstants.empty) {
                val annotated = AnnotatedText(label)
                remembered = viewModel.filter(annotated)
                p15Inline.updateRememberedValue(remembered)
            }
            // The remembered value must be a MappedText, and its nested text, not the raw label,
            // is what gets displayed.
            val displayText = (remembered as MappedText).text.text
            val decorator = DecorationHandle()
            p15Inline.startReplaceGroup(-1353131191)
            p15Inline.endGroup(false)
            val shifted = changed shr 9
            val shiftedDefaults = defaultsChanged shl 21
            // Both flag words are rebuilt by shifting and masking the codes computed above into
            // the slot positions FieldDecoration.render uses for its arguments, with some constant
            // bits ORed in.
            FieldDecoration.render(
                displayText,
                config,
                decorator,
                null,
                state,
                child,
                magic,
                editVisible,
                showEditButton,
                modifier,
                resolvedShape,
                padding,
                resolvedTitle,
                p15Inline,
                ((changed shl 3) and 0x380) or 6 or (shifted and 0x70000) or (shifted and 0x380000) or
                    (shiftedDefaults and 0x1c00000) or (shiftedDefaults and 0xe000000) or (shiftedDefaults and 0x70000000),
                (shifted and 0x1c00) or (((defaultsChanged shr 9) and 0xe) or ((changed shr 6) and 0x70) or (changed and 0x380)) or
                    ((changed shr 3) and 0xe000) or ((defaultsChanged shl 3) and 0x380000) or 0xc00000
            )
        } else {
            // When the body is skipped, the caller's shape and title pass through unchanged to the
            // restart block.
            p15Inline.skipToGroupEnd()
            resolvedShape = shape
            resolvedTitle = title
        }
        // The restart block captures resolvedShape and resolvedTitle, so a rerun after defaulting
        // passes the defaulted values back in; p16 is passed unchanged.
        val scope = p15Inline.endRestartGroup()
        if (scope != null) {
            scope.block = LabeledFieldRestart(
                this, label, config, showEditButton, editVisible, viewModel, modifier, state, child, magic,
                style, padding, resolvedShape, resolvedTitle, p16
            )
        }
    }
}
