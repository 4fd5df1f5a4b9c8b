/*
 * Collapses the previously expanded group of the help list whenever a different group opens, so
 * that at most one group shows at a time.
 */
package com.norbeto.android.roamingapp.activities;

import android.widget.ExpandableListView;

class HelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final HelpActivity activity;
    /**
     * Position of the last expanded group. It is -1 until the first expansion.
     */
    int lastExpandedGroup;

    HelpGroupExpandListener(HelpActivity activity) {
        this.activity = activity;
        this.lastExpandedGroup = -1;
    }

    // Keeps only one group expanded at a time
    @Override
    public void onGroupExpand(int groupPosition) {
        // Re-expanding the same group skips the collapse, so the group does not fold itself back.
        if (groupPosition != this.lastExpandedGroup) {
            this.activity.helpList.collapseGroup(this.lastExpandedGroup);
        }
        this.lastExpandedGroup = groupPosition;
    }
}
