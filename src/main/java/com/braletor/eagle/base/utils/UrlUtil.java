/*
 * Parses router urls with plain index searches and no decoding. It extracts the scheme, the path
 * between "://" and the query or fragment, the file extension, and the query pairs, which
 * getParams copies into a Bundle.
 */
package com.braletor.eagle.base.utils;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits router urls (protocol://path?key=value&...) into their parts.
 */
public class UrlUtil {

    private static final String SEPARATOR = "://";

    /**
     * The scheme before "://", or "" when the url has none.
     */
    public static String getProtocol(String url) {
        int index = url.indexOf(SEPARATOR);
        // Index 0 counts as no scheme: "://a" gives "".
        return index > 0 ? url.substring(0, index) : "";
    }

    /**
     * What follows "://", without the query: "eagle:///a/b?x=1" gives "/a/b", "https://" gives "".
     */
    public static String getPath(String url) {
        int index = url.indexOf(SEPARATOR);
        // Without "://" the whole url is the path: "a/b#top" gives "a/b".
        return withoutQuery(index >= 0 ? url.substring(index + SEPARATOR.length()) : url);
    }

    /**
     * The bundle (made when null) with every query parameter of the url added as a string.
     */
    public static Bundle getParams(Bundle bundle, String url) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        for (Map.Entry<String, String> param : anlysisUrl(url).entrySet()) {
            // A url value replaces any value the bundle already had for that key. Values stay as
            // written, with percent escapes kept.
            bundle.putString(param.getKey(), param.getValue());
        }
        return bundle;
    }

    /**
     * The extension of the url's last path segment ("html" for ".../index.html?x=1"), "" when none.
     */
    public static String getUrlExtensionName(String url) {
        String path = withoutQuery(url);
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }

    /**
     * The query parameters of the url, in their order; a key without "=" maps to "".
     */
    public static Map<String, String> anlysisUrl(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            // The fragment is cut off: "?a=1#top" gives a=1.
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                // Pairs split at the first "=": "x=a=b" maps x to "a=b". A repeated key keeps its
                // first position but takes the last value.
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            } else if (!pair.isEmpty()) {
                // Empty pairs from "&&" or a trailing "&" are skipped.
                params.put(pair, "");
            }
        }
        return params;
    }

    private static String withoutQuery(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // Whichever of the query or fragment comes first ends the url: "p#f?x" gives "p".
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }
}
