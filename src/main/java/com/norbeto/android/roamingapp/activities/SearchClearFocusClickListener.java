/*
 * Menu-item click handler installed while the search field has focus; clicking clears that focus,
 * reaching MainActivity through the focus listener that created it.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;

class SearchClearFocusClickListener implements View.OnClickListener
{
    final SearchFocusChangeListener focusListener;

    SearchClearFocusClickListener(SearchFocusChangeListener focusListener)
    {
        this.focusListener = focusListener;
    }

    @Override
    public void onClick(View view)
    {
        focusListener.activity.autoCompleteTextViewCountry.clearFocus();
    }
}
