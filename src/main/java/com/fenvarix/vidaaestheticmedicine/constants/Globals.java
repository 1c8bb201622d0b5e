/*
 * Gathers the static state and small helpers that the app's screens share. The server URLs are
 * fixed when the class loads, from the spa.server system property, so that property must be set
 * before Globals is first used, as AppTest does in its static block. menu and staff2 start empty
 * until SpaHome replaces them. Every preference is kept in one private file keyed by name, and the
 * validators and dialog helpers keep no state of their own.
 */
package com.fenvarix.vidaaestheticmedicine.constants;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

import com.fenvarix.vidaaestheticmedicine.customviews.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings, server addresses, module lists and small helpers.
 */
public class Globals {
    public static final String SALON_NAME = "Example Spa";

    /**
     * Base address of the spa's web server, from the "spa.server" system property. The default is
     * the stand-in server (stubs/SpaServer.java) on this machine.
     */
    public static final String SERVER_URL = System.getProperty("spa.server", "http://localhost:8080/");
    public static final String SETTINGS_URL = SERVER_URL + "wsapp/settings/";
    public static final String MENU_URL = SERVER_URL + "wsmenu/menu_list/";
    public static final String STAFF_URL = SERVER_URL + "wsstaff/staff_list/";
    public static final String APPT_ADD_DYN = SERVER_URL + "wsappt/add_dyn/";
    public static final String IMAGE_UPLOAD = SERVER_URL + "uploads/";

    /**
     * Name of the single SharedPreferences file that loadPreferences and savePreferences share.
     */
    private static final String PREFS = "spa_prefs";

    /** Service and staff modules, filled by SpaHome from the server's settings. */
    public static List<ModuleModel> menu = new ArrayList<>();
    /**
     * SpaHome replaces the list object rather than filling it, so code holding the old list keeps
     * its old contents.
     */
    public static List<ModuleModel> staff2 = new ArrayList<>();
    public static int currentMenuId;
    public static boolean fromApptorMenu;
    public static boolean addDayToCal;

    public static boolean haveInternet(Context ctx) {
        // getActiveNetworkInfo returns null when there is no network, which counts as offline.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context ctx, String title, String message) {
        // A null listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static ProgressDialog showProgressDialog(Context ctx) {
        // The caller gets the dialog already showing and must dismiss it itself.
        ProgressDialog dialog = new CustomProgressDialog(ctx);
        dialog.setMessage("Loading..");
        dialog.show();
        return dialog;
    }

    /** At least ten digits, written as a phone number. */
    public static boolean isValidMobile(String phone) {
        // Both checks must pass: Patterns.PHONE must accept the shape, and stripping non-digits
        // must leave ten or more digits. "(555) 123-4567" keeps 5551234567, ten digits, and
        // passes; "55ab" has two digits and fails.
        return Patterns.PHONE.matcher(phone).matches() && phone.replaceAll("\\D", "").length() >= 10;
    }

    public static boolean emailValidate(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The saved value, or "" when the key was never saved. */
    public static String loadPreferences(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePreferences(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load straight after sees the new value.
        editor.putString(key, value).apply();
    }

    public static void log(Object from, String message) {
        // The tag is the caller's simple class name, such as SpaHome for messages from onSettings.
        Log.d(from.getClass().getSimpleName(), message);
    }

    public static void log(String message) {
        // Without a caller, SALON_NAME serves as the tag.
        Log.d(SALON_NAME, message);
    }
}
