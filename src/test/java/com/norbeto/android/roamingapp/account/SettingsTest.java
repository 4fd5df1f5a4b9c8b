/*
 * Drives the settings screen against the operator's server, end to end. Each test first registers
 * a new user over HTTP with newUser, then stores that user's session with signIn, then reaches
 * SettingsFragment through the drawer's account entry and the account screen's menu icon. The
 * screen's work finishes asynchronously, so every check waits on something it can observe: stored
 * preferences, snackbar text, started intents or alert dialogs. The Gallery provider answers the
 * image picker with either a PNG file or a document type, and its static picture field is set
 * before any pick result is delivered.
 */
package com.norbeto.android.roamingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.AddNumberActivity;
import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.activities.SplashActivity;
import com.norbeto.android.roamingapp.fragments.AccountFragment;
import com.norbeto.android.roamingapp.fragments.SettingsFragment;
import com.norbeto.android.roamingapp.helpers.AppPreferences;
import com.norbeto.android.roamingapp.robi.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.OperatorService;

public class SettingsTest extends AccountTestCase {

    @Test
    public void editsTheNameAndChangesThePasswordAfterItsChecks() throws Exception {
        // Each test in this class uses its own address and numbers, so every test starts from a
        // new account; the number registered here is the same one signIn then stores in the
        // session.
        String user = newUser("nadia@example.com", "8801812777001");
        MainActivity main = signIn(user, "Nadia", "8801812777001");
        final View settings = openSettings(main).getView();

        // The edit button exposes the name field, and the DONE editor action submits it; the test
        // does not press any separate save button.
        settings.findViewById(R.id.buttonEditName).performClick();
        EditText name = (EditText) settings.findViewById(R.id.editTextName);
        name.setText("Nadia Islam");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The stored name is polled rather than read once because the save completes
        // asynchronously; the label is asserted only after the save has landed.
        waitUntil("the new name", () -> new AppPreferences(main).getUserName().equals("Nadia Islam"));
        assertEquals("Nadia Islam", ((TextView) settings.findViewById(R.id.textViewName)).getText().toString());

        onlyTls();
        // The order matters because newUser sets the password to Secret1!. A weak new password
        // with the right current one gets the strength message. A strong one with a wrong current
        // password gets the refusal. Only the last attempt succeeds. If the successful change ran
        // first, the current password would become Better2# and the later attempts would no longer
        // test what they claim to.
        changePassword(settings, "Secret1!", "weakpass");
        waitUntil("the strength check", () -> snackbar(main).equals(main.getString(R.string.error_password_not_strong_enough)));
        changePassword(settings, "Wrong1!x", "Better2#");
        waitUntil("the refusal", () -> snackbar(main).equals(main.getString(R.string.error_incorrect_current_password)));
        changePassword(settings, "Secret1!", "Better2#");
        waitUntil("the change", () -> snackbar(main).equals(main.getString(R.string.success_password_changed)));
    }

    @Test
    public void uploadsThePickedProfilePicture() throws Exception {
        // query reads Gallery.picture when the pick result is resolved, so it must be set first; a
        // 4x4 RGB image written as PNG gives a real, decodable file.
        Gallery.picture = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        String user = newUser("omar@example.com", "8801812777002");
        MainActivity main = signIn(user, "Omar", "8801812777002");
        View settings = openSettings(main).getView();
        settings.findViewById(R.id.imageViewProfilePic).performClick();

        // Tapping the picture starts an ACTION_GET_CONTENT request for a result; receiveResult
        // then hands the chosen URI back to the activity as if the picker had answered.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A document is refused, and the settings stay usable.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/doc")));
        // Gallery.getType reports application/pdf for the path /doc, and that is what leads to the
        // not_an_image snackbar.
        waitUntil("the refusal", () -> snackbar(main).equals(main.getString(R.string.not_an_image)));
        assertTrue(settings.findViewById(R.id.layoutContent).isShown());

        settings.findViewById(R.id.imageViewProfilePic).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        waitUntil("the stored picture", () -> new AppPreferences(main).getProfilePic()
                .startsWith("http://203.0.113.10/uploads/user" + user + "_"));
    }

