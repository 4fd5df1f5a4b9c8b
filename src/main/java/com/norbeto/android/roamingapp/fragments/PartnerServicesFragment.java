/*
 * Lists the operator's partner services of one type and opens a detail screen when an entry is
 * tapped. onCreateView builds a GET request from the type and the operator id, fills the list from
 * a cached reply if one exists, and then sends the request. The reply returns through
 * PartnerServicesCallback to handleResponse, which rebuilds the list. The arguments are set
 * through newInstance before the view is created.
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
import com.norbeto.android.roamingapp.model.ExploreSubItem;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerServicesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String type;
    private MainActivity activity;

    private ListView listView;
    private CustomProgress progress;
    private String title;
    private ExploreAdapter adapter;

    private RestRequest request;
    private CachedApiResponse response;

    /**
     * Packs the values into the arguments Bundle, which keeps them across fragment re-creation;
     * onCreateView reads the name and the type back.
     */
    public static PartnerServicesFragment newInstance(final long parentId, final String title, final String type) {
        final PartnerServicesFragment fragment = new PartnerServicesFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong("extraItemID", parentId);
        bundle.putString("extraItemName", title);
        bundle.putString("extraItemType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadServices() {
        // The spinner is shown only when there is no cached copy; with one, the cached list stays
        // in view while the fresh one loads.
        if (this.response == null) {
            this.progress.setVisibility(View.VISIBLE);
            this.progress.start();
        }


        try {
            this.request.noCache();
            this.request.disableCache();
            new RestClient(getActivity(), this.request, new PartnerServicesCallback(this)).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void handleResponse(final RestResponse response) {
        // A reply that arrives after the fragment has left its activity is dropped, because
        // getString and the views need the fragment attached.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (response.isSuccessful()) {
            parseServices(response.getResponseBody());
        } else {
            // On failure the list keeps whatever the cache supplied; the spinner is stopped in
            // both cases.
            Toast.makeText(getActivity(), getString(R.string.error_unable_to_update), Toast.LENGTH_LONG).show();
        }

        this.progress.stop();
        this.progress.setVisibility(View.GONE);
    }

    /**
     * Expects {"data": [...]}, with id, name, small_image, description, website, large_image,
     * contact_number and email on each entry. A missing entry key throws and ends parsing, keeping
     * the entries added so far. A missing "data" leaves the list untouched, because it throws
     * before the clear.
     */
    private void parseServices(final String json) {
        try {
            JSONObject servicesJson = new JSONObject(json);

            final JSONArray servicesList = servicesJson.getJSONArray("data");

            // A cached copy may have filled the list already; the network answer replaces it.
            this.adapter.clear();

            ExploreSubItem exploreSubItem = null;

            for (int i = 0; i < servicesList.length(); i++) {

                servicesJson = servicesList.getJSONObject(i);

                // The arguments follow ExploreSubItem's constructor order: 4 and null are the same
                // for every entry, and the fragment's type is copied onto each item.
                exploreSubItem = new ExploreSubItem(
                        servicesJson.getLong("id"),
                        servicesJson.getString("name"),
                        servicesJson.getString("small_image"),
                        4,
                        this.type,
                        servicesJson.getString("description"),
                        null,
                        servicesJson.getString("website"),
                        servicesJson.getString("large_image"),
                        servicesJson.getString("contact_number"),
                        servicesJson.getString("email"));

                this.adapter.add(exploreSubItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without arguments, title and type stay null, and the URL gets the text "null" as its
        // type segment.
        if (getArguments() != null) {
            this.title = getArguments().getString("extraItemName");
            this.type = getArguments().getString("extraItemType");
        }

        // The host must be a MainActivity; it supplies the operator id for the URL.
        this.activity = (MainActivity) getActivity();

        // partner services uri for this type and operator
        final String partnersUri = "http://203.0.113.10/api/v1/partner-services/" + this.type + "/" + this.activity.getMnoId();

        this.request = new RestRequest(partnersUri, HttpMethod.GET);

        // list adapter
        this.adapter = new ExploreAdapter(getActivity(), false);
        final View view = inflater.inflate(R.layout.fragment_partner, container, false);
        this.listView = (ListView) view.findViewById(R.id.listViewItems);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.progress = (CustomProgress) view.findViewById(R.id.customProgress);

        // Looked up before loadServices, which reads this field to decide whether to show the
        // spinner.
        this.response = RestClient.findCachedResponse(getActivity(), this.request);

        if (this.response != null) {
            parseServices(this.response.getResponseBody());
        }

        loadServices();

        return view;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final MainActivity activity = (MainActivity) getActivity();
        // The adapter's item at the tapped position is cast to ExploreSubItem and opened in a new
        // ExploreSubItemFragment through the host.
        activity.showFragment(ExploreSubItemFragment.newInstance((ExploreSubItem) this.adapter.getExploreItem(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity activity = (MainActivity) getActivity();
        // The title comes from the arguments, so it is null when none were given.
        activity.setTitleText(this.title);
        activity.setSelectedDrawerItem(-1);
    }
}
