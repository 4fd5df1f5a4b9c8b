package com.norbeto.android.roamingapp.model;

import java.io.Serializable;

/**
 * A roaming plan as PlanViewActivity shows it from its "plan" extra. The title is the plan's
 * package name, the name the subscription is sent under.
 */
public class RoamingPlan implements Serializable {

    private String title;
    private String description;
    private String imageUrl;

    public RoamingPlan(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
