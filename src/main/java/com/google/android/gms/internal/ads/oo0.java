/*
 * Builds a new ec0 on every get call from the current values of its two providers, the second
 * being an Executor. Instances come only from the static factory a, because the constructor is
 * private.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class oo0 implements ch2 {
    private final ph2<xo0> a;
    private final ph2<Executor> b;

    private oo0(ph2<xo0> sourceProvider, ph2<Executor> executorProvider) {
        this.a = sourceProvider;
        this.b = executorProvider;
    }

    public static oo0 a(ph2<xo0> sourceProvider, ph2<Executor> executorProvider) {
        return new oo0(sourceProvider, executorProvider);
    }

    @Override
    public final Object get() {
        ec0 result = new ec0(this.a.get(), this.b.get());
        ih2.b(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
