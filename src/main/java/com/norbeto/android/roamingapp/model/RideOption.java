/*
 * Holds one ride product and its pricing terms, all fixed by the constructor. getDescription may
 * replace the stored description: for three display names, matched without regard to case, it
 * writes a fixed text into the field and returns that. For any other name it returns the text
 * given to the constructor.
 */
package com.norbeto.android.roamingapp.model;

public class RideOption {

    private String productId;
    private String displayName;

    private String description;
    private int capacity;
    private String imageUrl;
    private double costPerDistance;
    private double minimumFare;
    private double costPerMinute;
    private String distanceUnit;
    private String currency;

    public RideOption(String productId, String displayName, int capacity, String imageUrl, String description, double costPerDistance, double minimumFare, double costPerMinute, String currency, String distanceUnit) {
        this.productId = productId;
        this.displayName = displayName;

        this.capacity = capacity;
        this.imageUrl = imageUrl;
        this.description = description;
        this.costPerDistance = costPerDistance;
        this.minimumFare = minimumFare;
        this.costPerMinute = costPerMinute;
        this.currency = currency;
        this.distanceUnit = distanceUnit;
    }

    public String getProductId() {
        return productId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * displayName must be non-null here. A name in different case, such as all capitals, still
     * matches. Once the description has been replaced it stays replaced for later calls.
     */
    public String getDescription() {
        if (this.displayName.equalsIgnoreCase("uberx"))
            this.description = "The low cost Uber";
        else if (this.displayName.equalsIgnoreCase("uberxl"))
            this.description = "The spacious, convenient and comfortable Uber";
        else if (this.displayName.equalsIgnoreCase("uberblack"))
            this.description = "The original Uber";

        return description;
    }
}
