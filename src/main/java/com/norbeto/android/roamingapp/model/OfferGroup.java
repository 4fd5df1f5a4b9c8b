package com.norbeto.android.roamingapp.model;

import java.util.List;

/**
 * The agent prices of one hotel. setAgentPrices keeps the given list itself, and getAgentPrices
 * returns that same object.
 */
public class OfferGroup {

    private int hotelId;
    private List agentPrices;

    public OfferGroup() {

    }

    public List getAgentPrices() {
        return agentPrices;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setAgentPrices(List agentPrices) {
        this.agentPrices = agentPrices;
    }
}
