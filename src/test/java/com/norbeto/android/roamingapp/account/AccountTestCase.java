package com.norbeto.android.roamingapp.account;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.robolectric.RuntimeEnvironment;

/** Signs in as the login screen leaves it behind, and opens screens from the main screen's drawer. */
abstract class AccountTestCase extends AppTestCase {

    /** Rahim's (user 1) numbers in stubs/data/operator.json: a prepaid and a postpaid one. */
    static final String PREPAID = "8801812000001", POSTPAID = "8801812000002";

    MainActivity signIn(String userId, String name, String... numbers) {
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        session.setVideoViewed(true);
        session.setUserId(userId);
        session.setLogin("login");
        session.setUserName(name);
        session.setFacebookLogin(false);
        for (String number : numbers) {
            session.addPhoneNumber(number);
        }
        return (MainActivity) startApp();
    }

    /** Opens the drawer and taps the item; the drawer's closing slide is finished at once (no frames run here). */
    <T extends Fragment> T openFromDrawer(MainActivity main, int itemId, final Class<T> screen) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT, false);
        main.findViewById(itemId).performClick();
        drawer.closeDrawer(Gravity.LEFT, false);
        return current(main, screen);
    }

    /** The snackbar's text on the main screen, "" when none is shown. */
    String snackbar(MainActivity main) {
        TextView text = (TextView) main.findViewById(R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    <T extends Fragment> T current(final MainActivity main, final Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(
                main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder)));
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder));
    }
}
