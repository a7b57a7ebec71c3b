/*
 * Builds a new d21 on every get call from the current value of each of its four providers. The
 * arguments are passed in the order first, second, fourth, third, and the result goes through
 * ih2.b with the null-@Provides message before it is returned.
 */
package com.google.android.gms.internal.ads;

public final class o00 implements ch2 {
    private final ph2<jo1> a;
    private final ph2<wx1> b;
    private final ph2<gy0> c;
    private final ph2<z11> d;

    public o00(ph2<jo1> firstProvider, ph2<wx1> secondProvider, ph2<gy0> thirdProvider, ph2<z11> fourthProvider) {
        this.a = firstProvider;
        this.b = secondProvider;
        this.c = thirdProvider;
        this.d = fourthProvider;
    }

    @Override
    public final Object get() {
        jo1 first = this.a.get();
        wx1 second = this.b.get();
        gy0 third = this.c.get();
        z11 fourth = this.d.get();
        d21 result = new d21<>(first, second, fourth, third);
        ih2.b(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
