/*
 * Pairs a key with a label; toString returns the label alone, not the key.
 */
package com.norbeto.android.roamingapp.model;

public class TitledItem {

    public CharSequence label;
    public CharSequence key;

    public TitledItem(CharSequence key, CharSequence label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label.toString();
    }
}
