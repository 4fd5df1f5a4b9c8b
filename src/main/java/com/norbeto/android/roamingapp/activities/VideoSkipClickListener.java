/*
 * Handles skipping the video: it stops playback, opens LoginActivity and finishes this activity so
 * that back navigation does not return to it.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.view.View;

class VideoSkipClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoSkipClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.videoView.stopPlayback();
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.activity.finish();
    }
}
