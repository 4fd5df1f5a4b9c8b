package com.norbeto.android.roamingapp.model;

/**
 * A car-hire website: holds id, name and imageUrl as plain strings. Nothing here parses or checks
 * them.
 */
public class ChargeInfo {

    private String id;
    private String name;

    private String imageUrl;

    public ChargeInfo() {
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
