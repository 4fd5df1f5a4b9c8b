/*
 * Lists the roaming packages for the user's main number, with subscribe and unsubscribe actions,
 * beneath a pager of ads that advances on a timer. Network results arrive through small callback
 * classes that call the package-private handle methods, and the dialog buttons reach
 * sendSubscriptionAction through the confirm listeners. After each subscribe or unsubscribe
 * response the package list is reloaded. adPager, adPagerAdapter, adIndex and handler are
 * package-private because AdRotationTask and AdAdvanceRunnable read and change them, and adTimer
 * exists only between the start of rotation and onPause.
 */
package com.norbeto.android.roamingapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.CachedApiResponse;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.AdPagerAdapter;
import com.norbeto.android.roamingapp.adapter.PackageAdapter;
import com.norbeto.android.roamingapp.adapter.PackageListener;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.model.Advertisment;
import com.norbeto.android.roamingapp.model.TariffPlan;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionFragment extends PhoneNumberReceiverFragment
    implements PackageListener {
  private ListView packageList;
  private PackageAdapter packagesAdapter;
  /**
   * The ads request, shared between the cache lookup in onCreateView and fetchAds.
   */
  private RestRequest request;
  private RelativeLayout detailsLayout;
  private CustomProgress progress;
  private AppPreferences userSession;
  /**
   * The cached ads response found at creation, or null.
   */
  private CachedApiResponse response;
  private SnackbarHelper messageHelper;
  ViewPager adPager;
  AdPagerAdapter adPagerAdapter;
  private CirclePageIndicator adIndicator;
  private Timer adTimer;
  /**
   * Index of the ad page shown last; AdAdvanceRunnable advances it and showAds resets it to 0.
   */
  int adIndex;
  /**
   * Created in onCreateView on the main thread, so runnables posted by the timer task run on that
   * thread.
   */
  Handler handler;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    userSession = new AppPreferences(getActivity());
    messageHelper = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);
    View root = inflater.inflate(R.layout.fragment_subscription, container, false);
    packageList = (ListView) root.findViewById(R.id.listViewSubscriptions);
    detailsLayout = (RelativeLayout) root.findViewById(R.id.layoutDetails);
    progress = (CustomProgress) root.findViewById(R.id.customProgress);
    adPager = (ViewPager) root.findViewById(R.id.viewPager);
    adIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
    handler = new Handler();
    // Asks for up to 100 ads, on the first page, for the stored MNO id.
    String adRequestUrl = "http://203.0.113.10/api/v1/subscription/"
        + new AppPreferences(getActivity()).getMnoId()
        + "?limit=100&page=1";
    request = new RestRequest(adRequestUrl, HttpMethod.GET);
    // The cache is checked before fetchAds turns caching off on this same request, so cached ads
    // show at once and are replaced when fresh ones arrive.
    response = RestClient.findCachedResponse(getActivity(), request);
    if (response != null) showAds(response.getResponseBody());
    fetchAds();
    loadRoamingPackages();

    return root;
  }

  @Override
  public void onPause() {
    super.onPause();
    // A cancelled Timer cannot schedule again, so it is dropped and startAdRotation builds a new
    // one on resume.
    if (adTimer != null){
      adTimer.cancel();
      adTimer.purge();
      adTimer = null;
    }
    try{
      messageHelper.dismissSnackbar();
    } catch (Exception e){
      //Ignore
    }
  }

  @Override public void onResume() {
    super.onResume();
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.setTitleText("Roaming Subscription");
    mainActivity.setMenuItemIcon(-1);
    // Rotation restarts only once ads have been shown; before that, showAds starts it when they
    // arrive.
    if (adPagerAdapter != null) {
      startAdRotation();
    }
  }

  private void fetchAds(){
    try {
      // Caching is switched off on the shared request only here, after onCreateView's cache
      // lookup.
      request.noCache();
      request.disableCache();
      new RestClient(getActivity(), request, new AdsLoadCallback(this))
          .execute();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Also used as the retry action and as the last step after every subscription action; packages
   * are always looked up for the stored main number.
   */
  final void loadRoamingPackages(){
    try {
      detailsLayout.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);
      progress.start();
      String url = "https://203.0.113.10/roamingapp/v1/roamingservice/"
          + userSession.getMcc() + "/"
          + userSession.getMnc() + "/"
          + userSession.getMainPhoneNumber().replace("+", "");

      final RestRequest packagesRequest = new RestRequest(url, HttpMethod.GET);
      packagesRequest.addHeader(new RequestHeader("X-Service", "Middleware"));
      packagesRequest.setCacheMaxAge(5 * 60 * 1000);
      new RestClient(getActivity(), packagesRequest,
          new PackagesLoadCallback(this)).execute();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  void handlePackagesResponse(RestResponse response){
    // A response that arrives after the fragment is detached is dropped, because the views and
    // getActivity can no longer be used.
    if (!isAdded() || getActivity() == null) return;

    if (response.isSuccessful()) {
      // The subscribed package, if there is one, goes first and is flagged true; the other
      // packages follow, flagged false.
      ArrayList<TariffPlan> packages = new ArrayList<>();

      try {
        JSONObject jsonObject = new JSONObject(response.getResponseBody());
        // A missing roaming package key is ignored, leaving only the list of all packages.
        try{
          String subscribedPackage = jsonObject.getString("raompackage");
          if (!subscribedPackage.isEmpty()){
            TariffPlan packageItem = new TariffPlan(subscribedPackage, true);
            packages.add(packageItem);
          }
        }catch (Exception e){
          //ignore
        }
        // Each value under allroamingpkg becomes a package; empty names and names already listed,
        // as judged by TariffPlan's equals, are skipped.
        JSONObject packagesJson = jsonObject.getJSONObject("allroamingpkg");
        Iterator<String> it = packagesJson.keys();
        while (it.hasNext()){
          String fetchedPackage = packagesJson.getString(it.next());
          TariffPlan packageItem = new TariffPlan(fetchedPackage, false);
          if (!fetchedPackage.isEmpty() && !packages.contains(packageItem)) {
            packages.add(packageItem);
          }
        }
        // A new adapter replaces the old one on each load, with this fragment as the
        // PackageListener for its subscribe and unsubscribe buttons.
        packagesAdapter = new PackageAdapter(getActivity(), R.layout.item_list_roaming_packages,
            packages, this);
        packageList.setAdapter(packagesAdapter);
      } catch (Exception e) {
        //Response is invalid. Remove from cache
        try {
          RestClient.removeCachedResponse(getActivity(), response.getRequest());
        } catch (Exception e1){
          //Ignore
        }
        // Unlike the request-failure branch, a parse failure offers no retry action.
        e.printStackTrace();
        messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
      }
    } else {
      int message = R.string.error_generic_message;
      // Status -4 gets the not-connected message and -6 or -7 the check-connection message; any
      // other status gets the generic one.
      if (response.getStatusCode() == -4) {
        message = R.string.not_connected_to_internet;
      } else if (response.getStatusCode() == -6
          || response.getStatusCode() == -7){
        message = R.string.check_connected_to_internet;
      }
      // The snackbar action calls loadRoamingPackages again through RetryClickListener.
      messageHelper.showMessageWithAction(message, new RetryClickListener(this));
    }
    // Runs for each response after the attachment check, bringing back the details layout.
    detailsLayout.setVisibility(View.VISIBLE);
    progress.stop();
    progress.setVisibility(View.GONE);
  }

  @Override protected void onPhoneNumberReceived(String phoneNumber) {
    // Any received number triggers a reload, but the request uses the stored main number, not this
    // argument.
    loadRoamingPackages();
  }

  @Override public void onSubscribe(final TariffPlan packageItem) {
    // Asks for confirmation: Yes calls sendSubscriptionAction with "C" through
    // SubscribeConfirmListener, and No only closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.subscribe));
    builder.setMessage(getString(R.string.subscribe_confirmation));
    builder.setPositiveButton(getString(R.string.yes),
        new SubscribeConfirmListener(this, packageItem));
    builder.setNegativeButton(getString(R.string.no),
        new SubscribeCancelListener(this));
    builder.show();
  }

  @Override public void onUnsubscribe(final TariffPlan packageItem) {
    // Asks for confirmation: Yes calls sendSubscriptionAction with "T" through
    // UnsubscribeConfirmListener, and No only closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.unsubscribe));
    builder.setMessage(getString(R.string.unsubscribe_confirmation));
    builder.setPositiveButton(getString(R.string.yes),
        new UnsubscribeConfirmListener(this, packageItem));
    builder.setNegativeButton(getString(R.string.no),
        new UnsubscribeCancelListener(this));
    builder.show();
  }

  void sendSubscriptionAction(final TariffPlan packageItem,
                                      String action){
    // Posts an empty JSON object to the same MCC, MNC and number path that loadRoamingPackages
    // uses, extended by the package name and the action code. The result goes to
    // handleActionResponse along with the action.
    try{
      detailsLayout.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);
      progress.start();

      String encodedPackageId = packageItem.getName();
      String requestUrl = "https://203.0.113.10/roamingapp/v1/roamingservice/"
          + userSession.getMcc() + "/"
          + userSession.getMnc() + "/"
          + userSession.getMainPhoneNumber().replace("+", "")
          + "/" + encodedPackageId + "/"
          + action;
      RestRequest request = new RestRequest(requestUrl, HttpMethod.POST);
      request.addHeader(new RequestHeader("X-Service", "Middleware"));
      request.setBody("{}", BodyType.JSON);
      new RestClient(getActivity(), request,
          new SubscriptionActionCallback(this, action)).execute();
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  void handleActionResponse(RestResponse response, String action){
    if (!isAdded() || getActivity() == null) return;

    if (response.isSuccessful()) {
      // Only "C", in any letter case, counts as a subscription; every other action reports an
      // unsubscribe.
      if (action.equalsIgnoreCase("C")){
        messageHelper.showMessage(R.string.success_subscription);
      } else {
        messageHelper.showMessage(R.string.success_unsubscribe);
      }

    } else {
      // A 409 response carries a message from the service. msg is used first, then desc, with
      // underscores turned into spaces, so "A_B" shows as "A B".
      if (response.getStatusCode() == 409){
        //Service error
        try{
          JSONObject json = new JSONObject(response.getResponseBody());
          String errorMessage = json.getString("msg").replace("_"," ");
          // The literal text "null" is treated as no message, falling back to desc and then to the
          // generic text.
          if (errorMessage.equalsIgnoreCase("null")){
            errorMessage = json.getString("desc").replace("_", " ");
          }
          if (errorMessage.equalsIgnoreCase("null")){
            messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
          } else {
            messageHelper.showErrorMessage(errorMessage);
          }
        } catch (Exception e){
          // A body that is not JSON, or that lacks msg, also gets the generic message.
          messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
      } else {
        int message = R.string.error_generic_message_please_try_again;
        if (response.getStatusCode() == -4) {
          message = R.string.not_connected_to_internet;
        } else if (response.getStatusCode() == -6
            || response.getStatusCode() == -7){
          message = R.string.check_connected_to_internet;
        }
        messageHelper.showErrorMessage(message);
      }
    }
    // The progress view is stopped here, but the reload on the last line starts it again at once.
    progress.stop();
    progress.setVisibility(View.GONE);
    detailsLayout.setVisibility(View.VISIBLE);
    // The packages are reloaded whatever the outcome, so the list reflects the subscription state
    // after the change.
    loadRoamingPackages();
  }

  void handleAdsResponse(RestResponse response){
    if (!isAdded() || getActivity() == null) return;

    if (response.isSuccessful()){
      showAds(response.getResponseBody());
    } else {
      // The failure message offers no retry, and the cached ads shown at creation, if any, stay in
      // place.
      messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
    }
  }

  /**
   * Builds one AdvertisementFragment from the image and ext_url values of each entry in the data
   * array. A missing key aborts the whole rebuild, and the previous pager content stays.
   */
  private void showAds(String jsonString){
    try{
      ArrayList<Fragment> fragments = new ArrayList<>();
      JSONObject json = new JSONObject(jsonString);
      JSONArray ads = json.getJSONArray("data");
      for (int i = 0; i < ads.length(); i++){
        JSONObject entry = ads.getJSONObject(i);
        Advertisment ad = new Advertisment();
        ad.setImageUrl(entry.getString("image"));
        ad.setExternalUrl(entry.getString("ext_url"));
        fragments.add(AdvertisementFragment.newInstance(ad));
      }
      // The pages are child fragments of this fragment, so the child fragment manager holds them.
      adPagerAdapter = new AdPagerAdapter(getChildFragmentManager(), fragments);
      adPager.setAdapter(adPagerAdapter);
      adIndicator.setViewPager(adPager);
      adIndicator.setSnap(true);
      // Rotation starts again from the first page of the new set.
      adIndex = 0;
      // A rotation started while paused would never be cancelled; onResume starts it then.
      if (isResumed()) startAdRotation();
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  private void startAdRotation() {
    // Stop a running rotation so that only one timer is active
    if (adTimer != null) {
      adTimer.cancel();
    }
    adTimer = new Timer();
    // The first advance comes after 5000 ms and then one every 5000 ms. AdRotationTask runs on the
    // timer's thread and posts the page change to handler.
    adTimer.scheduleAtFixedRate(new AdRotationTask(this), 5000, 5000);
  }
}
