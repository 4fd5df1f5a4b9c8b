/*
 * Click listener that passes every tap to fetchAccount on the owning AccountFragment, the same
 * call ReloadClickListener makes.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final AccountFragment owner;

    RefreshClickListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.fetchAccount();
    }
}
