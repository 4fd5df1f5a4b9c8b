/*
 * Drives the login screen end to end: an email login, a wrong password, an empty password and both
 * outcomes of the Facebook button. Tests that reach the server start from loginScreen and call
 * onlyTls before the request is sent, while openLogin builds the login screen on its own for
 * checks that stop on the form. Each test reads the result back from AppPreferences and from which
 * activity, if any, the login screen starts next.
 */
package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class LoginTest extends OnboardingTestCase {

    @Test
    public void logInStoresTheUserAndOpensMain() {
        MainActivity main = logIn(loginScreen(), "rahim@example.com", "Roam1ng!");
        AppPreferences session = new AppPreferences(main);
        assertEquals("1", session.getUserId());
        assertEquals("Rahim Uddin", session.getUserName());
        // The session keeps every number as one comma-joined string in the order they come back,
        // and the first of them becomes the main number.
        assertEquals("8801812000001,8801812000002", session.getPhoneNumber());
        assertEquals("8801812000001", session.getMainPhoneNumber());

        // Signed in: the next start goes straight to the main screen.
        assertEquals(MainActivity.class, startApp().getClass());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = openLogin();
        onlyTls();
        type(login, R.id.editTextLoginEmail, "rahim@example.com");
        type(login, R.id.editTextLoginPassword, "wrong-1A");
        tap(login, R.id.textViewLogin);
        // The server's refusal arrives asynchronously, so the test waits for the message instead
        // of reading it at once.
        waitForText(login, R.string.error_invalid_email_or_password);
        assertTrue(login.findViewById(R.id.layoutLoginFields).isShown());
        // No activity was started, so the refused login never leaves the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        type(login, R.id.editTextLoginEmail, "rahim@example.com");
        tap(login, R.id.textViewLogin);
        // String.valueOf turns a missing error into "null", so an unset error fails the comparison
        // instead of throwing.
        assertEquals(login.getString(R.string.error_empty_password),
                String.valueOf(((EditText) login.findViewById(R.id.editTextLoginPassword)).getError()));
        // The progress view never appears, which shows the password check runs before any request
        // is made.
        assertEquals(View.GONE, login.findViewById(R.id.customProgress).getVisibility());
    }

    @Test
    public void facebookAccountSignsIn() {
        // Sets the account FacebookSdk returns when the Facebook button is tapped.
        FacebookSdk.setStandInAccount("100000000000003", "Farid Ahmed", "farid@example.com");
        LoginActivity login = loginScreen();
        onlyTls();
        tap(login, R.id.textViewFacebook);
        MainActivity main = (MainActivity) next(login);
        AppPreferences session = new AppPreferences(main);
        assertEquals("3", session.getUserId());
        assertEquals("Farid Ahmed", session.getUserName());
        assertTrue(session.isFacebookLogin());
    }

    @Test
    public void facebookLoginWithoutAccountIsCancelled() {
        // With no account set, the Facebook login ends as cancelled and the screen keeps its form.
        FacebookSdk.setStandInAccount(null, null, null);
        LoginActivity login = openLogin();
        tap(login, R.id.textViewFacebook);
        assertTrue(login.findViewById(R.id.layoutLoginFields).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
