/*
 * Caches the content TextView of an expanded help row.
 */
package com.norbeto.android.roamingapp.adapter;

import android.widget.TextView;

class HelpContentViewHolder {
    public TextView content;
}
