/*
 * Menu-item click handler installed when the search field loses focus; clicking puts focus back on
 * the field, reaching MainActivity through the focus listener that created it.
 */
package com.norbeto.android.roamingapp.activities;

import android.view.View;

class SearchRequestFocusClickListener implements View.OnClickListener
{
    final SearchFocusChangeListener focusListener;

    SearchRequestFocusClickListener(SearchFocusChangeListener focusListener)
    {
        this.focusListener = focusListener;
    }

    @Override
    public void onClick(View view)
    {
        focusListener.activity.autoCompleteTextViewCountry.requestFocus();
    }
}
