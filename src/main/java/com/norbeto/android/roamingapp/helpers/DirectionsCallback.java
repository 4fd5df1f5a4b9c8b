/*
 * Receives the directions Document from DirectionsTask, or null on failure.
 */
package com.norbeto.android.roamingapp.helpers;

import org.w3c.dom.Document;

public interface DirectionsCallback {
    void onDirectionsReceived(Document document);
}
