package com.norbeto.android.roamingapp.model;

/**
 * A hotel booking agent: mutable, with no validation. Until set, id is 0, inProgress is false, and
 * name and imageUrl are null.
 */
public class BundleOption {

    private String name;
    private String imageUrl;
    private int id;
    private boolean inProgress;

    public BundleOption() {

    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
