/*
 * Maps a plan name from a fixed set of four to a code and a display name, and keeps the original
 * name as sourceName. A name outside the set keeps itself as the display name and gets an empty
 * code. Equality compares display names only, so primary and code play no part.
 */
package com.norbeto.android.roamingapp.model;

public class TariffPlan {

    private String code;
    private String displayName;
    private String sourceName;
    private boolean primary;

    public TariffPlan(String tariffName, boolean primary) {

        if (tariffName.equals("Monthly data roaming")) {
            this.code = "843";
            this.displayName = "Monthly Data Roaming Bundle @Tk 4,000/billing period";
        } else if (tariffName.equals("Daily Data Roaming & 100 countries offer")) {
            this.code = "100";
            this.displayName = "Daily Data Roaming @Tk 800/day & 100 countries offer";
        } else if (tariffName.equals("Daily Data, Voice & SMS Roaming bundle")) {
            this.code = "872";
            this.displayName = "Daily Roaming Data, Voice & SMS Bundle @Tk 999/day";
        } else if (tariffName.equals("Default higher tariff")) {
            this.code = "223";
            this.displayName = "Standard Roaming Rates (without discount)";
        }else {
            this.code = "";
            this.displayName = tariffName;
        }
        this.sourceName = tariffName;
        this.primary = primary;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return sourceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public boolean equals(Object obj) {
        // So a plan named "Standard Roaming Rates (without discount)" equals one named "Default
        // higher tariff", because the second maps to that display name.
        return this.displayName.equals(((TariffPlan) obj).getDisplayName());
    }
}
