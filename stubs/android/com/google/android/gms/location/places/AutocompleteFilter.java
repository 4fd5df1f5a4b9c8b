// Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
// public names the app calls. The app passes no filter (null), so the replacement knows no place
// types to filter by and this is only the parameter's type.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
