/*
 * Covers sign-up on the login screen: the form's local checks, sign-up with a phone number that
 * must be verified by code, a gallery picture with no file path, and the forgot-password request.
 * Each step taps a view on the one LoginActivity, which switches between its panels (sign-up
 * fields, verify phone, login fields), and the test waits for the panel or message that a finished
 * request leaves. Verification codes are read back from OperatorService for the typed number, and
 * each run signs up with an email address built from System.nanoTime().
 */
package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.norbeto.android.roamingapp.account.SettingsTest;
import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.OperatorService;

public class SignUpTest extends OnboardingTestCase {

    private String errorOf(LoginActivity login, int field) {
        // Returns the field's error as text, or "null" when the field has none.
        return String.valueOf(((EditText) login.findViewById(field)).getError());
    }

    @Test
    public void theFormsChecksRefuseBeforeAnyRequest() {
        LoginActivity login = openLogin();
        tap(login, R.id.textViewLoginSignUp);
        tap(login, R.id.textViewSignUp);
        assertEquals(login.getString(R.string.error_empty_name), errorOf(login, R.id.editTextSignupName));

        type(login, R.id.editTextSignupName, "Nadia Islam");
        type(login, R.id.editTextSignupEmail, "nadia@example");
        tap(login, R.id.textViewSignUp);
        assertEquals(login.getString(R.string.error_invalid_email), errorOf(login, R.id.editTextSignupEmail));

        type(login, R.id.editTextSignupEmail, "nadia@example.com");
        type(login, R.id.editTextSignupPassword, "Ab1!");
        tap(login, R.id.textViewSignUp);
        assertEquals(login.getString(R.string.error_password_not_strong_enough), errorOf(login, R.id.editTextSignupPassword));
        assertEquals(View.GONE, login.findViewById(R.id.customProgress).getVisibility());
    }

    @Test
    public void signUpWithPhoneVerifiesTheNumber() {
        // System.nanoTime() makes the address new on every run, so the sign-up is not refused
        // because the account already exists.
        String email = "new" + System.nanoTime() + "@example.com";
        String phone = "+8801812009001";
        LoginActivity login = loginScreen();
        onlyTls();
        tap(login, R.id.textViewLoginSignUp);
        type(login, R.id.editTextSignupName, "Nadia Islam");
        type(login, R.id.editTextSignupEmail, email);
        type(login, R.id.editTextSignupPhoneNumber, phone);
        type(login, R.id.editTextSignupPassword, "Secret1!");
        type(login, R.id.editTextSignupConfirmPassword, "Secret1!");
        tap(login, R.id.textViewSignUp);
        View verify = login.findViewById(R.id.layoutVerifyPhone);
        waitUntil("the verify panel", verify::isShown);

        // "0" is not the code that was sent, so the verify step must fail with the incorrect-code
        // message.
        type(login, R.id.editTextVerificationCode, "0");
        tap(login, R.id.buttonVerify);
        waitForText(login, R.string.error_incorrect_verification_code);

        // Resending sends a new code, so the correct code has to be read after the resend and not
        // before it.
        tap(login, R.id.buttonResendCode);
        waitUntil("the code sent again", () -> verify.isShown());
        type(login, R.id.editTextVerificationCode, OperatorService.lastCode(phone));
        tap(login, R.id.buttonVerify);
        waitUntil("the login form", () -> login.findViewById(R.id.layoutLoginFields).isShown());

        MainActivity main = logIn(login, email, "Secret1!");
        // The number was typed with a leading "+" but is stored without it.
        assertEquals("8801812009001", new AppPreferences(main).getPhoneNumber());
    }

    @Test
    public void aPictureWithoutAFilePathKeepsTheForm() {
        SettingsTest.Gallery.picture = null;
        Robolectric.setupContentProvider(SettingsTest.Gallery.class, "gallery");
        LoginActivity login = openLogin();
        tap(login, R.id.textViewLoginSignUp);
        tap(login, R.id.imageViewPicture);
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        // Hands the picker's result straight back to the screen, as if the user had chosen that
        // image.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        assertTrue(login.findViewById(R.id.layoutSignupFields).isShown());
    }

    @Test
    public void forgotPasswordConfirmsOnScreen() {
        LoginActivity login = loginScreen();
        tap(login, R.id.textViewForgotPassword);
        type(login, R.id.editTextForgotPasswordEmail, "karima@example.com");
        tap(login, R.id.buttonForogtPasswordSubmit);
        waitForText(login, R.string.success_forgot_password);
        waitUntil("the login form", () -> login.findViewById(R.id.layoutLoginFields).isShown());
    }
}
