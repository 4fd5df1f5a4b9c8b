/*
 * Registers a phone number for the signed-in user in two steps. First, the entered number is
 * posted to an add endpoint, and a successful reply reveals a verification-code form. Second, that
 * code is posted together with the same number to a validate endpoint. The number form, the code
 * form and the progress widget swap visibility around each request. The number typed in step one
 * is kept in a field because the verify request and the final save both read it, so the code step
 * only works after a successful first step. Replies arrive through callback objects that call the
 * package-visible handler methods here.
 */
package com.norbeto.android.roamingapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.helpers.Validator;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNumberActivity extends AppCompatActivity {
    private AppPreferences userSession;
    private View addNumberLayout;
    private EditText msisdnField;
    private View verifyLayout;
    private EditText verificationCodeField;

    /**
     * Number exactly as typed, any leading plus included. It is reused by the verify request and
     * saved on success, and a resend overwrites it with whatever the number field holds at that
     * moment.
     */
    private String phoneNumber;

    private CustomProgress progress;

    /**
     * Checks for an empty field before the format check in Validator. On either failure it shows a
     * toast and refocuses the field. Only a number passing both checks hides the form, starts the
     * spinner and is sent.
     */
    private void submitPhoneNumber() {
        phoneNumber = msisdnField.getText().toString();

        if (phoneNumber.isEmpty()) {
            msisdnField.requestFocus();
            Toast.makeText(this, R.string.error_empty_phone_number, Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidPhoneNumber(phoneNumber)) {
            msisdnField.requestFocus();
            Toast.makeText(this, R.string.error_invalid_phone_number, Toast.LENGTH_SHORT).show();
        } else {
            addNumberLayout.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            progress.start();

            DeviceUtils.hideKeyboard(this, msisdnField);

            sendAddMsisdnRequest(phoneNumber);
        }
    }

    private void sendAddMsisdnRequest(String msisdn) {
        try {
            // Removes every '+' before sending, so '+8801712345678' goes out as '8801712345678'.
            msisdn = msisdn.replace("+", "");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_id", userSession.getUserId());
            jsonBody.put("msisdn", msisdn);

            RestRequest request = new RestRequest("https://203.0.113.10/api/v1/add-msisdn", HttpMethod.POST);
            request.setBody(jsonBody.toString(), BodyType.JSON);

            // The call is asynchronous; the reply reaches handleAddResponse through the handler
            // object.
            new RestClient(this, request, new AddNumberResponseHandler(this)).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the spinner, then shows the code form on success or brings the number form back on
     * failure. A 422 status is reported as a number already registered; any other failure gets a
     * generic retry message.
     */
    void handleAddResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);

        if (response.isSuccessful()) {
            verifyLayout.setVisibility(View.VISIBLE);
        } else {
            addNumberLayout.setVisibility(View.VISIBLE);

            if (response.getStatusCode() == 422) {
                msisdnField.requestFocus();
                Toast.makeText(this, R.string.error_phone_number_already_registered, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * An empty code is rejected locally. Otherwise the code is sent with the number saved by
     * submitPhoneNumber.
     */
    private void submitVerificationCode() {
        String code = verificationCodeField.getText().toString();

        if (code.isEmpty()) {
            verificationCodeField.requestFocus();
            Toast.makeText(this, R.string.error_empty_verification_code, Toast.LENGTH_SHORT).show();
        } else {
            DeviceUtils.hideKeyboard(this, verificationCodeField);
            sendValidateMsisdnRequest(phoneNumber, code);
        }
    }

    /**
     * Hides the code form and starts the spinner before building the body. The body carries the
     * same plus-stripped number as the add step, with the code under auth_code.
     */
    private void sendValidateMsisdnRequest(String msisdn, String code) {
        try {
            progress.setVisibility(View.VISIBLE);
            progress.start();
            verifyLayout.setVisibility(View.GONE);

            msisdn = msisdn.replace("+", "");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_id", userSession.getUserId());
            jsonBody.put("msisdn", msisdn);
            jsonBody.put("auth_code", code);

            RestRequest request = new RestRequest("https://203.0.113.10/api/v1/validate-msisdn", HttpMethod.POST);
            request.setBody(jsonBody.toString(), BodyType.JSON);

            new RestClient(this, request, new AddNumberResultCallback(this)).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the code form first so it is visible again after every failure. On success the
     * number is saved to preferences in its original, unstripped form and the screen closes. A 422
     * status means a wrong code.
     */
    final void handleVerifyResponse(RestResponse response) {
        progress.stop();
        progress.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);

        if (response.isSuccessful()) {
            userSession.addPhoneNumber(phoneNumber);
            finish();
        } else {

            if (response.getStatusCode() == 422) {
                verificationCodeField.requestFocus();
                Toast.makeText(this, R.string.error_incorrect_verification_code, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click target for the layout's buttons. Resending the code repeats the whole add step with
     * the current contents of the number field.
     */
    public void onClick(View _view) {
        if (_view.getId() == R.id.textViewAdd) {
            submitPhoneNumber();
        } else if (_view.getId() == R.id.buttonVerify) {
            submitVerificationCode();
        } else if (_view.getId() == R.id.buttonResendCode) {
            submitPhoneNumber();
        }
    }

    /**
     * The views must be looked up here before any click can reach the submit methods, which use
     * them without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userSession = new AppPreferences(this);

        setContentView(R.layout.activity_add_number);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        addNumberLayout = findViewById(R.id.layoutAddNumber);
        msisdnField = (EditText) findViewById(R.id.editTextMSISDN);


        verifyLayout = findViewById(R.id.layoutVerifyPhone);
        verificationCodeField = (EditText) findViewById(R.id.editTextVerificationCode);

        progress = (CustomProgress) findViewById(R.id.customProgress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m_item) {
        boolean onOptionsItemFlag;

        switch (m_item.getItemId()) {
            case android.R.id.home:
                finish();
                onOptionsItemFlag = true;
                break;
            default:
                onOptionsItemFlag = super.onOptionsItemSelected(m_item);
        }

        return onOptionsItemFlag;
    }
}
