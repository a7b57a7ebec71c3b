// Stand-in for a Play-services ads internal type built from a source and an executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class ec0 {
    public ec0(xo0 source, Executor executor) {
    }
}
