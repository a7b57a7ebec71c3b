/*
 * Declares a package-private abstract class with no members.
 */
package com.google.android.gms.internal.ads;

abstract class ll1 {
}
