/*
 * Lists the services the server returns for a menu module and hands the tapped one back to the
 * caller. onCreate requests MENU_URL plus the module id. showServices keeps the raw services array
 * and shows each entry's name, and onListItemClick reads the same array at the tapped position.
 * List rows and array entries must therefore stay in the same order.
 */
package com.fenvarix.vidaaestheticmedicine.modules;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.vidaaestheticmedicine.constants.Globals;
import com.fenvarix.vidaaestheticmedicine.network.VolleyRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The services of one menu module ("module_id"), listed under "title". A tap returns the service
 * as "requested_service", its category as "requested_service_cat" and its "menu_id".
 */
public class Menu extends ListActivity {
    /**
     * Starts as an empty array, not null, until the server's answer replaces it.
     */
    private JSONArray services = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Example: module_id 3 gives MENU_URL + "3/", and a missing extra gives "0/".
        new VolleyRequester(this).sendJsonObjectRequest(
                Globals.MENU_URL + getIntent().getIntExtra("module_id", 0) + "/",
                new HashMap<String, String>(), this::showServices);
    }

    private void showServices(String response) {
        List<String> names = new ArrayList<>();
        try {
            // The array is stored before names are read, so if an entry has no name, the rows stop
            // there while services still holds every entry; the rows shown still match the first
            // entries.
            services = new JSONObject(response).getJSONArray("services");
            for (int i = 0; i < services.length(); i++) {
                names.add(services.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            Globals.log(this, "bad services: " + e);
        }
        // The adapter is set even after an error, so the screen shows the rows read so far or an
        // empty list.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // optString gives "" for a missing category or menu_id instead of throwing, and a numeric
        // menu_id is passed on as text.
        JSONObject service = services.optJSONObject(position);
        setResult(RESULT_OK, new Intent()
                .putExtra("requested_service", service.optString("name"))
                .putExtra("requested_service_cat", service.optString("category"))
                .putExtra("menu_id", service.optString("menu_id")));
        finish();
    }
}
