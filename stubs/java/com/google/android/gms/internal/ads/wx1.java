// Stand-in for a Play-services ads internal type.
package com.google.android.gms.internal.ads;

public class wx1 {
}
