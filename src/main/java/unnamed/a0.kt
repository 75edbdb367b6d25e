/*
 * Runs one of three suspend steps chosen by the byte p, and each step calls r.b once with s or
 * with s wrapped in s65. create copies r, s and p into a fresh instance, and invoke starts that
 * copy with pa7.a. invokeSuspend makes the call on the first entry and handles the resumed result
 * on a later one, with the flag q recording that the call has been made.
 */
package unnamed

class a0 : vi6, e82 {
    @JvmField
    var q: Boolean = false

    @JvmField
    val p: Byte

    @JvmField
    val r: hc4

    @JvmField
    val s: r65

    constructor(s: r65, r: hc4, completion: xv0?) : super(2, completion) {
        this.p = 0
        this.s = s
        this.r = r
    }

    constructor(r: hc4, s: r65, completion: xv0?, p: Byte) : super(2, completion) {
        this.p = p
        this.r = r
        this.s = s
    }

    override fun create(value: Any?, completion: xv0): xv0 {
        val p = this.p
        val s = this.s
        val r = this.r
        return when (p.toInt()) {
            0 -> a0(s, r, completion)
            // Only p values 0 and 1 are kept as they are; any other p yields a copy with p = 2.
            1 -> a0(r, s, completion, 1)
            else -> a0(r, s, completion, 2)
        }
    }

    /**
     * Each call runs on a new instance from create, so the q of this object stays false.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val unit = pa7.a
        val coroutineScope = scope as ux0
        val continuation = completion as xv0
        return when (p.toInt()) {
            0 -> (create(coroutineScope, continuation) as a0).invokeSuspend(unit)
            1 -> (create(coroutineScope, continuation) as a0).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as a0).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val p = this.p
        var outcome: Any? = pa7.a
        val s = this.s
        val r = this.r
        val suspended = vx0.COROUTINE_SUSPENDED
        when (p.toInt()) {
            0 -> {
                val started = this.q
                if (started) {
                    if (started) {
                        rj4.p(result)
                    } else {
                        ot1.l("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    rj4.p(result)
                    // Only variant 0 wraps s in s65 before passing it on; variants 1 and 2 pass s
                    // unchanged and are otherwise identical.
                    val wrapped = s65(s)
                    // q is set before r.b is called, so a later resume of this same instance takes
                    // the first branch instead of calling r.b again.
                    this.q = true
                    // The comparison is by identity: only the exact vx0.COROUTINE_SUSPENDED object
                    // is passed on, and any other result from r.b is replaced by pa7.a.
                    if (r.b(wrapped, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                val started = this.q
                if (started) {
                    if (started) {
                        rj4.p(result)
                    } else {
                        ot1.l("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    rj4.p(result)
                    this.q = true
                    if (r.b(s, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val started = this.q
                if (started) {
                    if (started) {
                        rj4.p(result)
                    } else {
                        ot1.l("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    rj4.p(result)
                    this.q = true
                    if (r.b(s, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
