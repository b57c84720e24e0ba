/*
 * Stand-in for Google Play services' ConnectionResult (not served by any registry): what a failed
 * GoogleApiClient connection reports. The local stand-in never fails, so it carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
