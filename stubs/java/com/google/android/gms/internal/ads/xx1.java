// Stand-in for a Play-services ads internal future type.
package com.google.android.gms.internal.ads;

public interface xx1<T> {
}
