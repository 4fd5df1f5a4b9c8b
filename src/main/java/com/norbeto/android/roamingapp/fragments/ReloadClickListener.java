/*
 * Click listener that forwards every tap to fetchAccount on the AccountFragment it holds, with no
 * state of its own.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final AccountFragment owner;

    ReloadClickListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.fetchAccount();
    }
}
