// Stand-in for a Play-services ads internal provider.
package com.google.android.gms.internal.ads;

public interface ph2<T> {
    T get();
}
