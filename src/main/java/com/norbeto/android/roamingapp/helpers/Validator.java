/*
 * Both checks reject null, trim the input and then match the whole string: "+8801812000003"
 * passes, having 13 digits after the plus.
 */
package com.norbeto.android.roamingapp.helpers;

import android.util.Patterns;

public class Validator {

    /**
     * An international number: an optional "+", then 7 to 15 digits (E.164).
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.trim().matches("\\+?[0-9]{7,15}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
