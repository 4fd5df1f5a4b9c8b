/*
 * Launches the app from its splash screen against the server replacements. It checks that the
 * splash hands over to the video screen after storing the operator values in preferences.
 */
package com.norbeto.android.roamingapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norbeto.android.roamingapp.activities.VideoActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void theSplashStoresTheOperatorsConfigAndMovesOn() {
        Activity next = startApp();

        assertEquals(VideoActivity.class, next.getClass());
        AppPreferences preferences = new AppPreferences(next);
        assertEquals("470", preferences.getMcc());
        assertEquals("02", preferences.getMnc());
        assertEquals("121", preferences.getMnoHotline());
    }
}
