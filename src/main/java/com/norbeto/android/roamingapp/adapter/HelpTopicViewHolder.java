/*
 * Caches the title TextView and separator of a help topic header row.
 */
package com.norbeto.android.roamingapp.adapter;

import android.view.View;
import android.widget.TextView;

class HelpTopicViewHolder {
    public TextView topic;
    public View separator;
}
