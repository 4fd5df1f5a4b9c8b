/*
 * Helpers for search tests that start signed in on the main screen and fill a search form.
 * openForm seeds the preferences, starts the app through startApp, taps the home menu entry with
 * the given title, then the first tile of item type 2, waits for a SearchFragment and returns its
 * view. It stores the activity in main, which shown() reads, so openForm must run before shown().
 * The helpers pick, pickDate, pickTime and refused then fill and submit the form, and text and row
 * read the results.
 */
package com.norbeto.android.roamingapp.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.AppTestCase;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.ExploreAdapter;
import com.norbeto.android.roamingapp.fragments.SearchFragment;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The search jobs start signed in on the main screen, open a search form and fill it as a user does. */
abstract class SearchTestCase extends AppTestCase {

    /**
     * Null until openForm runs, so shown() and every helper that waits on it need openForm first.
     */
    MainActivity main;

    /** What the login leaves behind, the app's start, then the home menu entry and its search tile. */
    View openForm(String menuTitle) {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setVideoViewed(true);
        preferences.setUserId("1");
        preferences.setLogin("login");
        preferences.addPhoneNumber("8801812000001");
        main = (MainActivity) startApp();
        ListView menu = main.findViewById(R.id.listViewMenu);
        waitUntil("home menu", () -> menu.getAdapter().getCount() > 0);
        // Type -1 is passed so that, unless an item has that type, only the title chooses the row.
        menu.performItemClick(null, indexOf(menu, menuTitle, -1), 0);
        // Both the fragment's view and its tile list are awaited, because the menu tap swaps the
        // fragment in only later.
        waitUntil(menuTitle + " tiles", () -> shown().getView() != null && shown().getView().findViewById(R.id.listViewItems) != null);
        ListView tiles = shown().getView().findViewById(R.id.listViewItems);
        // With a null title, getTitle().equals(null) is false, so the first item whose type is 2
        // is the one tapped.
        tiles.performItemClick(null, indexOf(tiles, null, 2), 0);
        waitUntil("search form", () -> shown() instanceof SearchFragment && shown().getView() != null);
        return shown().getView();
    }

    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentHolder);
    }

    private static int indexOf(ListView list, String title, int type) {
        ExploreAdapter adapter = (ExploreAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first row that matches either the title or the type wins, so the order of the
            // adapter decides between several matches.
            if (adapter.getExploreItem(i).getTitle().equals(title) || adapter.getExploreItem(i).getListItemType() == type) {
                return i;
            }
        }
        throw new AssertionError("no " + title + " in the list");
    }

    /** Types the text, waits for its own suggestions and taps the first. */
    void pick(AutoCompleteTextView input, String text) {
        // The adapter in place before typing is kept, so the wait passes only once the field has a
        // new adapter with results, not stale suggestions from an earlier pick.
        ListAdapter before = input.getAdapter();
        input.requestFocus();
        input.setText(text);
        waitUntil("suggestions for " + text, () -> input.getAdapter() != before && input.getAdapter().getCount() > 0);
        input.showDropDown();
        // The dropdown's ListView is not public on AutoCompleteTextView, so it is read from the
        // mPopup field by reflection.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** Taps the field and sets the day that many days from today in the date picker. */
    void pickDate(View form, int fieldId, int daysFromToday) {
        form.findViewById(fieldId).performClick();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month ends, e.g. January 30 plus 3 days gives February 2 in a
        // non-leap year.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The field click must have opened a DatePickerDialog, since the most recent dialog is
        // cast without a check.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as the month updateDate expects, so it passes
        // through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the confirm click posts, so the field shows
        // the date before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickTime(View form, int fieldId, int hour) {
        form.findViewById(fieldId).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so hour 14 sets 14:00.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and checks the message the form answers with. */
    void refused(View form, int buttonId, String message) {
        form.findViewById(buttonId).performClick();
        // The latest toast of the whole test is compared, so the button must show its own toast
        // for the check to mean anything.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The decor view holds the activity's whole window, so any view id in it can be read.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row at that position, laid out by the list. */
    View row(ListView list, int position) {
        // Children exist only after layout, and getChildAt counts from the first row on screen, so
        // the wait is for enough laid-out rows.
        waitUntil("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }
}
