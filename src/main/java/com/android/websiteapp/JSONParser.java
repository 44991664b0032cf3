/*
 * Builds a query string from the name/value pairs, appends it to the URL, opens an HTTP connection
 * with the given request method, reads the whole reply as UTF-8 text and parses it as one JSON
 * object.
 */
package com.android.websiteapp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

    /** Sends params URL-encoded in the query string; returns the reply. Failures reach the caller. */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (NameValuePair p : params) {
            // The '&' goes only between pairs, so [(a,1),(b,2)] gives "a=1&b=2" with no leading
            // separator.
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        // The '?' is appended even when params is empty, so an empty list yields a URL ending in a
        // bare "?".
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        // The method only sets the request verb; the params always travel in the query string and
        // nothing is written to a request body.
        conn.setRequestMethod(method);
        StringBuilder reply = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            // readLine strips line endings, so each line gets '\n' back to keep a reply spread
            // over several lines parseable.
            for (String line; (line = in.readLine()) != null; ) reply.append(line).append('\n');
        }
        return new JSONObject(reply.toString());
    }
}
