/*
 * Estimates mobile data use from five sliders: emails, music hours, web hours, social posts and
 * video hours. Each slider change rewrites that slider's label and recomputes a total in kilobytes
 * from fixed per-unit sizes, then shows the total in KB, MB or GB. The activity registers itself
 * as the listener for every slider in onCreate, and fills the labels once there before any slider
 * moves. The options menu adds a legend screen besides up navigation.
 */
package com.norbeto.android.roamingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbeto.android.roamingapp.robi.R;

import java.text.DecimalFormat;

public class CalculatorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar emailsSeekBar;
    private SeekBar streamingMusicSeekBar;
    private SeekBar webPagesSeekBar;
    private SeekBar socialMediaSeekBar;
    private SeekBar streamingVideoSeekBar;

    private TextView emailsText;
    private TextView streamingMusicText;
    private TextView webPagesText;
    private TextView socialMediaText;
    private TextView streamingVideoText;
    private TextView dataText;

    /**
     * Shows up to two decimals and drops trailing zeros, so 1.5 prints as '1.5' and 2.0 as '2'.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        emailsSeekBar = (SeekBar) findViewById(R.id.seekBarEmails);
        emailsSeekBar.setOnSeekBarChangeListener(this);

        streamingMusicSeekBar = (SeekBar) findViewById(R.id.seekBarStreamingMusic);
        streamingMusicSeekBar.setOnSeekBarChangeListener(this);

        webPagesSeekBar = (SeekBar) findViewById(R.id.seekBarWebPages);
        webPagesSeekBar.setOnSeekBarChangeListener(this);

        socialMediaSeekBar = (SeekBar) findViewById(R.id.seekBarSocialMedia);
        socialMediaSeekBar.setOnSeekBarChangeListener(this);

        streamingVideoSeekBar = (SeekBar) findViewById(R.id.seekBarStreamingVideo);
        streamingVideoSeekBar.setOnSeekBarChangeListener(this);

        emailsText = (TextView) findViewById(R.id.textViewEmails);
        streamingMusicText = (TextView) findViewById(R.id.textViewStreamingMusic);
        webPagesText = (TextView) findViewById(R.id.textViewWebPages);
        socialMediaText = (TextView) findViewById(R.id.textViewSocialMedia);
        streamingVideoText = (TextView) findViewById(R.id.textViewStreamigVideos);

        dataText = (TextView) findViewById(R.id.textViewData);

        // Only the labels are set at start. The data total keeps its layout text until a slider
        // first changes, because updateDataUsage runs only from onProgressChanged.
        updateLabels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu _menu) {
        getMenuInflater().inflate(R.menu.menu_activity_calculator, _menu);
        return super.onCreateOptionsMenu(_menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m_item) {

        boolean onOptionsItemFlag;

        switch (m_item.getItemId()) {
            case android.R.id.home:
                finish();
                onOptionsItemFlag = true;
                break;
            // Opens the screen explaining the per-unit sizes used in the estimate.
            case R.id.menuItemLegend:
                startActivity(new Intent(this, CalculatorActivityLegends.class));
                onOptionsItemFlag = true;
                break;
            default:
                onOptionsItemFlag = super.onOptionsItemSelected(m_item);
        }

        return onOptionsItemFlag;
    }

    /**
     * The label text here must use the same unit words as onProgressChanged, since the two paths
     * write the same views.
     */
    private void updateLabels() {
        emailsText.setText(String.valueOf(emailsSeekBar.getProgress()) + " Emails");
        streamingMusicText.setText(String.valueOf(streamingMusicSeekBar.getProgress()) + " Hours");
        webPagesText.setText(String.valueOf(webPagesSeekBar.getProgress()) + " Hours");
        socialMediaText.setText(String.valueOf(socialMediaSeekBar.getProgress()) + " Posts");
        streamingVideoText.setText(String.valueOf(streamingVideoSeekBar.getProgress()) + " Hours");
    }

    // Sizes are in KB
    private void updateDataUsage() {
        int emailData = emailsSeekBar.getProgress() * 300; // 300KB
        int musicData = streamingMusicSeekBar.getProgress() * 30 * 1024; // 30MB
        int webData = webPagesSeekBar.getProgress() * 15 * 1024; // 15MB
        int socialMediaData = socialMediaSeekBar.getProgress() * 350; // 350KB
        int videoData = streamingVideoSeekBar.getProgress() * 240 * 1024; // 240MB

        // Worked example: 10 emails plus 1 video hour give 3000 + 245760 = 248760 KB. That total
        // is below 1048576, so the MB branch shows 248760 / 1024 = '242.93 MB'.
        int totalData = emailData + musicData + webData + socialMediaData + videoData;

        // The thresholds are strict. Exactly 1024 KB shows as '1024 KB', and exactly 1048576 KB
        // shows as '1024 MB'.
        if (totalData > (1024 * 1024)) {
            dataText.setText(decimalFormat.format(totalData / (1024.0 * 1024)) + " GB");
        } else if (totalData > 1024) {
            dataText.setText(decimalFormat.format(totalData / 1024.0) + " MB");
        } else {
            // The whole-number total is formatted without decimals here, for example '650 KB' for
            // one email and one post.
            dataText.setText(decimalFormat.format(totalData) + " KB");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == emailsSeekBar) {
            emailsText.setText(String.valueOf(progress) + " Emails");
        }

        if (seekBar == streamingMusicSeekBar) {
            streamingMusicText.setText(String.valueOf(progress) + " Hours");
        }

        if (seekBar == webPagesSeekBar) {
            webPagesText.setText(String.valueOf(progress) + " Hours");
        }

        if (seekBar == socialMediaSeekBar) {
            socialMediaText.setText(String.valueOf(progress) + " Posts");
        }

        if (seekBar == streamingVideoSeekBar) {
            streamingVideoText.setText(String.valueOf(progress) + " Hours");
        }

        updateDataUsage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
