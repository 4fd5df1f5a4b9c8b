/*
 * Checks the intro video screen on its own: the skip button, a playback error and a rotation in
 * the middle of playback. Each test builds VideoActivity directly instead of going through the
 * launcher, so no earlier state from the splash screen is involved.
 */
package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.VideoActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoTest extends OnboardingTestCase {

    @Test
    public void skipGoesToLogin() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        tap(video, R.id.buttonSkip);
        assertEquals(LoginActivity.class, next(video).getClass());
        // Skipping leads to the login screen but leaves the video marked as not viewed, so the
        // video is shown again on the next start.
        assertFalse(new AppPreferences(video).isVideoViewed());
    }

    @Test
    public void playbackErrorGoesToLogin() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Fires the video view's error listener directly with an unknown media error, which makes
        // the screen move on to the login screen.
        shadowOf((VideoView) video.findViewById(R.id.videoView)).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(LoginActivity.class, next(video).getClass());
    }

    @Test
    public void positionSurvivesRotation() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        ((VideoView) controller.get().findViewById(R.id.videoView)).seekTo(4200);
        // Recreating the activity simulates a rotation, and the 4200 ms position has to come back
        // the same.
        controller.recreate();
        assertEquals(4200, ((VideoView) controller.get().findViewById(R.id.videoView)).getCurrentPosition());
    }
}
