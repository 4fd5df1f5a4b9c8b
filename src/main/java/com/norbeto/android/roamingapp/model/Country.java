package com.norbeto.android.roamingapp.model;

/**
 * A country to pick from: the main screen builds them from the device locales, the rates screen
 * from its countries asset. toString() is the name, which list adapters show and filter on.
 */
public class Country {

    private String name;
    private String code;
    private String phoneCode;
    private String currency;
    private String operatorLogo;

    public Country() {

    }

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOperatorLogo(String operatorLogo) {
        this.operatorLogo = operatorLogo;
    }

    @Override
    public String toString() {
        return name;
    }
}