    @Test
    public void deletesANumberAndDeactivatesTheAccountAfterConfirming() throws Exception {
        // Lina has two numbers. Spinner position 1 holds her second number until it is deleted,
        // and after that it holds the add-number entry.
        String user = newUser("lina@example.com", "8801812777003", "8801812777004");
        MainActivity main = signIn(user, "Lina", "8801812777003", "8801812777004");
        SettingsFragment settings = openSettings(main);
        Spinner numbers = (Spinner) settings.getView().findViewById(R.id.spinnerNumbers);

        // Neither answer, nor picking "Add Number", asks about the first number on its own.
        numbers.setSelection(1);
        // Picking position 1 asks for confirmation before deleting; the negative button must leave
        // both numbers in place.
        waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal take effect before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        numbers.setSelection(1);
        // Here the test polls isShowing, not null: getLatestAlertDialog still returns the
        // cancelled dialog, so only isShowing tells a new prompt apart.
        waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the deletion, the stored numbers reduce to the first number alone.
        waitUntil("the deletion", () -> new AppPreferences(main).getPhoneNumber().equals("8801812777003"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With one number left, position 1 is now the add-number entry: it starts
        // AddNumberActivity and opens no dialog.
        numbers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddNumberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Confirming deactivation sends the app to SplashActivity and empties the stored numbers.
        settings.getView().findViewById(R.id.buttonDeactivateAccount).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), next(main).getClass().getName());
        assertTrue(new AppPreferences(main).getPhoneNumber().isEmpty());
    }

    /**
     * AccountFragment is reached from the drawer, and its menu icon opens the settings; current
     * waits until SettingsFragment fills the fragment holder.
     */
    SettingsFragment openSettings(MainActivity main) {
        openFromDrawer(main, R.id.textViewAccountInfo, AccountFragment.class);
        main.findViewById(R.id.imageViewMenuItem).performClick();
        return current(main, SettingsFragment.class);
    }

    /**
     * The confirmation field always gets the same value as the new password, so only the strength
     * check and the current-password check can reject an attempt.
     */
    static void changePassword(View settings, String current, String wanted) {
        ((EditText) settings.findViewById(R.id.editTextCurrentPassword)).setText(current);
        ((EditText) settings.findViewById(R.id.editTextNewPassword)).setText(wanted);
        ((EditText) settings.findViewById(R.id.editTextConfirmPassword)).setText(wanted);
        settings.findViewById(R.id.buttonPasswordChange).performClick();
    }

    /** Signs a user up (password Secret1!) with verified numbers on the operator's server, as the sign-up screens do. */
    static String newUser(String email, String... numbers) throws Exception {
        // The signup answer's user_id is read as a string; it is what signIn stores and what the
        // upload URL embeds.
        String user = post("user-signup", new JSONObject().put("name", email).put("email", email)
                .put("password", "Secret1!")).getString("user_id");
        // For each number, add-msisdn runs before validate-msisdn. The validation sends the code
        // that OperatorService.lastCode reports for that number after the add call.
        for (String number : numbers) {
            post("add-msisdn", new JSONObject().put("user_id", user).put("msisdn", number));
            post("validate-msisdn", new JSONObject().put("user_id", user).put("msisdn", number)
                    .put("auth_code", OperatorService.lastCode(number)));
        }
        return user;
    }

    /**
     * Each call uses a new OkHttpClient, posts the JSON body and asserts a 2xx status, with the
     * path as the failure message. The body is parsed as JSON, and try-with-resources closes the
     * response.
     */
    static JSONObject post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://203.0.113.10/api/v1/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(path, response.isSuccessful());
            return new JSONObject(response.body().string());
        }
    }

    /** The device's picture gallery: one picked picture (none: no path), or a document at /doc. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the test can set it for the provider instance Robolectric creates; when
         * it is null, query returns one row whose _data is null.
         */
        public static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Only the exact path /doc is a document; every other path, /1 included, is typed
         * image/png.
         */
        @Override public String getType(Uri uri) { return uri.getPath().equals("/doc") ? "application/pdf" : "image/png"; }
        /**
         * The URI, projection and selection are ignored: every query returns one row with a single
         * _data column.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {picture == null ? null : picture.getPath()});
            return cursor;
        }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
