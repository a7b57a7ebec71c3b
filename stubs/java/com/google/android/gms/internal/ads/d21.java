// Stand-in for a Play-services ads internal type built from four parts.
package com.google.android.gms.internal.ads;

public class d21<T> {
    public d21(jo1 a, wx1 b, z11 c, gy0 d) {
    }
}
