/*
 * Turns each country start tag that the android.sax parser meets in
 * RoamingRatesFragment.parseCountries into a Country built from the tag's attributes. It appends
 * that Country to the list parseCountries passes in and later returns.
 */
package com.norbeto.android.roamingapp.fragments;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import com.norbeto.android.roamingapp.model.Country;

class CountryElementListener implements StartElementListener {

    final RoamingRatesFragment fragment;
    final List countries;

    CountryElementListener(RoamingRatesFragment fragment, List countries) {
        this.fragment = fragment;
        this.countries = countries;
    }

    @Override
    public void start(Attributes attributes) {
        Country country = new Country();
        country.setName(attributes.getValue("name"));
        country.setCode(attributes.getValue("code"));
        country.setPhoneCode(attributes.getValue("phoneCode"));
        // The currency and operator logo setters are guarded separately, so an exception from
        // either is only logged and the country is still added.
        try {
            country.setCurrency(attributes.getValue("currency"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            country.setOperatorLogo(attributes.getValue("operatorLogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        countries.add(country);
    }
}
