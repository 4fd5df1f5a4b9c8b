package com.norbeto.android.roamingapp.model;

/**
 * Mutable menu entry with no validation. Unset fields keep their defaults.
 */
public class MenuItem2 {

    private int position;
    private String iconName;

    /**
     * Returns the title unchanged, which is null until setTitle is called.
     */
    @Override
    public String toString() {
        return getTitle();
    }

    private String title;
    private String subtitle;

    private String badge;
    private boolean visible;

    public MenuItem2() {

    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
