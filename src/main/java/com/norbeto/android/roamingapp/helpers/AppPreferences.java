package com.norbeto.android.roamingapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbeto.android.roamingapp.robi.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The application's Shared Preference class.
 */
public class AppPreferences {

    /** The context. */
    private Context context;

    /**
     * Instantiates a new app preferences.
     *
     * @param context
     *            The context of the application.
     */
    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Gets the Shared Preferences of the application.
     *
     * @return the prefs
     */
    public SharedPreferences getPrefs() {
        return context.getSharedPreferences("com.norbeto.android.roamingapp",
                Context.MODE_PRIVATE);
    }

    /**
     * Sanitize the input.
     *
     * @param value
     *            the value
     * @return the string
     */
    public String sanitizeInput(String value) {
        return value;
    }

    /**
     * Sets the viewed status of the tutorial video.
     *
     * @param viewStatus
     *            the new video viewed status.
     */
    public void setVideoViewed(boolean viewStatus) {
        getPrefs().edit().putBoolean("videoViewed", viewStatus).commit();
    }

    /**
     * Sanitize the output.
     *
     * @param value
     *            the value
     * @return the string
     */
    public String sanitizeOutput(String value) {
        return value;
    }

    /**
     * Clears the session data from the shared preferences.
     */
    public void clearSession() {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("AccessToken");
        editor.remove("MCC");
        editor.remove("MNC");
        editor.remove("PhoneNumber");
        editor.remove("PrimaryColor");
        editor.remove("SecondaryColor");
        editor.remove("Icon");
        editor.remove("Logo");
        editor.remove("Name");
        editor.remove("MNOEmail");
        editor.remove("MNOHotline");
        editor.remove("HomeDialCode");
        editor.remove("HomeCountryCode");
        editor.remove("Advertisements");
        editor.remove("Tips");
        editor.remove("ProfilePic");
        editor.remove("Login");
        editor.remove("UserName");
        editor.remove("Debug");
        editor.remove("UserID");
        editor.remove("MainPhoneNumber");
        editor.remove("facebookLogin");
        editor.apply();
    }

    /**
     * Sets the facebook login.
     *
     * @param isLogged
     *            the new facebook login
     */
    public void setFacebookLogin(boolean isLogged) {
        getPrefs().edit().putBoolean("facebookLogin", isLogged).commit();
    }

    /**
     * Gets the mcc.
     *
     * @return MCC.
     */
    public String getMcc() {
        String mcc = getPrefs().getString("MCC", "");
        return mcc.length() > 0 ? sanitizeOutput(mcc) : mcc;
    }

    /**
     * Sets the System access token.
     *
     * @param accessToken
     *            the new access token.
     */
    public void setAccessToken(String accessToken) {
        getPrefs().edit().putString("AccessToken", sanitizeInput(accessToken))
                .commit();
    }

    /**
     * Gets the mnc.
     *
     * @return MNC.
     */
    public String getMnc() {
        String mnc = getPrefs().getString("MNC", "");
        return mnc.length() > 0 ? sanitizeOutput(mnc) : mnc;
    }

    /**
     * Sets the mcc.
     *
     * @param mcc
     *            the new mcc
     */
    public void setMcc(String mcc) {
        getPrefs().edit().putString("MCC", sanitizeInput(mcc)).commit();
    }

    /**
     * Gets the phone number.
     *
     * @return Default phone number
     */
    public String getPhoneNumber() {
        String msisdn = getPrefs().getString("PhoneNumber", "");
        return msisdn.length() > 0 ? sanitizeOutput(msisdn) : msisdn;
    }

    /**
     * Sets the mnc.
     *
     * @param mnc
     *            the new mnc
     */
    public void setMnc(String mnc) {
        getPrefs().edit().putString("MNC", sanitizeInput(mnc)).commit();
    }

    /**
     * Gets the mno hotline.
     *
     * @return the current MNO hotline.
     */
    public String getMnoHotline() {
        String hotline = getPrefs().getString("MNOHotline", "");
        return hotline.length() > 0 ? sanitizeOutput(hotline) : hotline;
    }

    /**
     * Adds the phone number.
     *
     * @param phoneNumber
     *            The phone number to add or set
     */
    public void addPhoneNumber(String phoneNumber) {
        if (phoneNumber.replace("+", "").startsWith(getHomeDialCode())) {
            String oldMsisdn = getPrefs().getString("PhoneNumber", "");
            if (!oldMsisdn.isEmpty()) {
                SharedPreferences.Editor save = getPrefs().edit();
                save.putString("PhoneNumber", oldMsisdn + "," + phoneNumber);
                save.commit();
            } else {
                setPhoneNumber(phoneNumber);
                setMainPhoneNumber(phoneNumber);
            }
        }
    }

    /**
     * Gets the home dial code.
     *
     * @return the home dial code
     */
    public String getHomeDialCode() {
        String pref = context.getString(R.string.home_dial_code);
        String country = getPrefs().getString("HomeDialCode", pref);
        return country.length() > 0 ? sanitizeOutput(country) : country;
    }

