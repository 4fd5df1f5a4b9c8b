/*
 * Covers the explore screen, opened from the home menu, and what its tiles lead to: a web page, a
 * search screen, a list of partner services, and a partner's detail page with call and web
 * buttons. explore waits for the six-row menu, taps a row, then waits until ExploreFragment's list
 * reaches the expected number of tiles; each test starts there. Because items load asynchronously,
 * each step waits on a visible result before acting.
 */
package com.norbeto.android.roamingapp.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.fragments.ExploreFragment;
import com.norbeto.android.roamingapp.fragments.ExploreSubItemFragment;
import com.norbeto.android.roamingapp.fragments.PartnerServicesFragment;
import com.norbeto.android.roamingapp.fragments.SearchFragment;
import com.norbeto.android.roamingapp.fragments.WebPageFragment;
import com.norbeto.android.roamingapp.robi.R;

import org.junit.Test;

public class ExploreTest extends MainTestCase {

    /** Opens the home menu row and waits for the explore screen's tiles. */
    ListView explore(MainActivity main, int row, int tiles) {
        ListView menu = (ListView) main.findViewById(R.id.listViewMenu);
        waitUntil("home menu", () -> menu.getCount() == 6);
        tapRow(menu, row);
        ExploreFragment explore = current(main, ExploreFragment.class);
        ListView list = (ListView) explore.getView().findViewById(R.id.listViewItems);
        // The count depends on the row: row 0 gives 2 tiles and row 3 gives 1, so a caller passes
        // the count that its row yields.
        waitUntil(tiles + " tiles", () -> list.getCount() == tiles);
        return list;
    }

    @Test
    public void subMenuTileOpensItsWebPage() {
        MainActivity main = signIn();
        ListView tiles = explore(main, 0, 2);
        tapRow(tiles, 0);
        WebPageFragment page = current(main, WebPageFragment.class);
        // The page loads asynchronously, so the test waits for a loaded URL before asserting which
        // one it is.
        waitUntil("page", () -> shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertEquals("http://203.0.113.10/pages/city-guides",
                shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // The title stays "Explore" on the web page.
        assertEquals("Explore", title(main));
    }

    @Test
    public void withoutSubMenuTheLocalSearchTileOpensTheSearch() {
        MainActivity main = signIn();
        ListView tiles = explore(main, 3, 1); // Stay: the server has no sub-menu (404)
        // The only tile on row 3 opens SearchFragment.
        tapRow(tiles, 0);
        current(main, SearchFragment.class);
    }

    @Test
    public void partnerServicesListOnceAndTheirDetailActs() {
        MainActivity main = signIn();
        ListView tiles = explore(main, 0, 2);
        tapRow(tiles, 1);
        PartnerServicesFragment partners = current(main, PartnerServicesFragment.class);
        ListView list = (ListView) partners.getView().findViewById(R.id.listViewItems);
        // The first visit lists two partners.
        waitUntil("partners", () -> list.getCount() == 2);

        // Again, now with the cached copy shown first: the network answer replaces it.
        main.onBackPressed();
        current(main, ExploreFragment.class);
        // The explore list is looked up again after going back, since its view belongs to the
        // screen now shown.
        tapRow((ListView) main.findViewById(R.id.listViewItems), 1);
        PartnerServicesFragment second = current(main, PartnerServicesFragment.class);
        ListView again = (ListView) second.getView().findViewById(R.id.listViewItems);
        // The progress indicator going away marks the network answer; a count still at 2 shows
        // that the answer replaced the cached rows instead of adding to them.
        waitUntil("answer", () -> second.getView().findViewById(R.id.customProgress).getVisibility() != android.view.View.VISIBLE);
        assertEquals(2, again.getCount());

        tapRow(again, 0);
        current(main, ExploreSubItemFragment.class);
        waitUntil("detail", () -> title(main).equals("City Walks Singapore"));
        // The detail page's call button dials tel:+6560000101 without calling it, and its web
        // button opens an ACTION_VIEW intent.
        main.findViewById(R.id.buttonCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+6560000101", call.getDataString());
        main.findViewById(R.id.buttonWeb).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
