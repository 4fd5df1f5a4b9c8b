package com.norbeto.android.roamingapp.helpers;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Layout listener for the Soft Keyboard.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** The current resizer. */
    final SoftKeyboardResizer resizer;

    /** The current activity. */
    final Activity activity;

    /**
     * Instantiates a new keyboard layout listener.
     *
     * @param resizer
     *            Soft keyboard instance.
     * @param activity
     *            Instance of the current Activity.
     */
    KeyboardLayoutListener(SoftKeyboardResizer resizer, Activity activity) {
        this.resizer = resizer;
        this.activity = activity;
    }

    /**
     * Interface definition for a callback to be invoked when the global layout
     * state or the visibility of views within the view tree changes.
     */
    @Override
    public void onGlobalLayout() {
        resizer.resizeForKeyboard(activity);
    }
}
