package com.fenvarix.vidaaestheticmedicine.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvarix.vidaaestheticmedicine.constants.Globals;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends JSON object requests through one Volley queue. The answer reaches the listener as text,
 * on the main thread.
 */
public class VolleyRequester {
    public interface ResponseListener {
        void onResponse(String response);
    }

    private static RequestQueue queue;
    private final Context context;

    public VolleyRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A GET without params; with params they are posted as a JSON object. */
    public void sendJsonObjectRequest(String url, Map<String, String> params, final ResponseListener listener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(new JsonObjectRequest(url, params.isEmpty() ? null : new JSONObject(params),
                response -> listener.onResponse(response.toString()),
                error -> Globals.log(this, "request failed: " + url + " " + error)));
    }
}
