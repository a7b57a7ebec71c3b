// Stand-in for a Play-services ads internal provider.
package com.google.android.gms.internal.ads;

public interface ch2<T> {
    T get();
}
