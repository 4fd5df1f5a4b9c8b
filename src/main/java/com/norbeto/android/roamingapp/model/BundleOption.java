package com.norbeto.android.roamingapp.model;

/**
 * Mutable bundle entry with no validation. Until set, quota is 0, enabled is false, and label and
 * description are null.
 */
public class BundleOption {

    private String label;
    private String description;
    private int quota;
    private boolean enabled;

    public BundleOption() {

    }

    public String getLabel() {
        return label;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
