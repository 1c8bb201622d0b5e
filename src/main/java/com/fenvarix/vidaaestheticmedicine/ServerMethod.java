/*
 * Sends appointment changes to the server as blocking, form-encoded HTTP POSTs. addEditAppt and
 * cancelAppt both hand straight to post, so they differ only in the url and pairs their callers
 * pass. post builds the body, writes it, reads the whole answer as text and turns any I/O failure
 * into an empty string. getUdid reads ANDROID_ID through the context held in Reservation.ctx.
 */
package com.fenvarix.vidaaestheticmedicine;

import android.provider.Settings;
import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Calls to the spa's appointment service. Each call blocks, so it runs off the main thread. */
public class ServerMethod {

    public String addEditAppt(String url, List<NameValuePair> pairs) {
        return post(url, pairs);
    }

    public String cancelAppt(String url, List<NameValuePair> pairs) {
        return post(url, pairs);
    }

    /** Android's id for this device and app signing key. */
    public static String getUdid() {
        return Settings.Secure.getString(Reservation.ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Posts the pairs form-encoded and returns the answer's text, or "" when the call fails. */
    private String post(String url, List<NameValuePair> pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : pairs) {
                // The ampersand goes only between pairs, so [(a,1),(b,2)] becomes a=1&b=2 with
                // nothing leading or trailing.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are URL-encoded as UTF-8, so a space becomes + and an & inside
                // a value becomes %26. A null value is sent as an empty one, giving name=.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput turns the request into a POST that carries the body written below.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream finishes the body before the answer is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here for an error status such as 404 or 500, so
            // those also end in the catch and return "".
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServerMethod", "POST " + url + " failed", e);
            // Callers get "" for every failure, so they must treat an empty answer as an error.
            return "";
        }
    }
}
