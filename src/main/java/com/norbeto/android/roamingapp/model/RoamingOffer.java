package com.norbeto.android.roamingapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel of the hotel search. Java serialization writes every non-transient field, so offerGroup
 * and every element of images must be serializable or null when an offer is written. With no
 * declared serialVersionUID, the default is computed from the class shape, so adding or renaming
 * fields stops older serialized forms from reading back.
 */
public class RoamingOffer implements Serializable {

    private int id;
    private String name;
    /**
     * Raw List, so element types are unchecked. The setter and getter pass the same list object
     * through.
     */
    private List images;
    private String tag;
    private String description;
    private String title;
    private String address;

    /**
     * Stored independently. Nothing here orders offers by them.
     */
    private int score;
    private int popularity;
    private int roomCount;
    private int starRating;
    private int district;

    /**
     * distanceFromSearch is set separately and never computed from latitude and longitude here.
     */
    private double latitude;
    private double longitude;
    private double distanceFromSearch;
    private String popularityDescription;
    private String amenities;

    private OfferGroup offerGroup;

    public RoamingOffer() {
    }

    public int getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOfferGroup(OfferGroup offerGroup) {
        this.offerGroup = offerGroup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setDistanceFromSearch(double distanceFromSearch) {
        this.distanceFromSearch = distanceFromSearch;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List getImages() {
        return images;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPopularityDescription(String popularityDescription) {
        this.popularityDescription = popularityDescription;
    }

    public String getTag() {
        return tag;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public int getStarRating() {
        return starRating;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public OfferGroup getOfferGroup() {
        return offerGroup;
    }

    public String getDescription() {
        return description;
    }
}