    /**
     * Removes the phone number.
     *
     * @param phoneNumber
     *            the phone number
     */
    public void removePhoneNumber(String phoneNumber) {
        String oldMsisdn = getPrefs().getString("PhoneNumber", "");
        if (!oldMsisdn.contains(",")) {
            getPrefs().edit().remove("PhoneNumber").commit();
        } else {
            ArrayList<String> msisdns = new ArrayList<String>(Arrays.asList(oldMsisdn.split(",")));
            msisdns.remove(phoneNumber);
            StringBuilder buffer = new StringBuilder();
            for (String msisdn : msisdns) {
                buffer.append(msisdn);
                buffer.append(",");
            }
            buffer.setLength(buffer.length() - 1);
            getPrefs().edit().putString("PhoneNumber", buffer.toString()).commit();
        }
    }

    /**
     * Gets the home country code.
     *
     * @return the home country code
     */
    public String getHomeCountryCode() {
        String pref = context.getString(R.string.home_country_code);
        String cc = getPrefs().getString("HomeCountryCode", pref);
        return cc.length() > 0 ? sanitizeOutput(cc) : cc;
    }

    /**
     * Sets the phone number.
     *
     * @param phoneNumber
     *            the new phone number
     */
    public void setPhoneNumber(String phoneNumber) {
        getPrefs().edit().putString("PhoneNumber", sanitizeInput(phoneNumber))
                .commit();
    }

    /**
     * Gets the profile pic.
     *
     * @return the profile pic
     */
    public String getProfilePic() {
        String profilePic = getPrefs().getString("ProfilePic", "");
        return profilePic.length() > 0 ? sanitizeOutput(profilePic)
                : profilePic;
    }

    /**
     * Sets the icon.
     *
     * @param mnoIcon
     *            the new icon
     */
    public void setIcon(String mnoIcon) {
        getPrefs().edit().putString("Icon", sanitizeInput(mnoIcon)).commit();
    }

    /**
     * Gets the login.
     *
     * @return the login
     */
    public String getLogin() {
        String login = getPrefs().getString("Login", "");
        return login.length() > 0 ? sanitizeOutput(login) : login;
    }

    /**
     * Sets the logo.
     *
     * @param mnoLogo
     *            the new logo
     */
    public void setLogo(String mnoLogo) {
        getPrefs().edit().putString("Logo", sanitizeInput(mnoLogo)).commit();
    }

    /**
     * Gets the user name.
     *
     * @return the user name
     */
    public String getUserName() {
        String userName = getPrefs().getString("UserName", "");
        return userName.length() > 0 ? sanitizeOutput(userName) : userName;
    }

    /**
     * Sets the name.
     *
     * @param mnoName
     *            the new name
     */
    public void setName(String mnoName) {
        getPrefs().edit().putString("Name", sanitizeInput(mnoName)).commit();
    }

    /**
     * Sets the mno email.
     *
     * @param email
     *            the new mno email
     */
    public void setMnoEmail(String email) {
        getPrefs().edit().putString("MNOEmail", sanitizeInput(email)).commit();
    }

    /**
     * Is Video viewed.
     *
     * @return Current Video viewed status.
     */
    public boolean isVideoViewed() {
        return getPrefs().getBoolean("videoViewed", false);
    }

    /**
     * Gets the mno id.
     *
     * @return the current MNO ID.
     */
    public String getMnoId() {
        return getPrefs().getString("MNOID", "4");
    }

    /**
     * Sets the mno hotline.
     *
     * @param hotline
     *            the new mno hotline
     */
    public void setMnoHotline(String hotline) {
        getPrefs().edit()
                .putString("MNOHotline", sanitizeInput(hotline)).commit();
    }

    /**
     * Gets the user id.
     *
     * @return current user's ID
     */
    public String getUserId() {
        return getPrefs().getString("UserID", "");
    }

    /**
     * Sets the profile pic.
     *
     * @param pic
     *            the new profile pic
     */
    public void setProfilePic(String pic) {
        getPrefs().edit()
                .putString("ProfilePic", sanitizeInput(pic)).commit();
    }

    /**
     * Gets the local currency.
     *
     * @return default local currency type for current operator.
     */
    public String getLocalCurrency() {
        return getPrefs().getString("LocalCurrency", "");
    }

    /**
     * Sets the login.
     *
     * @param login
     *            the new login
     */
    public void setLogin(String login) {
        getPrefs().edit().putString("Login", sanitizeInput(login)).commit();
    }

    /**
     * Gets the main phone number.
     *
     * @return Primary phone number
     */
    public String getMainPhoneNumber() {
        return getPrefs().getString("MainPhoneNumber", "");
    }

    /**
     * Sets the user name.
     *
     * @param userName
     *            the new user name
     */
    public void setUserName(String userName) {
        getPrefs().edit().putString("UserName", sanitizeInput(userName))
                .commit();
    }

    /**
     * Sets the tutorial.
     *
     * @param tutorial
     *            the new tutorial
     */
    public void setTutorial(String tutorial) {
        getPrefs().edit().putString("Tutorial", sanitizeInput(tutorial))
                .commit();
    }

    /**
     * Checks if is facebook login status.
     *
     * @return true, if is facebook logged
     */
    public boolean isFacebookLogin() {
        return getPrefs().getBoolean("facebookLogin", false);
    }

    /**
     * Sets the user id.
     *
     * @param userId
     *            the new user id
     */
    public void setUserId(String userId) {
        getPrefs().edit().putString("UserID", userId).commit();
    }

    /**
     * Sets the main phone number.
     *
     * @param mainMsisdn
     *            Primary phone number
     */
    public void setMainPhoneNumber(String mainMsisdn) {
        getPrefs().edit().putString("MainPhoneNumber", mainMsisdn).commit();
    }
}
