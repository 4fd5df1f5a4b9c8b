package com.norbeto.android.roamingapp.model;

/**
 * One agent's price for a hotel: a mutable holder with no validation. Until set, the id and prices
 * are 0 and references are null. setAgent stores the given object itself.
 */
public class RoamingState {

    private BundleOption agent;
    private int agentId;
    private int pricePerRoomNight;
    private int totalPrice;
    private String bookingDeeplink;

    public RoamingState() {

    }

    public int getPricePerRoomNight() {
        return pricePerRoomNight;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setAgent(BundleOption agent) {
        this.agent = agent;
    }

    public void setBookingDeeplink(String bookingDeeplink) {
        this.bookingDeeplink = bookingDeeplink;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setPricePerRoomNight(int pricePerRoomNight) {
        this.pricePerRoomNight = pricePerRoomNight;
    }

    public String getBookingDeeplink() {
        return bookingDeeplink;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BundleOption getAgent() {
        return agent;
    }
}
