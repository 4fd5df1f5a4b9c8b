/*
 * Estimates roaming data use from five sliders: emails, music hours, web hours, social posts and
 * video hours. The fragment listens to all five, relabels the slider that moved and recomputes a
 * total in KB, shown as KB, MB or GB. On resume it switches the toolbar menu item to an info icon
 * that opens the legends screen through LegendsClickListener.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;

public class UsageCalculatorFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar emailsSeekBar;
    private SeekBar musicSeekBar;
    private SeekBar webSeekBar;
    private SeekBar socialSeekBar;
    private SeekBar videoSeekBar;

    private TextView emailsLabel;
    private TextView musicLabel;
    private TextView webLabel;
    private TextView socialLabel;
    private TextView videosLabel;
    private TextView totalLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View fragmnetLayout = inflater.inflate(R.layout.fragment_roaming_usage_calculator, container, false);

        emailsSeekBar = (SeekBar) fragmnetLayout.findViewById(R.id.seekBarEmails);
        emailsSeekBar.setOnSeekBarChangeListener(this);
        musicSeekBar = (SeekBar) fragmnetLayout.findViewById(R.id.seekBarStreamingMusic);
        musicSeekBar.setOnSeekBarChangeListener(this);
        webSeekBar = (SeekBar) fragmnetLayout.findViewById(R.id.seekBarWebPages);
        webSeekBar.setOnSeekBarChangeListener(this);
        socialSeekBar = (SeekBar) fragmnetLayout.findViewById(R.id.seekBarSocialMedia);
        socialSeekBar.setOnSeekBarChangeListener(this);
        videoSeekBar = (SeekBar) fragmnetLayout.findViewById(R.id.seekBarStreamingVideo);
        videoSeekBar.setOnSeekBarChangeListener(this);

        emailsLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewEmails);
        musicLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewStreamingMusic);
        webLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewWebPages);
        socialLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewSocialMedia);
        videosLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewStreamigVideos);
        totalLabel = (TextView) fragmnetLayout.findViewById(R.id.textViewData);

        // Sets the five count labels from the sliders' starting values. The total label is first
        // written on a slider change, so until then it shows the layout's own text.
        updateSeekBarLabels();

        return fragmnetLayout;
    }

    private void updateSeekBarLabels() {
        emailsLabel.setText(String.valueOf(emailsSeekBar.getProgress()) + " Emails");
        musicLabel.setText(String.valueOf(musicSeekBar.getProgress()) + " Hours");
        webLabel.setText(String.valueOf(webSeekBar.getProgress()) + " Hours");
        socialLabel.setText(String.valueOf(socialSeekBar.getProgress()) + " Posts");
        videosLabel.setText(String.valueOf(videoSeekBar.getProgress()) + " Hours");
    }

    /**
     * Worked example: 2 emails and 1 hour of music give 600 + 30720 = 31320 KB. That is over 1024,
     * so it shows as 31320 / 1024 = '30.59 MB'.
     */
    private void updateDataTotal() {
        // estimated KB per email, hour of music, hour of browsing, post and hour of video
        int totalInKB = emailsSeekBar.getProgress() * 300 + musicSeekBar.getProgress() * 30720 + webSeekBar.getProgress() * 15360 + socialSeekBar.getProgress() * 350 + 245760 * videoSeekBar.getProgress();

        // Both thresholds are strict: exactly 1048576 KB still shows as '1024.00 MB', and exactly
        // 1024 KB as '1024.00 KB'. Five hours of video, 1228800 KB, shows as '1.17 GB'.
        if (totalInKB > 1024 * 1024) {
            double totalInGB = (double) totalInKB / (1024 * 1024);
            totalLabel.setText(String.format("%.2f GB", totalInGB));
        } else if (totalInKB > 1024) {
            double totalInMB = (double) totalInKB / 1024;
            totalLabel.setText(String.format("%.2f MB", totalInMB));
        } else {
            totalLabel.setText(String.format("%.2f KB", (float) totalInKB));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the moved slider's label changes, using the same text updateSeekBarLabels writes;
        // this also runs for programmatic changes, since fromUser is not checked.
        if (seekBar == emailsSeekBar) emailsLabel.setText(String.valueOf(progress) + " Emails");
        if (seekBar == musicSeekBar) musicLabel.setText(String.valueOf(progress) + " Hours");
        if (seekBar == webSeekBar) webLabel.setText(String.valueOf(progress) + " Hours");
        if (seekBar == socialSeekBar) socialLabel.setText(String.valueOf(progress) + " Posts");
        if (seekBar == videoSeekBar) videosLabel.setText(String.valueOf(progress) + " Hours");

        // The total is rebuilt from all five sliders, not just the one that moved.
        updateDataTotal();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.setTitleText("Usage Calculator");
        mainActivity.setMenuItemIcon(R.drawable.ic_info);
        // A new LegendsClickListener is installed on each resume, replacing the listener another
        // screen set on the activity's menu item.
        mainActivity.setMenuItemClickListener(new LegendsClickListener(this, mainActivity));
    }
}
