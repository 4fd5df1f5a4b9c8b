/*
 * Plays the app's bundled intro video and moves to LoginActivity when it completes or fails,
 * finishing itself in both cases. Playback pauses in onPause and restarts in onResume, and the
 * position is saved across recreation and restored with seekTo.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.norbeto.android.roamingapp.robi.R;

public class VideoActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    VideoView videoView;
    /**
     * Playback position in milliseconds, restored from the saved state.
     */
    int position;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.buttonSkip).setOnClickListener(new VideoSkipClickListener(this));
        videoView = (VideoView) findViewById(R.id.videoView);
        try
        {
            // The android.resource URI addresses the raw intro resource inside this app's own
            // package.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2)
    {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would start LoginActivity a second time.
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("position");
        videoView.seekTo(position);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This guard avoids restarting when playback is already running.
        if (!videoView.isPlaying())
        {
            videoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Saved here so onRestoreInstanceState can seek back to this point after recreation.
        savedInstanceState.putInt("position", videoView.getCurrentPosition());
        videoView.pause();
    }
}
