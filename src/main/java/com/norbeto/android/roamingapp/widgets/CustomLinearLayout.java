package com.norbeto.android.roamingapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that property animators can slide by a fraction of its width (xFraction).
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        return getWidth() > 0 ? getTranslationX() / getWidth() : 0;
    }

    public void setXFraction(float fraction) {
        setTranslationX(getWidth() * fraction);
    }
}
