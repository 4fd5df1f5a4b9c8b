package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;

import java.time.Duration;

/** A user's taps and typing on the onboarding screens. */
abstract class OnboardingTestCase extends AppTestCase {

    void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    void tap(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        settle();
    }

    /** Lets posted work and animations (a second of them) run. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** From the launcher (through the intro video the first time) to the login screen. */
    LoginActivity loginScreen() {
        Activity screen = startApp();
        return (LoginActivity) (screen instanceof LoginActivity ? screen : next(screen));
    }

    /** Logs in on the login screen and returns the main screen it opens. */
    MainActivity logIn(LoginActivity login, String email, String password) {
        type(login, R.id.editTextLoginEmail, email);
        type(login, R.id.editTextLoginPassword, password);
        tap(login, R.id.textViewLogin);
        return (MainActivity) next(login);
    }

    /** Opens the drawer, taps an item and lets the drawer close, as a user does. */
    void tapDrawerItem(MainActivity main, int id) {
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(Gravity.LEFT);
        settle();
        tap(main, id);
    }

    /** Waits for a message (snackbar, field error or dialog text) to be shown on the screen. */
    void waitForText(Activity screen, int message) {
        String text = screen.getString(message);
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> visibleTexts(screen).contains(text));
    }
}
