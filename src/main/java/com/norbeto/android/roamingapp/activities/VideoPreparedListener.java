/*
 * Once the video is prepared, moves it to the activity's saved position and records in app
 * preferences that the video was viewed, which happens on every prepare.
 */
package com.norbeto.android.roamingapp.activities;

import android.media.MediaPlayer;

import com.norbeto.android.roamingapp.helpers.AppPreferences;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActivity activity;

    VideoPreparedListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.videoView.seekTo(this.activity.position);
        // Playback starts here only from the beginning. A non-zero saved position is sought to but
        // not started by this listener.
        if (this.activity.position == 0) {
            this.activity.videoView.start();
        }
        new AppPreferences(this.activity).setVideoViewed(true);
    }
}
