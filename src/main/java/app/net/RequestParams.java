/*
 * Collects a request's query parameters and headers in two insertion-ordered maps. toString joins
 * only the parameters into a URL query, and the headers are kept apart for whatever sends the
 * request.
 */
package app.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request's query parameters (put) and headers (add). */
public class RequestParams {
    /**
     * LinkedHashMap keeps the order of first insertion, so a repeated key replaces its value but
     * keeps its original place in the query.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, String value) {
        headers.put(key, value);
    }

    /** The parameters as a URL query. */
    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Keys are written as they are and only values are encoded. For example, a="x y" then
            // b="1" gives a=x%20y&b=1, and no parameters give an empty string.
            query.append(query.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
        }
        return query.toString();
    }
}
