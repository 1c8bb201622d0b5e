/*
 * Lists the service providers the server returns for the module id in the launching intent,
 * optionally filtered by a service, and returns the tapped name to the caller. onCreate sends the
 * request, showStaff fills names and sets the adapter when the answer comes, and onListItemClick
 * reads names by position. names is the one piece of state that the answer and the taps share.
 */
package com.fenvarix.vidaaestheticmedicine;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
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
 * The service providers of one staff module ("module_id"), only those who offer "service_name"
 * when it is given. A tap returns the provider's "name".
 */
public class Staff2List extends ListActivity {
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String service = getIntent().getStringExtra("service_name");
        // Example: module_id 7 with service "Hair Cut" gives STAFF_URL + "7/?service=Hair%20Cut",
        // and without a service the URL ends at "7/". A missing module_id becomes 0.
        new VolleyRequester(this).sendJsonObjectRequest(
                Globals.STAFF_URL + getIntent().getIntExtra("module_id", 0) + "/"
                        + (service == null ? "" : "?service=" + Uri.encode(service)),
                new HashMap<String, String>(), this::showStaff);
    }

    private void showStaff(String response) {
        try {
            // A parse error partway through keeps the names read so far.
            JSONArray staff = new JSONObject(response).getJSONArray("staff");
            for (int i = 0; i < staff.length(); i++) {
                names.add(staff.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            Globals.log(this, "bad staff: " + e);
        }
        // The adapter is set even after an error, so the list shows whatever was read or stays
        // empty.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // position indexes names directly because the adapter shows that same list in the same
        // order.
        setResult(RESULT_OK, new Intent().putExtra("name", names.get(position)));
        finish();
    }
}
