/*
 * Reports whether the app runs as an instant app, caching the answer in static fields for one
 * application context under the class lock. A call with the same application context returns the
 * cached answer. When l.j() is true, the answer comes from PackageManager.isInstantApp; otherwise
 * it is true only if the InstantAppsRuntime class can be loaded.
 */
package com.google.android.gms.common.p;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.l;

public abstract class a_2 {
    private static Context a;
    private static Boolean b;

    public static synchronized boolean a(@RecentlyNonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        if (a != null && b != null && a == applicationContext) {
            return b;
        }
        b = null;
        if (l.j()) {
            b = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                b = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                b = Boolean.FALSE;
            }
        }
        a = applicationContext;
        return b;
    }
}
