/*
 * Retry action for the bill error snackbar shown on an unsuccessful response; a tap reruns
 * loadBill on its fragment.
 */
package com.norbeto.android.roamingapp.fragments;

import android.view.View;

class BillErrorRetryClickListener implements View.OnClickListener {

    final BillFragment fragment;

    BillErrorRetryClickListener(BillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadBill();
    }
}
