/*
 * Shows messages in a Snackbar attached to the activity view with the given anchor id. If building
 * or showing the Snackbar throws, it falls back to a short Toast with the same text. Each show
 * method replaces the stored snackbar and routes it through showSnackbar, which raises the line
 * limit before showing.
 */
package com.norbeto.android.roamingapp.helpers;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeto.android.roamingapp.robi.R;

public class SnackbarHelper {

    private int anchorId;
    private Activity activity;
    /**
     * Holds the last Snackbar created, and dismissSnackbar acts only on it. It stays null until a
     * first Snackbar is made, and keeps its previous value when make throws.
     */
    private Snackbar snackbar;

    public SnackbarHelper(Activity activity, int anchorId) {
        this.activity = activity;
        this.anchorId = anchorId;

    }

    /**
     * Allows up to five lines of text. If the text view can't be found or cast, the Snackbar is
     * still shown with its default limit.
     */
    private void showSnackbar() {
        try {
            TextView textView = (TextView)
                    snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(5);
        } catch (Exception e) {
            // Keep the default line limit if the text view is unavailable.
        }
        snackbar.show();
    }

    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public void showMessage(int messageResource) {
        try {
            snackbar = Snackbar
                    .make(activity.findViewById(anchorId), messageResource, Snackbar.LENGTH_LONG);
            showSnackbar();
        } catch (Exception e) {
            Toast.makeText(activity, messageResource, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The indefinite duration keeps the message up until it is dismissed or the retry action is
     * tapped. The Toast fallback carries no action, so the click listener is never reached in that
     * path.
     */
    public void showMessageWithAction(int messageResource,
                                      View.OnClickListener clickListener) {
        try {
            snackbar = Snackbar.make(activity.findViewById(anchorId), messageResource,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, clickListener);
            showSnackbar();
        } catch (Exception e) {
            Toast.makeText(activity, messageResource, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both error variants also set the action text color from snack_error_text before showing. The
     * String form is for messages that are not resources.
     */
    public void showErrorMessage(String message) {
        try {
            snackbar = Snackbar.make(activity.findViewById(anchorId), message,
                    Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.snack_error_text));
            showSnackbar();
        } catch (Exception e) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorMessage(int messageResource) {
        try {
            snackbar = Snackbar.make(activity.findViewById(anchorId), messageResource,
                    Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.snack_error_text));
            showSnackbar();
        } catch (Exception e) {
            Toast.makeText(activity, messageResource, Toast.LENGTH_SHORT).show();
        }
    }
}
