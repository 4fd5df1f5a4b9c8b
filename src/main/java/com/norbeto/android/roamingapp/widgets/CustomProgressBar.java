package com.norbeto.android.roamingapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that tells where its progress ends, so a label can stand at that point.
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * The x position, in this view's parent, of the end of the progress.
     */
    public float getProgressPosition() {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        return getLeft() + getPaddingLeft() + (getMax() > 0 ? track * (float) getProgress() / getMax() : 0);
    }
}
