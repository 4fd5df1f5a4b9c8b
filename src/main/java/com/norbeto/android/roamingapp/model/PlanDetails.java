package com.norbeto.android.roamingapp.model;

/**
 * Mutable plan record filled through setters, with nothing validated. Until set, flags are false,
 * numbers are 0 and references are null.
 */
public class PlanDetails {

    private String planId;

    private boolean active;
    private boolean roaming;
    private boolean autoRenew;
    private String region;

    /**
     * Kept as a double, so fractional amounts survive but are subject to binary rounding.
     */
    private double balance;
    private int dataUsedMb;
    private int smsLimit;
    private int callMinutes;

    private String email;
    private String phone;

    /**
     * setChargeInfo stores the given object itself, so later changes to it show through
     * getChargeInfo.
     */
    private ChargeInfo chargeInfo;

    public PlanDetails() {
    }

    public String getPlanId() {
        return planId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setDataUsedMb(int dataUsedMb) {
        this.dataUsedMb = dataUsedMb;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public double getBalance() {
        return balance;
    }

    public void setSmsLimit(int smsLimit) {
        this.smsLimit = smsLimit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setCallMinutes(int callMinutes) {
        this.callMinutes = callMinutes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public String getEmail() {
        return email;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }
}
