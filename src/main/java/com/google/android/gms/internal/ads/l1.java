/*
 * Declares two methods that each take a Context, one also taking two MotionEvents, and return
 * xx1<String>.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.MotionEvent;

public interface l1 {
    xx1<String> a(Context context);

    xx1<String> b(Context context, MotionEvent firstEvent, MotionEvent secondEvent);
}
