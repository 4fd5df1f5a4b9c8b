// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. An API that a GoogleApiClient is built with (LocationServices.API,
// Places.GEO_DATA_API); the stand-in's APIs need no setup, so it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
