/*
 * Runs one of four suspend steps on r.g0, chosen by the byte p, with the Long s as argument.
 * Variant 0 takes s from the zm4 passed as the first argument and returns the result of vt5.b.
 * Variant 1 calls g with nd4.UserInput and a zt5 built from s, and variants 2 and 3 call c with s
 * and either true or false. create and invoke copy r, s and p into a fresh instance before running
 * it, and q marks that the call has been made.
 */
package unnamed

class a3 : vi6, e82 {
    @JvmField
    var q: Boolean = false

    @JvmField
    val p: Byte

    @JvmField
    val r: au5

    /**
     * After the two-argument constructor, s stays 0L until create or invoke copies it from a zm4.
     */
    @JvmField
    var s: Long = 0L

    constructor(r: au5, s: Long, completion: xv0?, p: Byte) : super(2, completion) {
        this.p = p
        this.r = r
        this.s = s
    }

    constructor(r: au5, completion: xv0?) : super(2, completion) {
        this.p = 0
        this.r = r
    }

    override fun create(value: Any?, completion: xv0): xv0 {
        return when (p.toInt()) {
            0 -> {
                // Only variant 0 reads the value argument, as a zm4; the other variants ignore it
                // and copy s from this instance.
                val lambda = a3(r, completion)
                lambda.s = (value as zm4).a
                lambda
            }
            1 -> {
                val s = this.s
                a3(r, s, completion, 1)
            }
            2 -> {
                val s = this.s
                a3(r, s, completion, 2)
            }
            else -> {
                val s = this.s
                // Any p other than 0, 1 or 2 yields a copy with p = 3.
                a3(r, s, completion, 3)
            }
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val p = this.p
        val unit = pa7.a
        return when (p.toInt()) {
            0 -> {
                // Variant 0 skips create and builds the copy inline, reading s from the scope
                // argument instead of casting it to ux0.
                val packed = (scope as zm4).a
                val continuation = completion as xv0
                val lambda = a3(r, continuation)
                lambda.s = packed
                lambda.invokeSuspend(unit)
            }
            1 -> (create(scope as ux0, completion as xv0) as a3).invokeSuspend(unit)
            2 -> (create(scope as ux0, completion as xv0) as a3).invokeSuspend(unit)
            else -> (create(scope as ux0, completion as xv0) as a3).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val p = this.p
        var outcome: Any? = pa7.a
        val r = this.r
        val suspended = vx0.COROUTINE_SUSPENDED
        when (p.toInt()) {
            0 -> {
                var value: Any? = result
                val started = this.q
                if (started) {
                    if (started) {
                        rj4.p(value)
                    } else {
                        ot1.l("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    rj4.p(value)
                    val s = this.s
                    this.q = true
                    // Unlike the other variants, the result of vt5.b is returned directly whether
                    // it suspended or not, and a resume returns result itself instead of pa7.a.
                    value = vt5.b(r.g0, s, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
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
                    val target = r.g0
                    val block = zt5(this.s, null)
                    this.q = true
                    // If g returns anything other than vx0.COROUTINE_SUSPENDED, the step finishes
                    // with pa7.a.
                    if (target.g(nd4.UserInput, block, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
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
                    val target = r.g0
                    val s = this.s
                    this.q = true
                    // Variants 2 and 3 differ only in the Boolean passed to c: true here, false in
                    // variant 3.
                    if (target.c(s, true, this) === suspended) {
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
                    val target = r.g0
                    val s = this.s
                    this.q = true
                    if (target.c(s, false, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
