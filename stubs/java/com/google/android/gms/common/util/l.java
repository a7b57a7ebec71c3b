// Stand-in for the Play-services platform-version helper: j() is true from API 26.
package com.google.android.gms.common.util;

import android.os.Build;

public final class l {
    public static boolean j() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
