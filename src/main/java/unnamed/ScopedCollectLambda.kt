/*
 * Suspend lambda that, on its first run, wraps the context and the receiver scope's f() in an n75
 * collector and passes that collector to block. create returns a fresh copy with kind 0 for kind 0
 * and kind 1 otherwise, carrying the scope as receiver.
 */
package unnamed

class ScopedCollectLambda : vi6, e82 {
    override fun create(obj: Any?, continuation: xv0): xv0 {
        return when (kind.toInt()) {
            0 -> {
                val function = ScopedCollectLambda(block, context, continuation, 0.toByte())
                function.receiver = obj
                function
            }
            else -> {
                val function = ScopedCollectLambda(block, context, continuation, 1.toByte())
                function.receiver = obj
                function
            }
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val unit = pa7.a
        return (create(scope as ux0, continuation as xv0) as ScopedCollectLambda).invokeSuspend(unit)
    }

    /**
     * Returns COROUTINE_SUSPENDED when block suspends, otherwise pa7.a. A resumed run, with
     * started already set, only passes obj to rj4.p.
     */
    override fun invokeSuspend(obj: Any?): Any? {
        var result: Any? = pa7.a
        val context = context
        val block = block
        val suspended = vx0.COROUTINE_SUSPENDED
        if (started) {
            if (started) {
                rj4.p(obj)
            } else {
                CoroutineErrors.l("call to 'resume' before 'invoke' with coroutine")
                result = null
            }
        } else {
            rj4.p(obj)
            val scope = receiver as ux0
            val collector = n75(context, scope.f())
            // Set before calling block, so that a later resume takes the first branch instead of
            // invoking block again.
            started = true
            if (block.invoke(collector, this) === suspended) {
                result = suspended
            }
        }
        return result
    }

    @kotlin.jvm.JvmField
    var started: Boolean = false
    @kotlin.jvm.JvmField
    var receiver: Any? = null
    @kotlin.jvm.JvmField
    val kind: Byte
    @kotlin.jvm.JvmField
    val block: e82
    @kotlin.jvm.JvmField
    val context: id4

    constructor(block: e82, context: id4, continuation: xv0?, kind: Byte) : super(2, continuation) {
        this.kind = kind
        this.block = block
        this.context = context
    }
}
