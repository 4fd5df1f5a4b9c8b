package com.norbeto.android.roamingapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so offerGroup and every element of
 * countries must be serializable or null when an offer is written. With no declared
 * serialVersionUID, the default is computed from the class shape, so adding or renaming fields
 * stops older serialized forms from reading back.
 */
public class RoamingOffer implements Serializable {

    private int id;
    private String name;
    /**
     * Raw List, so element types are unchecked. The setter and getter pass the same list object
     * through.
     */
    private List countries;
    private String summary;
    private String description;
    private String title;
    private String subtitle;

    /**
     * Stored independently. Nothing here orders offers by them.
     */
    private int sortOrder;
    private int rank;
    private int priority;
    private int maxDevices;
    private int validityDays;

    /**
     * discount is set separately and never computed from price and originalPrice here.
     */
    private double price;
    private double originalPrice;
    private double discount;
    private String currencyCode;
    private String imageUrl;

    private OfferGroup offerGroup;

    public RoamingOffer() {
    }

    public int getId() {
        return id;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public void setCountries(List countries) {
        this.countries = countries;
    }

    public String getName() {
        return name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List getCountries() {
        return countries;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setMaxDevices(int maxDevices) {
        this.maxDevices = maxDevices;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMaxDevices() {
        return maxDevices;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public OfferGroup getOfferGroup() {
        return offerGroup;
    }

    public String getDescription() {
        return description;
    }
}
