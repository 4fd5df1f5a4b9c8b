/*
 * Retry action for the snackbar shown when a successful bill response fails to parse; a tap reruns
 * loadBill.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class BillRetryClickListener implements View.OnClickListener {

    final BillFragment fragment;

    BillRetryClickListener(BillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadBill();
    }
}
