/*
 * Shows account details for one of the user's phone numbers and lets the user switch numbers, add
 * a number, or open the bill, usage and settings screens. onCreateView fills a spinner from the
 * stored numbers plus a trailing "Add Number" entry, preselects the main number and calls
 * fetchAccount, which posts a request for the selected number. handleAccountResponse then fills
 * either the prepaid or the postpaid fields, or shows an error with an action, and in each case
 * swaps the progress view back for the details layout. The spinner's selected item is the shared
 * state: fetchAccount, onClick and onItemSelected all read it.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RequestHeader;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.AddNumberActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.adapter.SimpleDropDownAdapter;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AccountFragment extends PhoneNumberReceiverFragment
    implements View.OnClickListener, AdapterView.OnItemSelectedListener{
  private TextView nameView;
  private RoundedImageView profileImage;
  private TextView typeView;
  private View creditBalanceLayout;
  private TextView creditBalanceView;
  private View unbilledLayout;
  private TextView unbilledView;
  private RelativeLayout validityLayout;
  private TextView validityView;
  private TextView mainPackageView;
  private TextView otherPackagesView;
  private TextView viewBillView;
  private TextView usageView;
  private Spinner numberSpinner;
  private SimpleDropDownAdapter numberAdapter;
  private AppPreferences userSession;
  private RelativeLayout detailsLayout;
  private CustomProgress progress;
  /**
   * Formats amounts with exactly two decimals, so 3.456 shows as 3.46 and 0 as 0.00.
   */
  private DecimalFormat amountFormat = new DecimalFormat("0.00");
  /**
   * Parses the eight-digit yyyyMMdd validity value; displayDateFormat below prints the same date
   * with slashes.
   */
  private SimpleDateFormat compactDateFormat
      = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
  private SimpleDateFormat displayDateFormat
      = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
  private DisplayImageOptions imageOptions;
  private SnackbarHelper messageHelper;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    userSession = new AppPreferences(getActivity());
    messageHelper = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);

    // The placeholder picture is shown while loading, on failure and for an empty URI, and loaded
    // pictures are cached both in memory and on disk.
    imageOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .showImageForEmptyUri(R.drawable.user_upload_img)
        .showImageOnFail(R.drawable.user_upload_img)
        .showImageOnLoading(R.drawable.user_upload_img)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.account));
    View root = inflater.inflate(R.layout.fragment_account, container, false);

    detailsLayout = (RelativeLayout) root.findViewById(R.id.layoutDetails);
    progress = (CustomProgress) root.findViewById(R.id.customProgress);
    profileImage = (RoundedImageView) root.findViewById(R.id.imageViewProfilePic);
    nameView = (TextView) root.findViewById(R.id.textViewName);
    typeView = (TextView) root.findViewById(R.id.textViewType);
    creditBalanceLayout = root.findViewById(R.id.layoutCreditBalance);
    creditBalanceView = (TextView) root.findViewById(R.id.textViewCreditBalance);
    unbilledLayout = root.findViewById(R.id.layoutUnbilledValue);
    unbilledView = (TextView) root.findViewById(R.id.textViewUnbilledValue);
    validityLayout = (RelativeLayout) root.findViewById(R.id.layoutAccountValidity);
    validityView = (TextView) root.findViewById(R.id.textViewAccountValidity);
    mainPackageView = (TextView) root.findViewById(R.id.textViewMainPackage);
    otherPackagesView = (TextView) root.findViewById(R.id.textViewOtherPackages);
    viewBillView = (TextView) root.findViewById(R.id.textViewViewBill);
    viewBillView.setOnClickListener(this);
    usageView = (TextView) root.findViewById(R.id.textViewUsage);
    usageView.setOnClickListener(this);

    numberSpinner = (Spinner) root.findViewById(R.id.spinnerNumbers);
    try{
      nameView.setText(userSession.getUserName());
      // The sentinel entry is always last, and onItemSelected treats the last position as the
      // add-number action. For stored numbers "A,B" the list becomes A, B, Add Number, and
      // position 2 opens AddNumberActivity.
      String numbers = userSession.getPhoneNumber() + ",Add Number";
      String[] numberList = numbers.split(",");
      numberAdapter = new SimpleDropDownAdapter(getActivity(), R.layout.spinner_item, numberList);
      numberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      numberSpinner.setAdapter(numberAdapter);
      String mainNumber = userSession.getMainPhoneNumber();
      // Preselects the main number without animation; if it is not in the list, the spinner keeps
      // position 0.
      for (int i = 0; i < numberList.length; i++){
        if (numberList[i].equals(mainNumber)){
          numberSpinner.setSelection(i, false);
          break;
        }
      }
      numberSpinner.setOnItemSelectedListener(this);
      ImageLoader.getInstance().displayImage(userSession.getProfilePic(), profileImage, imageOptions);

      // fetchAccount reads the spinner's selected item, so it must run after the adapter and the
      // selection are set.
      fetchAccount();
    }catch (Exception e){
      e.printStackTrace();
    }
    return root;
  }

  /**
   * Hides the details, starts the progress view and posts a request for the selected number,
   * handing a ResponseHandlerAdapter built around this fragment to the RestClient.
   */
  final void fetchAccount(){
    try{
      detailsLayout.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);
      progress.start();

      String msisdn = (String) numberSpinner.getSelectedItem();
      // The path ends with the stored MCC, the MNC and the number with every "+" removed.
      String requestUrl = "http://203.0.113.10/roamingapp/v1/roamingservice/"
          + userSession.getMcc() + "/"
          + userSession.getMnc() + "/"
          + msisdn.replace("+", "");
      RestRequest request = new RestRequest(requestUrl, HttpMethod.POST);
      // 5*60*1000 evaluates to 300000, the same cache max age that
      // SubscriptionFragment.loadRoamingPackages uses.
      request.setCacheMaxAge(5*60*1000);
      request.addHeader(new RequestHeader("X-Service", "Middleware"));
      new RestClient(getActivity(), request,
          new ResponseHandlerAdapter(this)).execute();
    } catch (Exception e){
      e.printStackTrace();
      // The snackbar is the only feedback when building or sending the request fails.
      messageHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
    }
  }

  void handleAccountResponse(RestResponse response){
    // A response that arrives after the fragment is detached is dropped, because the views and
    // getActivity can no longer be used.
    if (!isAdded() || getActivity() == null) return;

    if (response.isSuccessful()){
      try {
        JSONObject userAccount = new JSONObject(response.getResponseBody());
        // paidMode "PPP", in any letter case, selects the prepaid layout, and every other value
        // selects postpaid. A missing key throws into the outer catch.
        boolean isPrepaid = userAccount.getString("paidMode").equalsIgnoreCase("PPP");
        if (isPrepaid){
          // Both branches set the visibility of all three sections, so switching between a prepaid
          // number and a postpaid number leaves no stale section showing.
          creditBalanceLayout.setVisibility(View.VISIBLE);
          validityLayout.setVisibility(View.VISIBLE);
          unbilledLayout.setVisibility(View.GONE);
          typeView.setText("Prepaid");
          // The balance is shown without its sign, so -12.5 displays as 12.50.
          double creditBalance = Math.abs(userAccount.getDouble("creditBalance"));
          creditBalanceView.setText(amountFormat.format(creditBalance));
          try{
            // If the validity value does not parse as yyyyMMdd, the catch shows the raw string
            // instead.
            Date validUntil = compactDateFormat.parse(userAccount.getString("accountvalidity"));
            String formattedDate = displayDateFormat.format(validUntil);
            validityView.setText(formattedDate);
          } catch(Exception e){
            validityView.setText(userAccount.getString("accountvalidity"));
          }
          // The bill link is disabled here and enabled in the postpaid branch, because the same
          // views are reused when the user switches numbers.
          viewBillView.setEnabled(false);
        } else {
          creditBalanceLayout.setVisibility(View.GONE);
          validityLayout.setVisibility(View.GONE);
          unbilledLayout.setVisibility(View.VISIBLE);
          typeView.setText("Postpaid");
          unbilledView.setText(amountFormat.format(userAccount.getDouble("unbilledValue")));
          viewBillView.setEnabled(true);
        }
        mainPackageView.setText(userAccount.getString("mainpackage"));
        try {
          // A missing or empty roaming package value shows "None".
          String otherPackage = userAccount.getString("raompackage");
          if (otherPackage.length() > 0){
            otherPackagesView.setText(otherPackage);
          } else {
            otherPackagesView.setText("None");
          }
        } catch (Exception e){
          otherPackagesView.setText("None");
        }
      } catch (Exception e){
        //Response is invalid. Remove from cache
        try {
          RestClient.removeCachedResponse(getActivity(), response.getRequest());
        } catch (Exception e1){
          //Ignore
        }
        // Fields filled before the failing key keep their new values; only the message signals the
        // bad response.
        e.printStackTrace();
        messageHelper.showMessageWithAction(R.string.error_generic_message,
            new ReloadClickListener(this));
      }
    } else {
      // Status -4 gets the not-connected message and -6 or -7 the check-connection message; any
      // other status gets the generic one.
      int message = R.string.error_generic_message;
      if (response.getStatusCode() == -4) {
        message = R.string.not_connected_to_internet;
      } else if (response.getStatusCode() == -6
          || response.getStatusCode() == -7){
        message = R.string.check_connected_to_internet;
      }
      messageHelper.showMessageWithAction(message, new RefreshClickListener(this));
    }
    // Runs after success, parse failure and request failure alike, so the details layout comes
    // back in each case.
    detailsLayout.setVisibility(View.VISIBLE);
    progress.setVisibility(View.GONE);
    progress.stop();
  }

  @Override
  protected void onPhoneNumberReceived(String phoneNumber) {
    // The received value itself is not used; the spinner is moved to the stored main number.
    String mainNumber = userSession.getMainPhoneNumber();
    // Stops at the first match; if no entry equals the main number, the selection is left
    // unchanged.
    for (int i = 0; i < numberAdapter.getCount(); i++){
      if (((String)numberAdapter.getItem(i)).equals(mainNumber)){
        numberSpinner.setSelection(i);
        break;
      }
    }
  }

  @Override public void onClick(View v) {
    // The two links are matched by reference, while the menu item is matched by id because it
    // belongs to the activity and onResume registers this fragment as its listener.
    if (v == viewBillView){
      ((MainActivity)getActivity()).showFragment(BillFragment.newInstance((String) numberSpinner.getSelectedItem()));
    } else if (v == usageView){
      ((MainActivity)getActivity()).showFragment(new RoamingUsageFragment());
    } else if (v.getId() == R.id.imageViewMenuItem){
      ((MainActivity)getActivity()).showFragment(new SettingsFragment());
    }
  }

  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The last position is the Add Number sentinel. It opens AddNumberActivity and moves the
    // selection back to the first number, so the sentinel does not stay selected.
    if (position == numberAdapter.getCount() - 1){
      startActivity(new Intent(getActivity(), AddNumberActivity.class));
      numberSpinner.setSelection(0, false);
    } else {
      detailsLayout.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);
      progress.start();
      ((MainActivity)getActivity()).selectNumber(numberSpinner.getSelectedItem().toString());
      fetchAccount();
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {
    //Nothing
  }

  @Override
  public void onPause() {
    super.onPause();
    try{
      // Dismisses any visible snackbar on leaving; a failure here is ignored.
      messageHelper.dismissSnackbar();
    }catch (Exception e){
      //ignore
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    MainActivity mainActivity = (MainActivity) getActivity();
    // SubscriptionFragment sets its own title and icon on the same activity, so these are
    // reapplied on every resume.
    mainActivity.setTitleText("Account Info");
    mainActivity.setMenuItemIcon(R.drawable.ic_settings);
    mainActivity.setMenuItemClickListener(this);
  }
}
