package com.norbeto.android.roamingapp.model;

/**
 * Mutable holder with no validation. Until set, counts and balance are 0 and references are null.
 * setActivePlan stores the given object itself.
 */
public class RoamingState {

    private BundleOption activePlan;
    private int roamingDays;
    private int dataLimit;
    private int balance;
    private String planName;

    public RoamingState() {

    }

    public int getDataLimit() {
        return dataLimit;
    }

    public void setRoamingDays(int roamingDays) {
        this.roamingDays = roamingDays;
    }

    public void setActivePlan(BundleOption activePlan) {
        this.activePlan = activePlan;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getBalance() {
        return balance;
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    public String getPlanName() {
        return planName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public BundleOption getActivePlan() {
        return activePlan;
    }
}
