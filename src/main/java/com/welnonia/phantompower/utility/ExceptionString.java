/*
 * Messages returned in place of a response body. getErrorString strips their shared
 * seven-character "Error :" prefix.
 */
package com.welnonia.phantompower.utility;

public class ExceptionString {
    public static final String NO_INTERNET_FOUND = "Error :Unable to connect to internet. Please check network settings";
    public static final String UNABLE_TO_CONNECT = "Error :Unable to connect to server. Please try again later";

    public static String getErrorString(String jsonString) {
        // Strings shorter than seven characters throw StringIndexOutOfBoundsException.
        return jsonString.substring(7);
    }
}
