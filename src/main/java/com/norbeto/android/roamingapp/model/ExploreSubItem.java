/*
 * Extends a menu row with a partner's description, links, images and contacts, and carries it
 * between screens as a Parcel. writeToParcel flattens the five inherited fields and then the six
 * own ones. The Parcel constructor reads them back through the main constructor in that same
 * order.
 */
package com.norbeto.android.roamingapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-menu tile or a partner service. The title is the name; the image is the row's (small)
 * image. The Parcel constructor reads fields in the order writeToParcel writes them.
 */
public class ExploreSubItem extends ExploreItem implements Parcelable {

    /**
     * Android rebuilds a Parcelable from its static CREATOR field, so this field must stay public,
     * static and named exactly so.
     */
    public static final Parcelable.Creator CREATOR = new ExploreSubItemCreator();

    private String description;
    private String api;
    private String webUrl;
    private String largeImage;
    private String phone;
    private String email;

    public ExploreSubItem(long id, String name, String image, int listItemType, String menuType, String description,
                          String api, String webUrl, String largeImage, String phone, String email) {
        super(id, name, image, listItemType, menuType);
        this.description = description;
        this.api = api;
        this.webUrl = webUrl;
        this.largeImage = largeImage;
        this.phone = phone;
        this.email = email;
    }

    protected ExploreSubItem(Parcel in) {
        // Java evaluates the arguments left to right, so the reads happen in exactly the order
        // writeToParcel writes. Reordering either list, or adding a field to only one, shifts
        // every later value into the wrong slot.
        this(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * The name is kept as the inherited title, with no field of its own.
     */
    public String getName() {
        return getTitle();
    }

    public String getDescription() {
        return description;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getTitle());
        dest.writeString(getImageUrl());
        dest.writeInt(getListItemType());
        dest.writeString(getMenuType());
        dest.writeString(description);
        dest.writeString(api);
        dest.writeString(webUrl);
        dest.writeString(largeImage);
        dest.writeString(phone);
        dest.writeString(email);
    }
}
