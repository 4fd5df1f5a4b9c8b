/*
 * Shows help topics in an expandable list, loaded from an endpoint whose path ends with the
 * getMnoId value from preferences. onCreate first fills the list from any cached copy of the same
 * request, then always asks the server. The spinner appears only when there was no cached copy, so
 * a fresh reply quietly replaces the cached topics. Each successful parse rebuilds the adapter
 * from the reply's data array.
 */
package com.norbeto.android.roamingapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.norbeto.android.http.CachedApiResponse;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.adapter.HelpExpandableAdapter;
import com.norbeto.android.roamingapp.model.HelpTopic;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity {
    ExpandableListView helpList;
    private CustomProgress progress;

    /**
     * Built once in onCreate, so the cache lookup and the network call use the same request.
     */
    private RestRequest helpRequest;
    /**
     * Set only from the cache lookup in onCreate. A null value means nothing cached was shown.
     */
    private CachedApiResponse helpResponse;

    /**
     * The spinner starts only when no cached content is on screen.
     */
    private void loadHelp() {
        if (helpResponse == null) {
            progress.setVisibility(View.VISIBLE);
            progress.start();
        }

        helpRequest.noCache();
        helpRequest.disableCache();
        new RestClient(this, helpRequest, new HelpResultCallback(this)).execute();
    }

    /**
     * The spinner is stopped in both branches, even when it was never started because cached
     * content was shown.
     */
    void onHelpResponse(RestResponse _response) {
        if (_response.isSuccessful()) {
            populateList(_response.getResponseBody());
        } else {
            Toast.makeText(this, getString(R.string.error_generic_message_please_try_again), Toast.LENGTH_SHORT).show();
        }

        progress.stop();
        progress.setVisibility(View.GONE);
    }

    /**
     * Expects an object with a 'data' array of objects that each hold 'subject' and 'description'.
     * A malformed reply or a missing key throws JSONException before setAdapter, which leaves the
     * current list unchanged. An empty array yields an empty list.
     */
    private void populateList(String response) {
        try {
            ArrayList<HelpTopic> helpTopics = new ArrayList<HelpTopic>();
            JSONArray topics = new JSONObject(response).getJSONArray("data");

            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);

                helpTopics.add(new HelpTopic(topic.getString("subject"), topic.getString("description")));
            }

            HelpExpandableAdapter helpAdapter = new HelpExpandableAdapter(this, helpTopics);
            helpList.setAdapter(helpAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        helpList = (ExpandableListView) findViewById(R.id.listView);
        helpList.setOnGroupExpandListener(new HelpGroupExpandListener(this));

        progress = (CustomProgress) findViewById(R.id.customProgress);

        // The request address depends on the stored preference value, so its cached copy is tied
        // to that value too.
        helpRequest = new RestRequest("http://203.0.113.10/api/v1/help-mng/" + new AppPreferences(this).getMnoId(), HttpMethod.GET);

        // Show cached content first, then refresh from the server
        helpResponse = RestClient.findCachedResponse(this, helpRequest);
        if (helpResponse != null) {
            populateList(helpResponse.getResponseBody());
        }

        loadHelp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem m_item) {
        boolean onOptionsItemFlag;

        switch (m_item.getItemId()) {
            case android.R.id.home:
                finish();
                onOptionsItemFlag = true;
                break;
            default:
                onOptionsItemFlag = super.onOptionsItemSelected(m_item);
        }

        return onOptionsItemFlag;
    }
}
