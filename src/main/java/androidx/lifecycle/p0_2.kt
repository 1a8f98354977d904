/*
 * Shared one-argument lambda, FACTORY, that ignores its argument and returns a new t0_2 on every
 * call.
 */
package androidx.lifecycle

import kotlin.jvm.internal.Lambda

class p0_2(arity: Int) : Lambda<Any>(arity), (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        return t0_2()
    }

    companion object {
        @JvmField
        val FACTORY = p0_2(1)
    }
}
