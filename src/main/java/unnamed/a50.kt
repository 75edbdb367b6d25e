/*
 * Collects the result of r.a() with a z40 collector built from s and the variant byte p, which is
 * 0 or 1. create copies r, s and p into a fresh instance, and invoke starts that copy with pa7.a.
 * invokeSuspend starts the collection on the first entry and sets q; on a later entry it passes
 * the resumed result to rj4.p and returns pa7.a.
 */
package unnamed

class a50 : vi6, e82 {
    @JvmField
    var q: Boolean = false

    @JvmField
    val p: Byte

    @JvmField
    val r: dx2

    @JvmField
    val s: d86

    constructor(r: dx2, s: d86, completion: xv0?, p: Byte) : super(2, completion) {
        this.p = p
        this.r = r
        this.s = s
    }

    override fun create(value: Any?, completion: xv0): xv0 {
        val p = this.p
        val s = this.s
        val r = this.r
        return when (p.toInt()) {
            0 -> a50(r, s, completion, 0)
            else -> a50(r, s, completion, 1)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val p = this.p
        val unit = pa7.a
        val coroutineScope = scope as ux0
        val continuation = completion as xv0
        return when (p.toInt()) {
            0 -> (create(coroutineScope, continuation) as a50).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as a50).invokeSuspend(unit)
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
                    // r.a() is called again on each fresh run and is not kept in a field.
                    val flow = r.a()
                    // The two variants differ only in the number given to z40: 0 here and 1 below.
                    val collector = z40(s, 0)
                    this.q = true
                    // Returns vx0.COROUTINE_SUSPENDED when collect suspends; a collect that
                    // finishes without suspending leaves pa7.a as the result.
                    if (flow.collect(collector, this) === suspended) {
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
                    val flow = r.a()
                    val collector = z40(s, 1)
                    this.q = true
                    if (flow.collect(collector, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
