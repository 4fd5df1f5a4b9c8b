package com.norbeto.android.roamingapp.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

/** Signs in as the login screen leaves it behind, and finds the screens the main screen shows. */
abstract class MainTestCase extends AppTestCase {

    /** Rahim's numbers in stubs/data/operator.json. */
    static final String PREPAID = "8801812000001", POSTPAID = "8801812000002";

    MainActivity signIn() {
        signedIn();
        return (MainActivity) startApp();
    }

    /** What the login leaves behind, before the app starts. */
    void signedIn() {
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        session.setVideoViewed(true);
        session.setUserId("1");
        session.setLogin("login");
        session.setUserName("Rahim Uddin");
        session.setFacebookLogin(false);
        session.addPhoneNumber(PREPAID);
        session.addPhoneNumber(POSTPAID);
    }

    /** Opens the drawer and taps the item; the drawer's closing slide is finished at once (no frames run here). */
    <T extends Fragment> T openFromDrawer(MainActivity main, int itemId, Class<T> screen) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT, false);
        main.findViewById(itemId).performClick();
        drawer.closeDrawer(Gravity.LEFT, false);
        return current(main, screen);
    }

    <T extends Fragment> T current(final MainActivity main, final Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(
                main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder)));
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder));
    }

    /** The shown view whose text is the given one (a button, a snackbar action), or null. */
    View shown(Activity activity, String text) {
        for (View view : AppHost.views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Taps a row of a list as a user does. */
    void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString();
    }
}
