/*
 * Shows the sub-menu of one home menu entry, identified by the id, name and type that newInstance
 * stores in its arguments. The list is filled from a cached sub-menu response, or from locally
 * built rows when nothing is cached, and is then refreshed from the network.
 * ExploreSubmenuCallback routes the reply to handleSubmenuResponse, which may then query partner
 * services for the activity's selected country. Taps dispatch on each item's list item type to the
 * web page, search, partner services, Uber or Uber promotions screens.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norbeto.android.http.CachedApiResponse;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.ExploreAdapter;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.model.ExploreItem;
import com.norbeto.android.roamingapp.model.ExploreSubItem;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragment extends Fragment implements ListView.OnItemClickListener {

    private long itemId;
    private String itemName, itemType;
    private MainActivity activity;

    private ListView itemList;
    private ExploreAdapter itemAdapter;

    private CustomProgress progress;

    private RestRequest submenuRequest;
    private CachedApiResponse submenuResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are expected from newInstance. itemType must not be null, because
        // addLocalItems and parseSubmenu call equals on it.
        if(getArguments() != null) {
            itemId = getArguments().getLong("extraItemID");
            itemName = getArguments().getString("extraItemName");
            itemType = getArguments().getString("extraItemType");
        }

        activity = (MainActivity)getActivity();
        itemAdapter = new ExploreAdapter(getActivity(), false);

        // This request serves only to look up a cached response; loadSubmenu builds its own
        // request for the network.
        String url = "http://203.0.113.10/api/v1/home-submenu/" + new AppPreferences(getActivity()).getMnoId() + "/" + itemId;
        submenuRequest = new RestRequest(url, HttpMethod.GET);

        View view = inflater.inflate(R.layout.fragment_explore, container, false);

        itemList = (ListView) view.findViewById(R.id.listViewItems);
        itemList.setOnItemClickListener(this);
        itemList.setAdapter(itemAdapter);

        progress = (CustomProgress) view.findViewById(R.id.customProgress);

        // A cached body fills the list at once. Otherwise the built-in rows for the item type are
        // shown while the network request runs.
        submenuResponse = RestClient.findCachedResponse(getActivity(), submenuRequest);
        if(submenuResponse != null)
            parseSubmenu(submenuResponse.getResponseBody());
        else
            addLocalItems();


        loadSubmenu(itemId);

        return view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        ExploreItem item = itemAdapter.getExploreItem(i);
        // Server rows carry their option as this type; local rows use 2, 5 and 6, and Top Picks
        // uses 3. Type 1 opens the item's web URL titled with this menu's name and must be an
        // ExploreSubItem for the cast to work. Type 2 opens search for this type, and type 3 opens
        // partner services for this menu's id. Type 5 opens Uber and type 6 Uber promotions; any
        // other type does nothing.
        switch (item.getListItemType()) {
            case 1:
                ((MainActivity)getActivity()).showFragment(WebPageFragment.newInstance(((ExploreSubItem)item).getWebUrl(), itemName));
                break;
            case 2:
                ((MainActivity)getActivity()).showFragment(SearchFragment.newInstance(itemType));
                break;
            case 3:
                ((MainActivity)getActivity()).showFragment(PartnerServicesFragment.newInstance(itemId, item.getTitle(), itemType));
                break;
            case 5:
                ((MainActivity)getActivity()).showFragment(new UberFragment());
                break;
            case 6:
                ((MainActivity)getActivity()).showFragment(new UberPromotionsFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity)getActivity();
        // Reapplies this menu's name as the title each time the fragment comes back to the front.
        activity.setTitleText(itemName);
        activity.setMenuItemIcon(-1);
    }

    /**
     * Rebuilds the list from rows known without the server. For flights, transport or stay it adds
     * a search row of type 2 with a matching banner. For transport it also adds an Uber row of
     * type 5, and for deals an Uber promotions row of type 6, but only when Uber is not installed.
     * The first check is case-sensitive, while the Uber checks ignore case.
     */
    private void addLocalItems() {
        itemAdapter.clear();

        if(itemType.equals("flights") || itemType.equals("transport") ||
                itemType.equals("stay")) {
            // The flights banner is the default; transport and stay replace it.
            String skyScannerImg = "assets://" + "images/bg_sky_scanner_flights.png";
            switch (itemType) {
                case "transport":
                    skyScannerImg = "assets://" + "images/bg_sky_scanner_cars.png";
                    break;
                case "stay":
                    skyScannerImg = "assets://" + "images/bg_sky_scanner_hotels.png";
                    break;
                default:
                    break;
            }
            itemAdapter.add(new ExploreItem(-1L, "", skyScannerImg, 2, itemType));
        }

        if(itemType.equalsIgnoreCase("transport")) {
            // add uber
            itemAdapter.add(new ExploreItem(-1L, "Uber", "assets://" + "images/bg_uber.png", 5, itemType));
        }

        if(itemType.equalsIgnoreCase("deals")) {
            // add Uber promotions
            if(!DeviceUtils.isUberInstalled(getActivity()))
                itemAdapter.add(new ExploreItem(-1L, "Uber", "assets://" + "images/bg_uber.png", 6, itemType));
        }
    }

    private void loadSubmenu(long id) {
        // The spinner shows only when nothing cached is on screen.
        if(submenuResponse == null) {
            progress.setVisibility(View.VISIBLE);
            progress.start();
        }

        try {
            // The request is rebuilt from the id parameter rather than reused from the field, then
            // switched away from the cache.
            String url = "http://203.0.113.10/api/v1/home-submenu/" + new AppPreferences(getActivity()).getMnoId() + "/" + id;
            submenuRequest = new RestRequest(url, HttpMethod.GET);
            submenuRequest.noCache();
            submenuRequest.disableCache();
            new RestClient(getActivity(), submenuRequest, new ExploreSubmenuCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list, adds the same local rows as addLocalItems, then appends one ExploreSubItem
     * per "data" entry with its option as the list item type. The clear comes first, so a
     * malformed body leaves only the rows added before the failing key, along with a toast.
     */
    private void parseSubmenu(String response) {
        JSONArray jsonArray;
        JSONObject jsonObject, obj;
        String imgUri;
        try {
            itemAdapter.clear();

            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("data");

            if(itemType.equals("flights") || itemType.equals("transport") ||
                    itemType.equals("stay")) {
                String skyScannerImg = "assets://" + "images/bg_sky_scanner_flights.png";
                switch (itemType) {
                    case "transport":
                        skyScannerImg = "assets://" + "images/bg_sky_scanner_cars.png";
                        break;
                    case "stay":
                        skyScannerImg = "assets://" + "images/bg_sky_scanner_hotels.png";
                        break;
                    default:
                        break;
                }
                itemAdapter.add(new ExploreItem(-1L, "", skyScannerImg, 2, itemType));
            }

            if(itemType.equalsIgnoreCase("transport")) {
                // add uber
                itemAdapter.add(new ExploreItem(-1L, "Uber", "assets://" + "images/bg_uber.png", 5, itemType));
            }

            if(itemType.equalsIgnoreCase("deals")) {
                // add Uber promotions
                if(!DeviceUtils.isUberInstalled(getActivity()))
                    itemAdapter.add(new ExploreItem(-1L, "Uber", "assets://" + "images/bg_uber.png", 6, itemType));
            }

            for(int i=0;i<jsonArray.length();i++) {
                obj = jsonArray.getJSONObject(i);

                imgUri = obj.getString("image");

                // The title is left empty; the option decides the tap action in onItemClick.
                itemAdapter.add(new ExploreSubItem(obj.getLong("id"), "", imgUri, obj.getInt("option"),
                        itemType, obj.getString("description"), obj.getString("api"), obj.getString("external_url"),
                        "", "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any successful body is parsed, but partner services are queried only when it is not cached.
     * On failure, a 404 falls back to the local rows and other errors show a toast; partner
     * services are queried in both cases. The spinner is hidden on every path after the attach
     * check.
     */
    final void handleSubmenuResponse(RestResponse response) {
        if(!isAdded() || getActivity() == null)
            return;

        if(response.isSuccessful()) {
            parseSubmenu(response.getResponseBody());
            if(!response.isCached())
                loadPartnerServices(itemType, activity.getSelectedCountryCode());
        } else {
            if(response.getStatusCode() == 404) {
                addLocalItems();
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_LONG).show();
            }
            loadPartnerServices(itemType, activity.getSelectedCountryCode());
        }

        progress.setVisibility(View.GONE);
        progress.stop();
    }

    /**
     * Partner services are looked up by explore type and country code, both taken as path
     * segments.
     */
    private void loadPartnerServices(String exploreType, String cc) {
        try {
            String url = "http://203.0.113.10/api/v1/partner-services/" + exploreType + "/" + cc;
            RestRequest partnerRequest = new RestRequest(url, HttpMethod.GET);
            partnerRequest.noCache();
            partnerRequest.disableCache();
            new RestClient(getActivity(), partnerRequest, new DelegatingListener(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A success appends one Top Picks row of type 3, whose tap opens partner services for this
     * menu; the response body is not read. A failure warns only while the list is still empty.
     */
    final void handleTopPicksResponse(RestResponse response) {
        if(!isAdded() || getActivity() == null)
            return;

        if(response.isSuccessful()) {
            itemAdapter.add(new ExploreItem(-2L, "Top Picks", "", 3, itemType));

        } else {
            if(itemAdapter.getCount() == 0)
                Toast.makeText(getActivity(), R.string.error_menus_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The keys written here are the ones onCreateView reads back.
     */
    public static ExploreFragment newInstance(long id, String name, String type) {
        ExploreFragment fragment = new ExploreFragment();
        Bundle extras = new Bundle();
        extras.putLong("extraItemID", id);
        extras.putString("extraItemName", name);
        extras.putString("extraItemType", type);
        fragment.setArguments(extras);
        return fragment;
    }

}
