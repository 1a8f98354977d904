/*
 * Wraps an owner as a no-argument function that calls reportFullyDrawn and returns null.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final n_2 a;

    public e_2(n_2 owner) {
        this.a = owner;
    }

    @Override
    public final Object invoke() {
        this.a.reportFullyDrawn();
        return null;
    }
}
