/*
 * Makes the keyboard's Done action in the name field save the name through
 * SettingsFragment.saveName and report the event as consumed; any other action returns false, so
 * default handling continues.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {

    final SettingsFragment fragment;

    EditorActionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.saveName();
            consumed = true;
        }
        return consumed;
    }
}
