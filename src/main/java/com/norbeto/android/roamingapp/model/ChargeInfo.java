package com.norbeto.android.roamingapp.model;

/**
 * Holds label, value and unit as plain strings. Nothing here parses or checks value.
 */
public class ChargeInfo {

    private String label;
    private String value;

    private String unit;

    public ChargeInfo() {
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
