package com.norbeto.android.roamingapp.model;

import java.util.List;

/**
 * setItems keeps the given list itself, and getItems returns that same object.
 */
public class OfferGroup {

    private int groupId;
    private List items;

    public OfferGroup() {

    }

    public List getItems() {
        return items;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
