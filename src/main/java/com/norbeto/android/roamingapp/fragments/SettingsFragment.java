/*
 * Account settings screen: it shows the user's name, picture and phone numbers from AppPreferences
 * and lets the user rename, change the password, upload a picture, delete a number or deactivate
 * the account. Each action follows one path: a submit method validates input, hides the content
 * behind the progress view, and posts JSON or multipart data through RestClient with a small
 * callback class. The matching handle...Response method then updates preferences and views, or
 * shows a snackbar whose action re-runs the submit method. The package-private fields contentView,
 * progressView, numberSpinner and selectedPosition are shared with those helper listeners.
 */
package com.norbeto.android.roamingapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeto.android.http.BodyType;
import com.norbeto.android.http.HttpMethod;
import com.norbeto.android.http.RestClient;
import com.norbeto.android.http.RestRequest;
import com.norbeto.android.http.RestResponse;
import com.norbeto.android.roamingapp.activities.AddNumberActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.SplashActivity;
import com.norbeto.android.roamingapp.adapter.PhoneNumberAdapter;
import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.helpers.DeviceUtils;
import com.norbeto.android.roamingapp.helpers.FilePathResolver;
import com.norbeto.android.roamingapp.helpers.SnackbarHelper;
import com.norbeto.android.roamingapp.widgets.CustomProgress;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Preference store that supplies the user id, name, picture and numbers and is updated after
     * each successful request; created in onCreateView.
     */
    private AppPreferences userSession;
    /**
     * Settings content and the progress indicator are shown one at a time: each request hides
     * contentView, and each response handler shows it again.
     */
    View contentView;
    CustomProgress progressView;
    /**
     * Package-private so CancelDeleteNumberListener can reset it to the first entry.
     */
    Spinner numberSpinner;
    private RoundedImageView profilePicView;
    private View nameViewLayout, nameEditLayout;
    private EditText nameEditText, currentPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    /**
     * Built in onResume from the stored numbers plus a trailing "Add Number" entry; null until the
     * first resume.
     */
    private PhoneNumberAdapter numberAdapter;
    private SnackbarHelper snackbarHelper;
    /**
     * Spinner position of the number being deleted. It is -1 until ConfirmDeleteNumberListener
     * sets it, and then deactivateNumber and the success handler both read it.
     */
    int selectedPosition = -1;
    /**
     * Image picked in onActivityResult, kept so RetryProfilePicUploadListener can upload the same
     * file again.
     */
    private Uri imageUri;

    /**
     * Uploads the image at imageUri as multipart form data with the fields user_id and pro_pic.
     * Only content whose resolved MIME type contains "image" is sent; anything else shows
     * not_an_image and restores the content. A null type, or any failure while building the
     * request, lands in the catch, which shows a generic error and restores the content.
     */
    final void uploadProfilePic() {
        try {
            progressView.start();
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            String mimeType = getActivity().getContentResolver().getType(imageUri);
            if (mimeType.toLowerCase(Locale.getDefault()).contains("image")) {
                String filePath = FilePathResolver.getPath(getActivity(), imageUri);
                Log.d("Source File Name", mimeType + " " + filePath);
                File imageFile = new File(filePath);
                // The server-side file name is userId_millis_originalName; for example, user 7
                // uploading a.jpg at 1000 ms gives 7_1000_a.jpg, so repeated uploads get distinct
                // names.
                String destFileName = userSession.getUserId() + "_" + System.currentTimeMillis() + "_" + imageFile.getName();
                MediaType fileMimeType = MediaType.parse(mimeType);

                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("user_id", userSession.getUserId())
                        .addFormDataPart("pro_pic", destFileName, RequestBody.create(fileMimeType, imageFile))
                        .build();

                RestRequest request = new RestRequest("http://203.0.113.10/api/v1/update-user", HttpMethod.POST);
                request.setMultipartBody(body);
                // The response arrives in handleProfilePicResponse through
                // ProfilePicUploadCallback.
                new RestClient(getActivity(), request, new ProfilePicUploadCallback(this)).execute();
            } else {
                snackbarHelper.showErrorMessage(R.string.not_an_image);
                progressView.stop();
                progressView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the upload result only while the fragment is still added to an activity, because the
     * request can finish after the screen has gone. On success it reads data.pro_pic from the JSON
     * body, stores it, and refreshes both this view and the MainActivity profile image.
     */
    final void handleProfilePicResponse(RestResponse response) {
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                try {
                    JSONObject responseJson = new JSONObject(response.getResponseBody());
                    String url = responseJson.getJSONObject("data").getString("pro_pic");
                    userSession.setProfilePic(url);
                    // A display failure is ignored, so the stored URL and the MainActivity refresh
                    // still happen.
                    try {
                        ImageLoader.getInstance().displayImage(url, profilePicView);
                    } catch (Exception e) {
                    }
                    ((MainActivity) getActivity()).loadProfileImage();
                } catch (Exception e) {
                    // Reached when the body is not the expected JSON or lacks data.pro_pic.
                    snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
                }
            } else {
                // Status -4 selects not_connected_to_internet, -6 or -7 select
                // check_connected_to_internet, and any other failure the generic message; each one
                // offers a retry.
                int msgId = R.string.error_generic_message;
                if (response.getStatusCode() == -4)
                    msgId = R.string.not_connected_to_internet;
                else if (response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    msgId = R.string.check_connected_to_internet;
                snackbarHelper.showMessageWithAction(msgId, new RetryProfilePicUploadListener(this));
            }
            // Runs after both branches, so the progress view never stays up once a response
            // arrives.
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {user_id, name} as JSON; the result goes to handleNameUpdateResponse.
     */
    private void updateName(String userId, String name) {
        try {
            progressView.start();
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userId);
            requestBody.put("name", name);
            RestRequest request = new RestRequest("http://203.0.113.10/api/v1/update-user", HttpMethod.POST);
            request.setBody(requestBody.toString(), BodyType.JSON);
            new RestClient(getActivity(), request, new NameUpdateCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
            snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
    }

    /**
     * The new password comes before the old one in the parameters. Posts user_id, new_password and
     * old_password as JSON, and the result goes to handlePasswordChangeResponse.
     */
    private void changePassword(String userId, String newPassword, String oldPassword) {
        try {
            progressView.start();
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userId);
            requestBody.put("new_password", newPassword);
            requestBody.put("old_password", oldPassword);
            RestRequest request = new RestRequest("https://203.0.113.10/api/v1/change-password", HttpMethod.POST);
            request.setBody(requestBody.toString(), BodyType.JSON);
            new RestClient(getActivity(), request, new ChangePasswordCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
            snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
    }

    /**
     * Called by the Done key in the name field and by the retry action. An empty name shows a
     * toast and keeps focus in the field, and no request is sent.
     */
    final void saveName() {
        String name = nameEditText.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.error_empty_name, Toast.LENGTH_LONG).show();
            nameEditText.requestFocus();
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            contentView.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(getActivity(), currentPasswordEditText);
            updateName(userSession.getUserId(), name);
        }
    }

    final void handleNameUpdateResponse(RestResponse response) {
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                // The new name is read back from the edit field, so the field must stay filled
                // until the response arrives. It is cleared only on success, which leaves the text
                // in place for a retry after a failure.
                String text = nameEditText.getText().toString();
                // Both userName and name are set to the same text.
                userSession.setUserName(text);
                userSession.setName(text);
                ((TextView) contentView.findViewById(R.id.textViewName)).setText(text);
                nameEditLayout.setVisibility(View.GONE);
                nameViewLayout.setVisibility(View.VISIBLE);
                nameEditText.setText("");
                nameEditText.clearFocus();
            } else {
                int msgId = R.string.error_generic_message;
                if (response.getStatusCode() == -4)
                    msgId = R.string.not_connected_to_internet;
                else if (response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    msgId = R.string.check_connected_to_internet;
                snackbarHelper.showMessageWithAction(msgId, new RetryNameUpdateListener(this));
            }
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends user_id and the number at selectedPosition as msisdn, with every '+' removed; for
     * example, "+123" becomes "123".
     */
    final void deactivateNumber() {
        try {
            progressView.start();
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userSession.getUserId());
            // selectedPosition must already hold a valid spinner position;
            // ConfirmDeleteNumberListener sets it before calling here.
            String number = (String) numberAdapter.getItem(selectedPosition);
            number = number.replace("+", "");
            requestBody.put("msisdn", number);
            RestRequest request = new RestRequest("http://203.0.113.10/api/v1/deactivate-msisdn", HttpMethod.POST);
            request.setBody(requestBody.toString(), BodyType.JSON);
            new RestClient(getActivity(), request, new DeactivateNumberCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
            snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
    }

    /**
     * On success, the number is looked up by selectedPosition before it is removed from
     * preferences, the adapter and MainActivity. The lookup must therefore happen before the
     * adapter removal.
     */
    final void handleDeactivateNumberResponse(RestResponse response) {
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                String text = (String) numberAdapter.getItem(selectedPosition);
                userSession.removePhoneNumber(text);
                numberAdapter.remove(text);
                // Without the listener, the reset opens no delete confirmation for the first number.
                numberSpinner.setOnItemSelectedListener(null);
                numberSpinner.setSelection(0, false);
                numberSpinner.setOnItemSelectedListener(this);
                ((MainActivity) getActivity()).removeNumber(text);
            } else {
                RetryDeactivateNumberListener retryListener = new RetryDeactivateNumberListener(this);
                // A 422 status shows error_incorrect_phone_number with no retry action; the other
                // failures offer RetryDeactivateNumberListener.
                if (response.getStatusCode() == -4)
                    snackbarHelper.showMessageWithAction(R.string.not_connected_to_internet, retryListener);
                else if (response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    snackbarHelper.showMessageWithAction(R.string.check_connected_to_internet, retryListener);
                else if (response.getStatusCode() == 422)
                    snackbarHelper.showErrorMessage(R.string.error_incorrect_phone_number);
                else
                    snackbarHelper.showMessageWithAction(R.string.error_generic_message, retryListener);
            }
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {user_id} as JSON; the result goes to handleDeactivateAccountResponse.
     */
    final void deactivateAccount() {
        try {
            progressView.start();
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userSession.getUserId());
            RestRequest request = new RestRequest("http://203.0.113.10/api/v1/deactivate-user", HttpMethod.POST);
            request.setBody(requestBody.toString(), BodyType.JSON);
            new RestClient(getActivity(), request, new DeactivateAccountCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
            snackbarHelper.showErrorMessage(R.string.error_generic_message_please_try_again);
        }
    }

    final void handleDeactivateAccountResponse(RestResponse response) {
        if (isAdded() && getActivity() != null) {
            // Success clears the whole session, opens SplashActivity and finishes the host
            // activity.
            if (response.isSuccessful()) {
                userSession.clearSession();
                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();
            } else {
                RetryDeactivateAccountListener retryListener = new RetryDeactivateAccountListener(this);
                if (response.getStatusCode() == -4)
                    snackbarHelper.showMessageWithAction(R.string.not_connected_to_internet, retryListener);
                else if (response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    snackbarHelper.showMessageWithAction(R.string.check_connected_to_internet, retryListener);
                else
                    snackbarHelper.showMessageWithAction(R.string.error_generic_message, retryListener);
            }
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the three password fields in a fixed order and stops at the first failure, showing
     * one message: empty current password, empty new password, weak new password, then a mismatch
     * with the confirmation. The request is sent only when all four checks pass.
     */
    final void submitPasswordChange() {
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        if (currentPassword.isEmpty()) {
            snackbarHelper.showErrorMessage(R.string.error_empty_current_password);
            currentPasswordEditText.requestFocus();
        } else if (newPassword.isEmpty()) {
            snackbarHelper.showErrorMessage(R.string.error_empty_new_password);
            newPasswordEditText.requestFocus();
        // 6 to 255 characters with at least three of: digit, upper case, lower case, other character
        } else if (!newPassword.matches("(?=^.{6,255}$)((?=.*\\d)(?=.*[A-Z])(?=.*[a-z])|(?=.*\\d)(?=.*[^A-Za-z0-9])(?=.*[a-z])|(?=.*[^A-Za-z0-9])(?=.*[A-Z])(?=.*[a-z])|(?=.*\\d)(?=.*[A-Z])(?=.*[^A-Za-z0-9]))^.*")) {
            // For example, "abc123" has only lower case letters and digits, so it is rejected;
            // "abc12!" adds another kind of character and passes.
            newPasswordEditText.requestFocus();
            snackbarHelper.showErrorMessage(R.string.error_password_not_strong_enough);
        } else if (!newPassword.equals(confirmPassword)) {
            snackbarHelper.showErrorMessage(R.string.error_confirm_password_does_not_match);
            newPasswordEditText.requestFocus();
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            contentView.setVisibility(View.GONE);
            DeviceUtils.hideKeyboard(getActivity(), currentPasswordEditText);
            // Passes the new password first and the current one second, matching the order of
            // changePassword's parameters.
            changePassword(userSession.getUserId(), newPassword, currentPassword);
        }
    }

    /**
     * Success clears all three fields and shows a confirmation. A 422 status shows
     * error_incorrect_current_password with no retry; other failures offer
     * RetryPasswordChangeListener.
     */
    final void handlePasswordChangeResponse(RestResponse response) {
        if (isAdded() && getActivity() != null) {
            if (response.isSuccessful()) {
                currentPasswordEditText.setText("");
                newPasswordEditText.setText("");
                confirmPasswordEditText.setText("");
                snackbarHelper.showMessage(R.string.success_password_changed);
            } else {
                RetryPasswordChangeListener retryListener = new RetryPasswordChangeListener(this);
                if (response.getStatusCode() == -4)
                    snackbarHelper.showMessageWithAction(R.string.not_connected_to_internet, retryListener);
                else if (response.getStatusCode() == -6 || response.getStatusCode() == -7)
                    snackbarHelper.showMessageWithAction(R.string.check_connected_to_internet, retryListener);
                else if (response.getStatusCode() == 422)
                    snackbarHelper.showErrorMessage(R.string.error_incorrect_current_password);
                else
                    snackbarHelper.showMessageWithAction(R.string.error_generic_message, retryListener);
            }
            progressView.stop();
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code 223 must match the one onClick uses when it starts the picker; a
        // cancelled pick or any other code does nothing.
        if (requestCode == 223 && resultCode == Activity.RESULT_OK) {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            contentView.setVisibility(View.GONE);
            // Stored in the field so a retry re-uploads the same picture.
            imageUri = data.getData();
            uploadProfilePic();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id the clicks wired in onCreateView.
        switch (v.getId()) {
            case R.id.buttonEditName:
                nameEditLayout.setVisibility(View.VISIBLE);
                nameViewLayout.setVisibility(View.GONE);
                nameEditText.requestFocus();
                break;
            // Cancel discards the typed name and returns to the read-only name.
            case R.id.buttonCancelName:
                nameEditLayout.setVisibility(View.GONE);
                nameViewLayout.setVisibility(View.VISIBLE);
                nameEditText.setText("");
                nameEditText.clearFocus();
                break;
            case R.id.buttonDeactivateAccount:
                // The negative button has no listener, so "No" only closes the dialog; "Yes" hands
                // off to ConfirmDeactivateAccountListener.
                new AlertDialog.Builder(getActivity())
                        .setMessage("Are you sure you want to deactivate your account?")
                        .setPositiveButton("Yes", new ConfirmDeactivateAccountListener(this))
                        .setNegativeButton("No", null)
                        .show();
                break;
            case R.id.buttonPasswordChange:
                submitPasswordChange();
                break;
            case R.id.imageViewProfilePic:
                // Opens any app that can return an image; the result comes back to
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 223);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the preferences and snackbar helper and binds every view except the spinner's
        // adapter, which onResume builds.
        userSession = new AppPreferences(getActivity());
        // Snackbars attach to the coordinatorLayout id in the host activity.
        snackbarHelper = new SnackbarHelper(getActivity(), R.id.coordinatorLayout);
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        contentView = rootView.findViewById(R.id.layoutContent);
        progressView = (CustomProgress) rootView.findViewById(R.id.customProgress);
        numberSpinner = (Spinner) contentView.findViewById(R.id.spinnerNumbers);
        ((TextView) contentView.findViewById(R.id.textViewName)).setText(userSession.getUserName());
        profilePicView = (RoundedImageView) contentView.findViewById(R.id.imageViewProfilePic);
        nameEditText = (EditText) contentView.findViewById(R.id.editTextName);
        nameEditText.setOnEditorActionListener(new EditorActionHandler(this));
        currentPasswordEditText = (EditText) contentView.findViewById(R.id.editTextCurrentPassword);
        newPasswordEditText = (EditText) contentView.findViewById(R.id.editTextNewPassword);
        confirmPasswordEditText = (EditText) contentView.findViewById(R.id.editTextConfirmPassword);
        nameViewLayout = contentView.findViewById(R.id.layoutViewName);
        nameEditLayout = contentView.findViewById(R.id.layoutEditName);

        // Account deactivation is wired for every login type.
        rootView.findViewById(R.id.buttonDeactivateAccount).setOnClickListener(this);
        View editNameButton = contentView.findViewById(R.id.buttonEditName);
        // When isFacebookLogin() is true, the name edit button is hidden and the password controls
        // are disabled. The picture, edit, password and cancel views also get no click listener,
        // so tapping them does nothing.
        if (userSession.isFacebookLogin()) {
            editNameButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.buttonPasswordChange).setEnabled(false);
            currentPasswordEditText.setEnabled(false);
            newPasswordEditText.setEnabled(false);
            confirmPasswordEditText.setEnabled(false);
        } else {
            profilePicView.setOnClickListener(this);
            editNameButton.setOnClickListener(this);
            contentView.findViewById(R.id.buttonPasswordChange).setOnClickListener(this);
            contentView.findViewById(R.id.buttonCancelName).setOnClickListener(this);
        }
        try {
            // Any failure while showing the stored picture is ignored, so the view is still
            // returned.
            ImageLoader.getInstance().displayImage(userSession.getProfilePic(), profilePicView);
        } catch (Exception e) {
        }
        return rootView;
    }

    /**
     * Choosing the last entry opens AddNumberActivity and resets the spinner to the first entry;
     * choosing any other entry asks whether to delete that number. For example, with entries ["a",
     * "b", "Add Number"] the count is 3, so position 2 opens the add screen and positions 0 or 1
     * open the dialog.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // the last entry is "Add Number"
        if (position == (numberAdapter.getCount() - 1)) {
            startActivity(new Intent(getActivity(), AddNumberActivity.class));
            // Without the listener, the reset opens no delete confirmation for the first number.
            numberSpinner.setOnItemSelectedListener(null);
            numberSpinner.setSelection(0, false);
            numberSpinner.setOnItemSelectedListener(this);
        } else {
            // The chosen position goes into ConfirmDeleteNumberListener; "No" resets the spinner
            // through CancelDeleteNumberListener.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Are you sure you want to delete this number?")
                    .setPositiveButton("Yes", new ConfirmDeleteNumberListener(this, position))
                    .setNegativeButton("No", new CancelDeleteNumberListener(this))
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onPause() {
        // Dismisses any visible snackbar so none is left showing while the fragment is paused;
        // exceptions from the dismissal are ignored.
        super.onPause();
        try {
            snackbarHelper.dismissSnackbar();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the number list on every resume, so numbers added in AddNumberActivity appear
        // when the user returns. The host activity must be a MainActivity for the cast to succeed.
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitleText("Settings");
        activity.setMenuItemIcon(-1);
        try {
            // The stored numbers are one comma-separated string; appending ",Add Number" and
            // splitting turns "a,b" into ["a", "b", "Add Number"].
            String str = userSession.getPhoneNumber();
            str += ",Add Number";
            String nums[] = str.split(",");
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, while
            // the adapter's list must shrink when a number is deleted.
            numberAdapter = new PhoneNumberAdapter(getActivity(), R.layout.spinner_item, new ArrayList<>(Arrays.asList(nums)));
            numberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            numberSpinner.setAdapter(numberAdapter);
            // The first entry is selected before the listener is attached in this method.
            numberSpinner.setSelection(0, false);
            numberSpinner.setOnItemSelectedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
