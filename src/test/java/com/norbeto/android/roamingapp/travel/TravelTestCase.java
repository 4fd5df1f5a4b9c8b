package com.norbeto.android.roamingapp.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.ExploreAdapter;
import com.norbeto.android.roamingapp.fragments.ExploreFragment;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The travel jobs start signed in on the main screen and pick places as a user does. */
abstract class TravelTestCase extends AppTestCase {

    /** What the login leaves behind, then the app's start. */
    MainActivity startSignedIn() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setVideoViewed(true);
        preferences.setUserId("1");
        preferences.setLogin("login");
        preferences.setUserName("Rahim Uddin");
        preferences.addPhoneNumber("8801812000001");
        MainActivity main = (MainActivity) startApp();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder);
    }

    /** Types the text, waits for the suggestions and taps the first. */
    void pick(AutoCompleteTextView input, String text) {
        input.requestFocus();
        input.setText(text);
        waitUntil("suggestions for " + text, () -> input.getAdapter().getCount() > 0);
        input.showDropDown();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        waitUntil("suggestions shown", () -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the place lookup answers on the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Uber tile of the Explore list that is shown. */
    void tapUberTile(MainActivity main) {
        waitUntil("explore list", () -> shown(main) instanceof ExploreFragment && shown(main).getView() != null);
        tap((ListView) shown(main).getView().findViewById(R.id.listViewItems), "Uber");
    }

    void tap(ListView list, String title) {
        waitUntil(title + " in the list", () -> indexOf(list, title) >= 0);
        list.performItemClick(null, indexOf(list, title), 0);
    }

    private static int indexOf(ListView list, String title) {
        ExploreAdapter adapter = (ExploreAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getExploreItem(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
