/*
 * Immutable once built: the constructor sets every field and there are no setters. Only the
 * display text and the localized value have getters; the type, the numeric value and the currency
 * are held but not exposed.
 */
package com.norbeto.android.roamingapp.model;

/**
 * One promotion for a trip, as the promotions request returns it.
 */
public class UberPromotion {

    private String displayText;
    private String type;
    private String localizedValue;
    private double value;
    private String currencyCode;

    public UberPromotion(String displayText, String type, String localizedValue, double value, String currencyCode) {
        this.displayText = displayText;
        this.type = type;
        this.localizedValue = localizedValue;
        this.value = value;
        this.currencyCode = currencyCode;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getLocalizedValue() {
        return localizedValue;
    }
}
