package com.norbeto.android.roamingapp.onboarding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.LoginActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;

import java.time.Duration;

import org.robolectric.Robolectric;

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

    /** The login screen alone, for the checks and error paths of a job already run from the launcher. */
    LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Logs in on the login screen and returns the main screen it opens, with the location prompt
     * the main screen asks left unanswered.
     */
    MainActivity logIn(LoginActivity login, String email, String password) {
        type(login, R.id.editTextLoginEmail, email);
        type(login, R.id.editTextLoginPassword, password);
        tap(login, R.id.textViewLogin);
        MainActivity main = (MainActivity) next(login);
        settle();
        Intent prompt = shadowOf(main).peekNextStartedActivity();
        if (prompt != null && prompt.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /**
     * Opens the drawer, taps an item and lets the drawer close, as a user does. The host draws no
     * frames, so the drawer's slides are ended at once.
     */
    void tapDrawerItem(MainActivity main, int id) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT, false);
        tap(main, id);
        drawer.closeDrawer(Gravity.LEFT, false);
        settle();
    }

    /** Waits for a message (snackbar, field error or dialog text) to be shown on the screen. */
    void waitForText(Activity screen, int message) {
        String text = screen.getString(message);
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> visibleTexts(screen).contains(text));
    }
}
