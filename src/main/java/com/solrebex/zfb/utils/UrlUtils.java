/*
 * Builds addresses and request parameters from the server setting and the stored sign-in. url
 * swaps only the scheme and authority of a fixed address and keeps its path, query and fragment.
 * getRequestParams reads the token from Utils on every call, so a new sign-in applies to the next
 * request.
 */
package com.solrebex.zfb.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The server address setting and the parameters every form request starts from.
 */
public class UrlUtils {

    /**
     * The Java system property naming the server, e.g. http://127.0.0.1:18080. When it is set,
     * every fixed address in the app goes to that server instead.
     */
    public static final String SERVER_PROPERTY = "jinhun.server";

    /**
     * The fixed address with its scheme://host[:port] replaced by the jinhun.server setting, or
     * unchanged when the setting is absent.
     */
    public static String url(String fixedAddress) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || fixedAddress == null) {
            return fixedAddress;
        }
        int hostStart = fixedAddress.indexOf("://");
        // An address without "://" has no host to replace and is returned as it is.
        if (hostStart < 0) {
            return fixedAddress;
        }
        hostStart += 3;
        int hostEnd = fixedAddress.length();
        for (int i = hostStart; i < fixedAddress.length(); i++) {
            char c = fixedAddress.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                hostEnd = i;
                break;
            }
        }
        // Trailing slashes of the setting are dropped, so joining it with a path that starts with
        // / gives no double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + fixedAddress.substring(hostEnd);
    }

    /**
     * A new map for one request. When someone is signed in it holds "userid" and "token", both the
     * login token; it never holds a null.
     */
    public static Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        String token = Utils.getToken();
        if (!token.isEmpty()) {
            params.put("userid", token);
            params.put("token", token);
        }
        return params;
    }
}
