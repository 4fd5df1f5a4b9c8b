package com.norbeto.android.roamingapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Resizes the activity content to the area left visible by the soft keyboard.
 */
public class SoftKeyboardResizer {

    /** The content view struct. */
    private View contentView;

    /** The last visible bottom. */
    private int lastVisibleBottom;

    /** The content layout params. */
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Private constructor, to hide the internal implementation.
     *
     * @param activity
     *            Instance of the current Activity.
     */
    private SoftKeyboardResizer(Activity activity) {

        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this, activity));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
    }

    /**
     * Call this function once per activity to ensure keyboard doesn't resize
     * contents.
     *
     * @param activity
     *            Instance of the current Activity.
     */
    public static void install(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    /**
     * Called when something happens to the layout.
     *
     * @param activity
     *            Instance of the current Activity.
     */
    void resizeForKeyboard(Context activity) {
        // detect the bottom of the window
        int nowVisibleBottom = getVisibleBottom(activity);
        if (nowVisibleBottom != lastVisibleBottom) {
            int oldLayoutHeight = contentView.getRootView().getHeight();
            int keyboardHeight = oldLayoutHeight - nowVisibleBottom;
            if (keyboardHeight > (oldLayoutHeight / 4)) {
                // The keyboard is visible - shorten this panel's height
                // enough
                // this panel's layout params are what android:layout_height
                // in XML is set.
                contentLayoutParams.height = oldLayoutHeight - keyboardHeight;
            } else {
                // The keyboard is NOT visible. Let the panel size itself
                // like normal.
                contentLayoutParams.height = nowVisibleBottom;
            }
            contentView.requestLayout();
            lastVisibleBottom = nowVisibleBottom;
        }
    }

    /**
     * Gets the visible bottom.
     *
     * @param activity
     *            Instance of the current Activity.
     * @return the bottom of the visible area within the window.
     */
    private int getVisibleBottom(Context activity) {
        // get the rectangle of visible area within the window
        Rect rectangle = new Rect();
        contentView.getWindowVisibleDisplayFrame(rectangle);
        return rectangle.bottom;
    }
}
