/*
 * Builds the home dashboard: a list of home menu entries and a paged ad carousel. Each is filled
 * first from a cached response and then refreshed by a network request, and the callback object
 * for that request hands the reply to handleHomeMenuResponse or handleAdsResponse. A timer created
 * in onResume and cancelled in onPause ticks every five seconds and moves the carousel on the UI
 * thread. Unless the activity is busy, a delayed task asks for a network location and falls back
 * to GPS; the first fix is turned into a country for the activity, which is then marked busy.
 */
package com.norbeto.android.roamingapp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norbeto.android.http.CachedApiResponse;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.AdPagerAdapter;
import com.norbeto.android.roamingapp.adapter.ExploreAdapter;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.model.Advertisment;
import com.norbeto.android.roamingapp.model.ExploreItem;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields without private are read and written by the carousel task and the listeners in this
 * package.
 */
public class DashboardFragment extends Fragment implements LocationListener, AdapterView.OnItemClickListener {

    MainActivity activity;

    private View adsLayout;
    ViewPager adsPager;
    private CirclePageIndicator adsIndicator;
    AdPagerAdapter adsAdapter;
    private Timer autoScrollTimer;
    private AdCarouselTimerTask autoScrollTask;

    private LocationManager locationManager;

    private ListView menuList;
    private ExploreAdapter menuAdapter;

    private CustomProgress progress;

    private RestRequest homeMenuRequest, adsRequest;
    private CachedApiResponse homeMenuResponse, adsResponse;

    private SnackbarHelper snackbarHelper;
    private AppPreferences userSession;

