/*
 * Starts the app by fetching the server's settings object through VolleyRequester, and the answer
 * arrives later in onSettings. onSettings saves three string keys to preferences and rebuilds
 * Globals.menu and Globals.staff2 from the menu and staff arrays. It then opens Reservation and
 * finishes itself. If any key is missing or malformed, nothing is started and this screen stays
 * open.
 */
package com.fenvarix.vidaaestheticmedicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvarix.vidaaestheticmedicine.constants.Globals;
import com.fenvarix.vidaaestheticmedicine.constants.ModuleModel;
import com.fenvarix.vidaaestheticmedicine.network.VolleyRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: loads the spa's settings and module lists from the server, keeps them, then opens
 * a new appointment request.
 */
public class SpaHome extends Activity {
    public static int datePicker = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty map makes VolleyRequester send a GET.
        new VolleyRequester(this).sendJsonObjectRequest(Globals.SETTINGS_URL, new HashMap<String, String>(),
                this::onSettings);
    }

    private void onSettings(String response) {
        try {
            JSONObject settings = new JSONObject(response);
            // Each key is saved before the next is read, so a missing key stops the loop with the
            // earlier keys already stored.
            for (String key : new String[]{"hours", "block_days", "apptid"}) {
                Globals.savePreferences(this, key, settings.getString(key));
            }
            Globals.menu = modules(settings.getJSONArray("menu"));
            // staff is parsed after menu, so a bad staff array leaves the new menu list in place
            // but no new staff list.
            Globals.staff2 = modules(settings.getJSONArray("staff"));
        } catch (JSONException e) {
            Globals.log(this, "bad settings: " + e);
            return;
        }
        // Finishing removes this screen from the task, so Back from the form does not return to
        // it.
        startActivity(new Intent(this, Reservation.class));
        finish();
    }

    /**
     * Each element needs a string module_name and an int module_id; getInt also accepts a numeric
     * string such as "12". One bad element throws and discards the whole list.
     */
    private static List<ModuleModel> modules(JSONArray array) throws JSONException {
        List<ModuleModel> modules = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ModuleModel module = new ModuleModel();
            module.setModule_name(array.getJSONObject(i).getString("module_name"));
            module.setModule_id(array.getJSONObject(i).getInt("module_id"));
            modules.add(module);
        }
        return modules;
    }
}
