/*
 * Setter-filled record of one car-hire result: its price, the vehicle and its features, the
 * offering website and a deeplink URL.
 */
package com.norbeto.android.roamingapp.model;

/**
 * One car-hire result, filled through setters, with nothing validated. Until set, flags are false,
 * numbers are 0 and references are null.
 */
public class PlanDetails {

    private String imageUrl;

    private boolean manual;
    private boolean mandatoryChauffeur;
    private boolean airConditioning;
    /**
     * carClass and vehicle are free-form strings, stored exactly as given.
     */
    private String carClass;

    /**
     * Stored as a double, so sums carry binary rounding: 0.1 plus 0.2 gives 0.30000000000000004,
     * not 0.3.
     */
    private double price;
    /**
     * Seat, door and bag counts are plain ints, and nothing here stops a zero or negative value.
     */
    private int seats;
    private int doors;
    private int bags;

    private String vehicle;
    private String deeplinkUrl;

    /**
     * setWebsite stores the given object itself, so later changes to it show through
     * getWebsite.
     */
    private ChargeInfo website;

    public PlanDetails() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setWebsite(ChargeInfo website) {
        this.website = website;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public double getPrice() {
        return price;
    }

    public void setDoors(int doors) {
        this.doors = doors;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setAirConditioning(boolean airConditioning) {
        this.airConditioning = airConditioning;
    }

    /**
     * Returns null until setWebsite has been called.
     */
    public ChargeInfo getWebsite() {
        return website;
    }

    public void setBags(int bags) {
        this.bags = bags;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setMandatoryChauffeur(boolean mandatoryChauffeur) {
        this.mandatoryChauffeur = mandatoryChauffeur;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getCarClass() {
        return carClass;
    }
}
