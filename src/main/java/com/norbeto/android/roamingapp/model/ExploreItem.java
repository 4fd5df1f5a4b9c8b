package com.norbeto.android.roamingapp.model;

/**
 * One row of the home menu or of an explore sub-menu. listItemType tells what a tap opens;
 * menuType is the menu's kind ("explore", "deals", "dine", "stay", "transport", "flights").
 */
public class ExploreItem {

    private long id;
    private String title;
    private String imageUrl;
    private int listItemType;
    private String menuType;

    public ExploreItem(long id, String title, String imageUrl, int listItemType, String menuType) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.listItemType = listItemType;
        this.menuType = menuType;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getListItemType() {
        return listItemType;
    }

    public String getMenuType() {
        return menuType;
    }
}
