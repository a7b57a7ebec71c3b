// Stand-in for the Play-services ads internal null check.
package com.google.android.gms.internal.ads;

public final class ih2 {
    public static <T> T b(T value, String message) {
        if (value == null)
            throw new NullPointerException(message);
        return value;
    }
}
