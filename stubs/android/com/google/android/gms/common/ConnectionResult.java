// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. The stand-in client never fails to connect, so nothing makes one of
// these; it is the type of OnConnectionFailedListener's parameter.
package com.google.android.gms.common;

public final class ConnectionResult {
}
