/*
 * Runs a login screen with four panels: email login, sign-up, forgot password and phone
 * verification. Each form is sent to a REST endpoint as a JSON POST. The int animationState
 * records which panel is showing. The show* methods animate panels and set it, while onBackPressed
 * and the response handlers read it. Each submit step validates its fields, hides its panel,
 * starts the progress view and executes a RestClient. The matching handle*Response method stops
 * progress, restores panels, then moves on or shows an error chosen from the status code. Sign-up
 * with a phone number chains add-msisdn and code validation through the userId and phoneNumber
 * fields.
 */
package com.norbeto.android.roamingapp.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.helpers.SoftKeyboardResizer;
import com.norbeto.android.roamingapp.helpers.Validator;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomLinearLayout;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.norbeto.android.roamingapp.widgets.CustomScrollView;
import com.norbeto.android.roamingapp.widgets.CustomTextView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity hosts every panel; panels are swapped by visibility and animators rather than by
 * starting other activities.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created in initFacebook. onActivityResult forwards every result to it, so initFacebook must
     * have run (onCreate calls it) before any result arrives.
     */
    private CallbackManager callbackManager;
    /**
     * Built when the activity is constructed and registered with the LoginManager singleton in
     * initFacebook.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookLoginCallback(this);
    /**
     * Built in onCreate and used only when a picked picture is displayed; the logo stands in while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions imageOptions;
    private EditText emailField;
    private EditText passwordField;
    private EditText nameField;
    private EditText signupEmailField;
    private EditText phoneField;
    private EditText signupPasswordField;
    private EditText confirmPasswordField;
    private EditText verificationCodeField;
    /**
     * Set from the sign-up response and reused by add-msisdn, validate-msisdn and the resend-code
     * button.
     */
    private String userId;
    /**
     * Read from the phone field on every sign-up attempt. An empty value means the flow returns to
     * login after sign-up without phone verification.
     */
    private String phoneNumber;
    // 0 = login, 1 = sign up, 2 = forgot password, 3 = verify phone
    int animationState = 0;
    private String profilePicPath;

    /**
     * Persistent user store that the login handlers write before MainActivity is opened.
     */
    AppPreferences session;
    SnackbarHelper messageHelper;
    /**
     * Every submit path shows and starts this before its request, and every handler stops and
     * hides it first.
     */
    CustomProgress progress;
    CustomLinearLayout loginFieldsLayout;
    CustomScrollView signupScroll;
    CustomLinearLayout facebookLayout;
    CustomLinearLayout forgotPasswordLayout;
    CustomLinearLayout verifyPhoneLayout;
    RoundedImageView pictureView;
    CustomTextView pictureMessageView;
    ImageView backImageView;

    /**
     * The SDK is initialised before the app id is set and the callback manager is created. The
     * callback is registered on the LoginManager singleton, so the result of
     * logInWithReadPermissions in onClick reaches facebookCallback once onActivityResult forwards
     * it.
     */
    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setApplicationId(getString(R.string.fb_app_id));
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    /**
     * On success the body must hold a "data" object with user_id, access_token and an msisdn
     * array. Each entry's msisdn is stored with a leading "+", so "15550001" is stored as
     * "+15550001". On failure the panel that was hidden is restored according to animationState,
     * then an error is shown.
     */
    void handleFacebookLoginResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            session.setLogin("login");
            try {
                JSONObject jsonObject = new JSONObject(response.getResponseBody()).getJSONObject("data");
                session.setUserId(jsonObject.getString("user_id"));
                session.setAccessToken(jsonObject.getString("access_token"));
                session.setFacebookLogin(true);
                JSONArray numbers = jsonObject.getJSONArray("msisdn");
                for (int i = 0; i < numbers.length(); i++) {
                    session.addPhoneNumber("+" + numbers.getJSONObject(i).getString("msisdn"));
                }
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
            }
        } else {
            // State 0 means the request came from the login panel; any other state restores the
            // sign-up panel and its picture views.
            facebookLayout.setVisibility(View.VISIBLE);
            if (animationState == 0) {
                loginFieldsLayout.setVisibility(View.VISIBLE);
            } else {
                pictureView.setVisibility(View.VISIBLE);
                signupScroll.setVisibility(View.VISIBLE);
                pictureMessageView.setVisibility(View.VISIBLE);
            }
            // A status of -4 selects not_connected_to_internet, and -6 or -7 selects
            // check_connected_to_internet. Any other failing code, for example 500, keeps the
            // generic message.
            int message = R.string.error_generic_message_please_try_again;
            if (response.getStatusCode() == -4) {
                message = R.string.not_connected_to_internet;
            } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                message = R.string.check_connected_to_internet;
            }
            messageHelper.showErrorMessage(message);
        }
    }

    /**
     * type is 1 when the call follows sign-up (handleSignupResponse passes 1) and 2 for the resend
     * button (onClick passes 2). On success, type 1 restores the sign-up views and then fades
     * across to the verify panel, while type 2 only shows the verify panel again. A 422 for either
     * type reports the number as already registered and returns to login.
     */
    final void handleAddMsisdnResponse(RestResponse response, int type) {
        progress.stop();
        progress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            if (type == 1) {
                signupScroll.setVisibility(View.VISIBLE);
                facebookLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                pictureMessageView.setVisibility(View.VISIBLE);
                // Sets animationState to 3, which onBackPressed and showLoginFields rely on.
                showVerifyPhone();
            } else {
                verifyPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (response.getStatusCode() == 422) {
                messageHelper.showErrorMessage(R.string.error_phone_number_already_registered_login);
                // showLoginFields picks the panel to slide out from the current animationState,
                // typically 1 here after sign-up.
                showLoginFields();
            } else {
                if (type == 1) {
                    signupScroll.setVisibility(View.VISIBLE);
                    facebookLayout.setVisibility(View.VISIBLE);
                    pictureView.setVisibility(View.VISIBLE);
                    pictureMessageView.setVisibility(View.VISIBLE);
                } else {
                    verifyPhoneLayout.setVisibility(View.VISIBLE);
                }
                // Same status-code mapping as the other handlers: -4 gives not connected, -6 or -7
                // gives check connection, anything else stays generic.
                int message = R.string.error_generic_message_please_try_again;
                if (response.getStatusCode() == -4) {
                    message = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    message = R.string.check_connected_to_internet;
                }
                messageHelper.showErrorMessage(message);
            }
        }
    }

    /**
     * Builds a Graph "me" request with the login's access token, asking only for the email, id and
     * name fields. It runs asynchronously and its result goes to a FacebookProfileCallback bound
     * to this activity.
     */
    void handleFacebookToken(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FacebookProfileCallback(this)
        );

        Bundle parameters = new Bundle();
        parameters.putString("fields", "email, id, name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts {"email": email}; the response is handled by a LoginErrorHandler bound to this
     * activity.
     */
    private void requestForgotPassword(String email) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);

            RestRequest request = new RestRequest("http://203.0.113.10/api/v1/forgot-password", HttpMethod.POST);
            request.setBody(jsonObject.toString(), BodyType.JSON);

            RestClient client = new RestClient(this, request, new LoginErrorHandler(this));
            client.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type is passed unchanged to LoginIndexedResponseHandler and comes back to
     * handleAddMsisdnResponse as the same 1 or 2 seen in the shown callers.
     */
    private void requestAddMsisdn(String userId, String msisdn, int type) {
        try {
            // replace removes every "+", not only a leading one, so "+15550001" is sent as
            // "15550001".
            msisdn = msisdn.replace("+", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userId);
            jsonObject.put("msisdn", msisdn);

            RestRequest request = new RestRequest("https://203.0.113.10/api/v1/add-msisdn", HttpMethod.POST);
            request.setBody(jsonObject.toString(), BodyType.JSON);

            RestClient client = new RestClient(this, request, new LoginIndexedResponseHandler(this, type));
            client.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stripped number together with the code typed by the user as auth_code; userId must
     * already have been set from the sign-up response.
     */
    private void requestValidateMsisdn(String userId, String msisdn, String code) {
        try {
            msisdn = msisdn.replace("+", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userId);
            jsonObject.put("msisdn", msisdn);
            jsonObject.put("auth_code", code);

            RestRequest request = new RestRequest("https://203.0.113.10/api/v1/validate-msisdn", HttpMethod.POST);
            request.setBody(jsonObject.toString(), BodyType.JSON);

            RestClient client = new RestClient(this, request, new LoginResultHandler(this));
            client.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only emptiness is checked, email first, then password. The first empty field gets focus and
     * an error, and no request is sent. Otherwise the body is {"email", "password", "type":
     * "APP"}.
     */
    private void attemptLogin() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        if (email.isEmpty()) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_empty_email));
        } else if (password.isEmpty()) {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.error_empty_password));
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", email);
                jsonObject.put("password", password);
                jsonObject.put("type", "APP");

                // The login and Facebook panels are hidden while progress runs;
                // handleUserLoginResponse shows them again on failure.
                progress.setVisibility(View.VISIBLE);
                progress.start();
                loginFieldsLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(this, passwordField);

                RestRequest request = new RestRequest("https://203.0.113.10/api/v1/user-login", HttpMethod.POST);
                request.setBody(jsonObject.toString(), BodyType.JSON);

                ServerResponseCallback callback = new ServerResponseCallback(this);
                RestClient client = new RestClient(this, request, callback);
                client.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On success every key read from "data" (user_id, name, email, pro_pic, access_token, msisdn)
     * must exist. A missing key throws, which the catch turns into the generic message, and values
     * stored before that key stay in the session. Numbers are stored exactly as returned, with no
     * "+" added.
     */
    final void handleUserLoginResponse(RestResponse response) {
        // Default message, replaced only for the -4, -6 and -7 connection statuses below.
        int message = R.string.error_generic_message_please_try_again;
        progress.stop();
        progress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            try {
                JSONObject data = new JSONObject(response.getResponseBody()).getJSONObject("data");
                session.setUserId(data.getString("user_id"));
                session.setLogin("login");
                session.setUserName(data.getString("name"));
                session.setName(data.getString("name"));
                session.setMnoEmail(data.getString("email"));
                String picPath = data.getString("pro_pic");
                session.setProfilePic(picPath);
                session.setAccessToken(data.getString("access_token"));
                session.setFacebookLogin(false);
                JSONArray numbers = data.getJSONArray("msisdn");
                for (int i = 0; i < numbers.length(); i++) {
                    session.addPhoneNumber(numbers.getJSONObject(i).getString("msisdn"));
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
            }
        } else {
            // Any failure brings back the login and Facebook panels hidden by attemptLogin.
            loginFieldsLayout.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.VISIBLE);
            // A 422 reports invalid credentials; focus moves to the email field only if the login
            // panel is still the current state.
            if (response.getStatusCode() == 422) {
                if (animationState == 0) {
                    emailField.requestFocus();
                }
                messageHelper.showErrorMessage(R.string.error_invalid_email_or_password);
            } else {
                if (response.getStatusCode() == -4) {
                    message = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    message = R.string.check_connected_to_internet;
                }
                messageHelper.showErrorMessage(message);
            }
        }
    }

    /**
     * Checks run in order: name, email empty, email format, phone (only when one was entered),
     * password empty, password strength, confirmation match. Only the first failure is marked with
     * focus and an error message.
     */
    private void attemptSignup() {
        String name = nameField.getText().toString();
        // Only the email is trimmed; name, phone and passwords are used exactly as typed.
        String email = signupEmailField.getText().toString().trim();

        // Stored in the field before validation, because handleSignupResponse later decides from
        // it whether phone verification follows.
        phoneNumber = phoneField.getText().toString();
        String password = signupPasswordField.getText().toString();
        final String confirmPassword = confirmPasswordField.getText().toString();
        if (name.isEmpty()) {
            nameField.requestFocus();
            nameField.setError(getString(R.string.error_empty_name));
        } else if (email.isEmpty()) {
            signupEmailField.requestFocus();
            signupEmailField.setError(getString(R.string.error_empty_email));
        } else if (!Validator.isValidEmail(email)) {
            signupEmailField.requestFocus();
            signupEmailField.setError(getString(R.string.error_invalid_email));
        } else if (!phoneNumber.isEmpty() && !Validator.isValidPhoneNumber(phoneNumber)) {
            phoneField.requestFocus();
            phoneField.setError(getString(R.string.error_invalid_phone_number));
        } else if (password.isEmpty()) {
            signupPasswordField.requestFocus();
            signupPasswordField.setError(getString(R.string.error_empty_password));
        } else if (!password.matches("(?=^.{6,255}$)((?=.*\\d)(?=.*[A-Z])(?=.*[a-z])|(?=.*\\d)(?=.*[^A-Za-z0-9])(?=.*[a-z])|(?=.*[^A-Za-z0-9])(?=.*[A-Z])(?=.*[a-z])|(?=.*\\d)(?=.*[A-Z])(?=.*[^A-Za-z0-9]))^.*")) {
            // 6 to 255 characters with at least three of: digit, upper case, lower case, symbol
            signupPasswordField.requestFocus();
            // Examples against the pattern: "Abc123" (upper, lower, digit, 6 characters) passes.
            // "abc12!" (lower, digit, symbol) passes. "abcdef1" has only two classes and fails.
            // "Ab1!" is shorter than 6 and fails.
            signupPasswordField.setError(getString(R.string.error_password_not_strong_enough));
        } else if (!password.equals(confirmPassword)) {
            signupPasswordField.requestFocus();
            // A mismatch is reported on the password field, not on the confirmation field.
            signupPasswordField.setError(getString(R.string.error_password_not_match));
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", name);
                jsonObject.put("email", email);
                jsonObject.put("password", password);
                // The device id from DeviceUtils goes with every sign-up request.
                jsonObject.put("device_id", DeviceUtils.getAndroidId(this));
                // A picture is optional: pro_pic is added only after the picker has produced a
                // path.
                if (profilePicPath != null && profilePicPath.length() > 0) {
                    jsonObject.put("pro_pic", profilePicPath);
                }

                progress.setVisibility(View.VISIBLE);
                progress.start();
                // handleSignupResponse makes all four of these views visible again as its first
                // step, whatever the outcome.
                signupScroll.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                pictureView.setVisibility(View.GONE);
                pictureMessageView.setVisibility(View.GONE);

                DeviceUtils.hideKeyboard(this, passwordField);

                RestRequest request = new RestRequest("https://203.0.113.10/api/v1/user-signup", HttpMethod.POST);
                request.setBody(jsonObject.toString(), BodyType.JSON);

                LoginResponseHandler responseHandler = new LoginResponseHandler(this);
                RestClient client = new RestClient(this, request, responseHandler);
                client.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The sign-up views are restored before branching. On success with no phone number the flow
     * returns to login. Otherwise user_id is read from the top level of the body (not from "data")
     * and add-msisdn starts with type 1, so its handler can move on to the verify panel.
     */
    final void handleSignupResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);
        signupScroll.setVisibility(View.VISIBLE);
        facebookLayout.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.VISIBLE);
        pictureMessageView.setVisibility(View.VISIBLE);

        if (response.isSuccessful()) {
            if (phoneNumber.isEmpty()) {
                showLoginFields();
            } else {
                try {
                    userId = new JSONObject(response.getResponseBody()).getString("user_id");
                    // The stored number keeps no "+" from here on, for the later validate and
                    // resend calls.
                    phoneNumber = phoneNumber.replace("+", "");
                    requestAddMsisdn(userId, phoneNumber, 1);
                } catch (JSONException e) {
                    messageHelper.showErrorMessage(R.string.error_incorrect_response);
                    e.printStackTrace();
                }
            }
        } else {
            // A 422 is reported as an already registered email; focus moves only if the sign-up
            // panel is still current (state 1).
            if (response.getStatusCode() == 422) {
                if (animationState == 1) {
                    signupEmailField.requestFocus();
                }
                messageHelper.showErrorMessage(R.string.error_email_already_registered);
            } else {
                int message = R.string.error_generic_message_please_try_again;
                if (response.getStatusCode() == -4) {
                    message = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    message = R.string.check_connected_to_internet;
                }
                messageHelper.showErrorMessage(message);
            }
        }
    }

    /**
     * Only an empty code is rejected. The request reuses userId and phoneNumber stored during
     * sign-up.
     */
    private void verifyPhoneCode() {
        String code = verificationCodeField.getText().toString();
        if (code.isEmpty()) {
            verificationCodeField.requestFocus();
            verificationCodeField.setError(getString(R.string.error_empty_verification_code));
        } else {
            progress.setVisibility(View.VISIBLE);
            progress.start();
            verifyPhoneLayout.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(this, verificationCodeField);
            requestValidateMsisdn(userId, phoneNumber, code);
        }
    }

    /**
     * On success showLoginFields runs from state 3, so it takes its last branch and slides the
     * verify panel out. A 422 marks the code as wrong and puts focus back in the code field.
     */
    final void handleVerifyPhoneResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            verifyPhoneLayout.setVisibility(View.VISIBLE);
            showLoginFields();
        } else {
            verifyPhoneLayout.setVisibility(View.VISIBLE);
            if (response.getStatusCode() == 422) {
                verificationCodeField.requestFocus();
                messageHelper.showErrorMessage(R.string.error_incorrect_verification_code);
            } else {
                int message = R.string.error_generic_message_please_try_again;
                if (response.getStatusCode() == -4) {
                    message = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    message = R.string.check_connected_to_internet;
                }
                messageHelper.showErrorMessage(message);
            }
        }
    }

    /**
     * The local emailField hides the login email member; this field is looked up by id on each
     * submit.
     */
    private void submitForgotPassword() {
        EditText emailField = (EditText) findViewById(R.id.editTextForgotPasswordEmail);
        String email = emailField.getText().toString();
        if (email.isEmpty()) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_empty_email));
        } else if (!Validator.isValidEmail(email)) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.error_invalid_email));
        } else {
            progress.setVisibility(View.VISIBLE);
            progress.start();
            forgotPasswordLayout.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(this, emailField);
            requestForgotPassword(email);
        }
    }

    /**
     * The forgot-password panel is shown again whatever the outcome. On success showLoginFields
     * runs from state 2 and slides that panel out to the right.
     */
    final void handleForgotPasswordResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);
        forgotPasswordLayout.setVisibility(View.VISIBLE);
        if (response.isSuccessful()) {
            messageHelper.showMessage(R.string.success_forgot_password);
            showLoginFields();
        } else {
            if (response.getStatusCode() == 422) {
                messageHelper.showErrorMessage(R.string.error_incorrect_email);
                findViewById(R.id.editTextForgotPasswordEmail).requestFocus();
            } else {
                int message = R.string.error_generic_message_please_try_again;
                if (response.getStatusCode() == -4) {
                    message = R.string.not_connected_to_internet;
                } else if (response.getStatusCode() == -6 || response.getStatusCode() == -7) {
                    message = R.string.check_connected_to_internet;
                }
                messageHelper.showErrorMessage(message);
            }
        }
    }

    /**
     * Request code 1 is the value onActivityResult's case 1 handles.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * From state 0 the login and Facebook panels slide out left and sign-up slides in from the
     * right, with the picture made visible first. From any other state, in practice state 3
     * through onBackPressed, sign-up fades in while the verify panel fades out. The state becomes
     * 1 in both cases.
     */
    private void showSignupFields() {
        if (animationState == 0) {
            pictureView.setVisibility(View.VISIBLE);
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_left);
            animator.setTarget(loginFieldsLayout);
            animator.start();

            AnimatorSet facebookAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_left);
            facebookAnim.setTarget(facebookLayout);
            facebookAnim.start();

            AnimatorSet signupAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_right);
            // A LoginFadeInAnimatorListener bound to this activity is attached only to the
            // incoming sign-up animation.
            signupAnimator.addListener(new LoginFadeInAnimatorListener(this));
            signupAnimator.setTarget(signupScroll);
            signupAnimator.start();
        } else {
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fade_in);
            animator.addListener(new LoginHideAnimatorListener(this));
            animator.setTarget(signupScroll);
            animator.start();

            Animator verifyAnim = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            verifyAnim.setTarget(verifyPhoneLayout);
            verifyAnim.start();
        }
        animationState = 1;
    }

    /**
     * Fades sign-up out and the verify panel in, then records state 3. In the shown code only the
     * type 1 success in handleAddMsisdnResponse calls it.
     */
    private void showVerifyPhone() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fade_out);
        // A ProgressFadeListener bound to this activity is attached to the sign-up fade-out only.
        animator.addListener(new ProgressFadeListener(this));
        animator.setTarget(signupScroll);
        animator.start();

        Animator verifyAnim = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        verifyAnim.setTarget(verifyPhoneLayout);
        verifyAnim.start();
        animationState = 3;
    }

    /**
     * The state is set to 2 first, then the login and Facebook panels slide out left whatever the
     * previous state was, and the forgot-password panel slides in from the right.
     */
    private void showForgotPassword() {
        animationState = 2;
        pictureView.setVisibility(View.VISIBLE);
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_left);
        animator.setTarget(loginFieldsLayout);
        animator.start();

        AnimatorSet facebookAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_left);
        facebookAnim.setTarget(facebookLayout);
        facebookAnim.start();

        AnimatorSet forgotPasswordAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_right);
        forgotPasswordAnimator.addListener(new EmailFormFadeListener(this));
        forgotPasswordAnimator.setTarget(forgotPasswordLayout);
        forgotPasswordAnimator.start();
    }

    /**
     * The login and Facebook panels always slide in from the left. The outgoing panel depends on
     * the state: 1 slides sign-up out, 2 slides forgot password out, and any other value (3, or 0)
     * slides the verify panel out. Each branch attaches a different listener bound to this
     * activity. The state always ends at 0.
     */
    private void showLoginFields() {
        if (animationState == 1) {
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            animator.setTarget(loginFieldsLayout);
            animator.start();

            AnimatorSet facebookAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            facebookAnim.setTarget(facebookLayout);
            facebookAnim.start();

            AnimatorSet signupAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_right);
            signupAnimator.addListener(new SocialButtonsFadeListener(this));
            signupAnimator.setTarget(signupScroll);
            signupAnimator.start();
        } else if (animationState == 2) {
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            animator.setTarget(loginFieldsLayout);
            animator.start();

            AnimatorSet facebookAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            facebookAnim.setTarget(facebookLayout);
            facebookAnim.start();

            AnimatorSet signupAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_right);
            signupAnimator.addListener(new GroupFadeListener(this));
            signupAnimator.setTarget(forgotPasswordLayout);
            signupAnimator.start();
        } else {
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            animator.setTarget(loginFieldsLayout);
            animator.start();

            AnimatorSet facebookAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_in_left);
            facebookAnim.setTarget(facebookLayout);
            facebookAnim.start();

            AnimatorSet verifyAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.slide_out_right);
            verifyAnim.addListener(new HeaderFadeListener(this));
            verifyAnim.setTarget(verifyPhoneLayout);
            verifyAnim.start();
        }
        animationState = 0;
    }

    /**
     * Case 1 is the picker result. The content URI is queried for the MediaStore DATA column to
     * get a file path. Only an existing regular file is accepted; otherwise the logo is shown and
     * profilePicPath keeps its old value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri pictureUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(pictureUri, filePathColumn, null, null, null);
                    // The path is read from the first row of the query result.
                    cursor.moveToFirst();

                    String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();

                    // A provider may give no file path; the logo is shown then.
                    File file = path == null ? null : new File(path);
                    if (file != null && file.isFile() && file.exists()) {
                        try {
                            profilePicPath = "file://" + file.getAbsolutePath();
                            ImageLoader.getInstance().displayImage(profilePicPath, pictureView, imageOptions);
                        } catch (Exception e) {
                            pictureView.setImageResource(R.drawable.logo);
                        }
                    } else {
                        pictureView.setImageResource(R.drawable.logo);
                    }
                }
                break;
        }

        // Every result is forwarded, the picker's included, so the Facebook login result reaches
        // facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * State 3 returns to sign-up and state 0 leaves the activity normally. Sign-up or forgot
     * password (1 or 2) return to login.
     */
    @Override
    public void onBackPressed() {
        if (animationState == 3) {
            showSignupFields();
        } else if (animationState == 0) {
            super.onBackPressed();
        } else {
            showLoginFields();
        }
    }

    /**
     * The clicked id is checked against each control in turn. Generated ids are distinct, so each
     * click runs at most one action, and the two Facebook buttons share one.
     */
    @SuppressWarnings("unused")
    public void onClick(View view) {
        if (view.getId() == R.id.textViewLogin) {
            attemptLogin();
        }
        if (view.getId() == R.id.textViewLoginSignUp) {
            showSignupFields();
        }

        if (view.getId() == R.id.textViewForgotPassword) {
            showForgotPassword();
        }

        if (view.getId() == R.id.textViewFacebook || view.getId() == R.id.textViewSignUpFacebook) {
            // Asks for the public_profile and email permissions. The outcome arrives through
            // onActivityResult and the callback manager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
        if (view.getId() == R.id.textViewSignUp) {
            attemptSignup();
        }
        if (view.getId() == R.id.imageViewPicture) {
            openImagePicker();
        }

        if (view.getId() == R.id.buttonVerify) {
            verifyPhoneCode();
        }

        // Resending re-posts add-msisdn with type 2, so a success only re-shows the verify panel
        // instead of animating from sign-up.
        if (view.getId() == R.id.buttonResendCode) {
            progress.setVisibility(View.VISIBLE);
            progress.start();
            verifyPhoneLayout.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(this, verificationCodeField);
            requestAddMsisdn(userId, phoneNumber, 2);
        }

        // The on-screen back image behaves exactly like the system Back key.
        if (view.getId() == R.id.imageViewBack) {
            onBackPressed();
        }

        if (view.getId() == R.id.buttonForogtPasswordSubmit) {
            submitForgotPassword();
        }
    }

    /**
     * Order matters: setContentView must come before any findViewById, and SnackbarHelper needs
     * the coordinatorLayout from that layout. initFacebook runs last, before any activity result
     * can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new AppPreferences(this);
        // RGB_565 decodes pictures at 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha
        // channel.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageOnLoading(R.drawable.logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setContentView(R.layout.activity_login);

        messageHelper = new SnackbarHelper(this, R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional; the action bar is set only if the layout contains one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        pictureView = (RoundedImageView) findViewById(R.id.imageViewPicture);
        loginFieldsLayout = (CustomLinearLayout) findViewById(R.id.layoutLoginFields);
        signupScroll = (CustomScrollView) findViewById(R.id.layoutSignupFields);
        forgotPasswordLayout = (CustomLinearLayout) findViewById(R.id.layoutForgotPasswordFields);
        verifyPhoneLayout = (CustomLinearLayout) findViewById(R.id.layoutVerifyPhone);
        emailField = (EditText) findViewById(R.id.editTextLoginEmail);
        passwordField = (EditText) findViewById(R.id.editTextLoginPassword);
        facebookLayout = (CustomLinearLayout) findViewById(R.id.layoutFacebook);

        nameField = (EditText) findViewById(R.id.editTextSignupName);
        pictureMessageView = (CustomTextView) findViewById(R.id.textViewPictureMessage);
        signupEmailField = (EditText) findViewById(R.id.editTextSignupEmail);
        phoneField = (EditText) findViewById(R.id.editTextSignupPhoneNumber);
        signupPasswordField = (EditText) findViewById(R.id.editTextSignupPassword);
        confirmPasswordField = (EditText) findViewById(R.id.editTextSignupConfirmPassword);
        verificationCodeField = (EditText) findViewById(R.id.editTextVerificationCode);

        progress = (CustomProgress) findViewById(R.id.customProgress);

        backImageView = (ImageView) findViewById(R.id.imageViewBack);
        SoftKeyboardResizer.install(this);
        initFacebook();
    }

    /**
     * Any visible snackbar is dismissed when the screen pauses, and any exception from the
     * dismissal is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            messageHelper.dismissSnackbar();
        } catch (Exception e) {
            // ignore
        }

    }
}