    /**
     * The page the auto-scroll last selected; AdCarouselTask advances it and wraps it to 0.
     */
    int currentAdIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity)getActivity();

        activity.setActionBarTitle("");

        userSession = new AppPreferences(getActivity());

        //instantiate adapter
        menuAdapter = new ExploreAdapter(getActivity(), true);
        snackbarHelper = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);

        // Both URLs end in the getMnoId value from preferences. The request objects are kept
        // because they also act as keys for the cached-response lookups below.
        String homeMenu = "http://203.0.113.10/api/v1/home-menu/" + userSession.getMnoId();
        homeMenuRequest = new RestRequest(homeMenu, HttpMethod.POST);

        String ads = "http://203.0.113.10/api/v1/advertisement/" + new AppPreferences(getActivity()).getMnoId() + "?limit=100&page=1";
        adsRequest = new RestRequest(ads, HttpMethod.POST);

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        adsLayout = view.findViewById(R.id.layoutAds);
        adsPager = (ViewPager) view.findViewById(R.id.viewPager);
        adsIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        menuList = (ListView) view.findViewById(R.id.listViewMenu);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(this);

        progress = (CustomProgress) view.findViewById(R.id.customProgress);

        // A cached body fills the list at once. A non-null field later means that no error
        // Snackbar is needed if the refresh fails.
        homeMenuResponse = RestClient.findCachedResponse(getActivity(), homeMenuRequest);
        if(homeMenuResponse != null)
            parseHomeMenu(homeMenuResponse.getResponseBody());

        adsResponse = RestClient.findCachedResponse(getActivity(), adsRequest);
        if(adsResponse != null)
            parseAds(adsResponse.getResponseBody());

        // isBusy becomes true after a successful geocode, so a recreated dashboard skips the
        // location lookup; the lookup starts 1500 ms after the view is built.
        if(!((MainActivity)getActivity()).isBusy) {
            new Handler().postDelayed(new LocationCheckTask(this), 1500);
        }

        // The network loads start right away and do not wait for location; the permission and GPS
        // paths may call reloadContent again.
        reloadContent();

        return view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Opens the explore screen for the tapped entry with its id, title and menuType;
        // ExploreFragment uses these for its sub-menu URL and its local rows.
        ExploreItem item = menuAdapter.getExploreItem(i);
        ((MainActivity)getActivity()).showFragment(ExploreFragment.newInstance(item.getId(), item.getTitle(), item.getMenuType()));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unregisters at the first fix, so each request processes only one location.
        try {
            if(locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        Address address = null;

        try {
            Geocoder geocoder = new Geocoder(getActivity());

            // Asks for at most one address. Geocoder.getFromLocation is synchronous and may throw
            // IOException, which the outer catch prints.
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if(!listAddresses.isEmpty()){
                address = listAddresses.get(0);
            }

            // getActivity() is checked again because the fix can arrive after the fragment is
            // detached.
            if(getActivity() != null && address != null) {
                MainActivity mainActivity = (MainActivity)getActivity();
                mainActivity.selectCountry(address.getCountryName());
                mainActivity.lastLocation = location;
                mainActivity.isBusy = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 matches the requestPermissions calls in both location methods. A grant restarts
        // at the network provider; a denial or an empty result loads content without location.
        switch (requestCode) {
            case 2 :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestNetworkLocation();
                } else {
                    reloadContent();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        activity.setCountryInputVisible(false);

        try {
            // Stops the carousel ticks while the fragment is hidden. A cancelled Timer cannot be
            // restarted, so onResume builds a new one.
            autoScrollTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(locationManager != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        startAutoScroll();

        activity.setMenuItemIcon(R.drawable.ic_search);
        activity.setCountryInputVisible(true);
    }

    /**
     * Tries the network provider first and falls back to GPS when it is off or any call throws.
     * Without permission it requests ACCESS_FINE_LOCATION with code 2, which
     * onRequestPermissionsResult handles, and nothing else happens until then.
     */
    final void requestNetworkLocation() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // getting network provider status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(isNetworkEnabled){
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A minimum time and distance of zero ask for updates as soon as possible;
                    // onLocationChanged stops them after the first.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, DashboardFragment.this);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            2);
                }
            }
            else
                requestGpsLocation();

        }catch (Exception e) {
            requestGpsLocation();
        }
    }

    /**
     * Follows the same pattern for GPS. When GPS is also off, or any call throws, content loads
     * without location.
     */
    private void requestGpsLocation() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if(isGPSEnabled){

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, DashboardFragment.this);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            2);
                }

            }else{
                // isEnabled lets the Snackbar show once; it stays false until the Enable action in
                // LocationSettingsClickListener sets it back to true.
                if(activity.isEnabled) {
                    activity.isEnabled = false;
                    Snackbar.make(getActivity().findViewById(R.id.coordinatorLayout), R.string.location_service_disabled, Snackbar.LENGTH_LONG)
                            .setAction(R.string.enable, new LocationSettingsClickListener(this))
                            .show();
                }

                reloadContent();
            }
        }catch (Exception e) {
            reloadContent();
        }
    }

    /**
     * Expects an object whose "data" array holds entries with id, title, image and menuType.
     * Entries of type explore or deals also store their id on the activity, and the last one of
     * each type wins. The adapter is replaced only after the whole array parses, so one bad entry
     * leaves the old list shown.
     */
    private void parseHomeMenu(String response) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        List<ExploreItem> items;
        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("data");
            items = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if(obj.getString("menuType").equals("explore"))
                    activity.exploreOfferId = obj.getLong("id");
                else if(obj.getString("menuType").equals("deals"))
                    activity.dealsOfferId = obj.getLong("id");

                items.add(new ExploreItem(obj.getLong("id"), obj.getString("title"), obj.getString("image"), 1, obj.getString("menuType")));
            }

            menuAdapter.setItems(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early once the fragment is detached. Only a fresh successful body replaces the list;
     * a cached or failed reply keeps what is shown. The retry Snackbar appears only when nothing
     * was cached in onCreateView: status -4 picks not_connected_to_internet, -6 or -7 picks
     * check_connected_to_internet, and any other status the generic text.
     */
    void handleHomeMenuResponse(final RestResponse response) {
        if(!isAdded() || getActivity() == null)
            return;

        if(response.isSuccessful() && !response.isCached()) {
            parseHomeMenu(response.getResponseBody());
        } else {
            if(homeMenuResponse == null) {
                int message = R.string.error_generic_message;
                if(response.getStatusCode() == -4)
                    message = R.string.not_connected_to_internet;
                else if(response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    message = R.string.check_connected_to_internet;

                snackbarHelper.showMessageWithAction(message, new RetryHomeMenuClickListener(this));
            }
        }

        // Runs on success and failure alike, so the spinner is always removed once a reply arrives
        // while the fragment is attached.
        progress.setVisibility(View.GONE);
        progress.stop();

        menuList.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors handleHomeMenuResponse for the carousel, with its own retry listener; the ad layout
     * is shown only after a fresh successful parse.
     */
    void handleAdsResponse(final RestResponse response) {
        if(!isAdded() || getActivity() == null)
            return;

        if(response.isSuccessful() && !response.isCached()) {
            parseAds(response.getResponseBody());
            adsLayout.setVisibility(View.VISIBLE);
        } else {
            if(adsResponse == null) {
                int message = R.string.error_generic_message;
                if(response.getStatusCode() == -4)
                    message = R.string.not_connected_to_internet;
                else if(response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    message = R.string.check_connected_to_internet;
                snackbarHelper.showMessageWithAction(message, new RetryAdsClickListener(this));
            }
        }
    }

    /**
     * Builds one AdvertisementFragment per "data" entry, each of which needs image and ext_url. It
     * then installs a new pager adapter and rebinds the indicator so its dots match the new page
     * count. A JSON error leaves the earlier adapter and visibility unchanged.
     */
    private void parseAds(String response) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            ArrayList<Fragment> fragments = new ArrayList<>();
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Advertisment ad = new Advertisment();
                ad.setImageUrl(obj.getString("image"));
                ad.setExternalUrl(obj.getString("ext_url"));
                fragments.add(AdvertisementFragment.newInstance(ad));
            }

            adsAdapter = new AdPagerAdapter(getChildFragmentManager(), fragments);
            adsPager.setAdapter(adsAdapter);
            adsIndicator.setViewPager(adsPager);
            adsIndicator.setSnap(true);

            adsLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and hides the list and the ads until the load methods or the handlers
     * reveal them; the two requests are started without waiting for each other.
     */
    private void reloadContent() {
        progress.setVisibility(View.VISIBLE);
        progress.start();

        menuList.setVisibility(View.GONE);

        adsLayout.setVisibility(View.GONE);

        loadHomeMenu();
        loadAds();
    }

    final void loadHomeMenu() {
        // When cached content is present, the spinner goes away at once and the refresh runs
        // behind the visible list.
        if(homeMenuResponse != null) {
            progress.setVisibility(View.GONE);
            progress.stop();

            menuList.setVisibility(View.VISIBLE);
        }

        try {
            // The cached body was already read in onCreateView, so the request is switched away
            // from the cache before it is sent.
            homeMenuRequest.noCache();
            homeMenuRequest.disableCache();
            new RestClient(getActivity(), homeMenuRequest, new HomeMenuCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadAds() {
        // Cached ads are shown right away, then the same switch away from the cache comes before
        // the fresh request.
        if(adsResponse != null) {
            adsLayout.setVisibility(View.VISIBLE);
        }

        try {
            adsRequest.noCache();
            adsRequest.disableCache();
            new RestClient(getActivity(), adsRequest, new AdsCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAutoScroll() {
        autoScrollTask = new AdCarouselTimerTask(this);
        autoScrollTimer = new Timer();
        // The first tick comes after 5000 ms, then one every 5000 ms at a fixed rate, on the
        // Timer's own thread.
        autoScrollTimer.scheduleAtFixedRate(autoScrollTask, 5000, 5000);
    }

    /**
     * Called on the Timer thread, while pager changes must happen on the UI thread. Once the
     * fragment is detached, getActivity() returns null and the catch absorbs the failure.
     */
    final void advanceAdCarousel() {
        try {
            getActivity().runOnUiThread(new AdCarouselTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
