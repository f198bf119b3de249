/*
 * Static helpers for connectivity checks and for the default shared preferences that store the
 * running mode and the user's credentials. Each setter writes one key through a fresh editor and
 * commits synchronously; getters return a default when the key is absent. The "userName" and
 * "password" keys are the same ones UrlBuilder reads when building authenticated URLs.
 */
package com.welnonia.phantompower.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
    private static final String LOG_TAG = Util.class.getSimpleName();

    /**
     * Fixed value of username and password for offline mode
     */
    public static final String OFFLINE_MODE_USERNAME = "user1";
    public static final String OFFLINE_MODE_PASSWORD = "user1";

    /**
     * Running mode of application
     */
    public static final int RUN_IN_OFFLINE_MODE = 0;
    public static final int RUN_IN_ONLINE_MODE = 1;


    /**
     * check for active internet connection
     */
    public static boolean hasActiveInternetConnection(Context context) {
        // The cheap check for an active network runs first, so no request is attempted without
        // one.
        if (isNetworkAvailable(context)) {
            try {
                // Blocking network I/O on the calling thread with a seven-second connect timeout,
                // so Android requires calling this off the main thread. Only a 200 response
                // returns true; any exception yields false.
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(7000);
                urlc.connect();
                int responseCode = urlc.getResponseCode();
                urlc.disconnect();
                return (responseCode == 200);
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Error checking internet connection", ex);
            }
        } else {
            Log.d(LOG_TAG, "No network available!");
        }
        return false;
    }

    /**
     * determines if network is available or not
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Same test as Webservice.haveNetworkConnection: a network is reported, but reachability
        // is not checked.
        return activeNetworkInfo != null;
    }


    /**
     * Every call returns a new editor, so changes must be chained and committed on the returned
     * object.
     */
    public static SharedPreferences.Editor getSharedPreferenceEditor(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.edit();
    }

    public static SharedPreferences getSharedPreferenceInstance(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Methods for offline mode
     */
    public static void setRunningMode(Context context, int runningMode) {
        // commit writes to storage synchronously before returning; its boolean result is not
        // checked.
        Util.getSharedPreferenceEditor(context).putInt("RunningMode", runningMode).commit();
    }

    public static int getRunningMode(Context context) {
        // When no mode has been stored, the app is treated as running offline.
        return Util.getSharedPreferenceInstance(context).getInt("RunningMode", Util.RUN_IN_OFFLINE_MODE);
    }

    /**
     * Methods for storing user name
     */
    public static void setUserName(Context context, String userName) {
        Util.getSharedPreferenceEditor(context).putString("userName", userName).commit();
    }

    public static String getUserName(Context context) {
        return Util.getSharedPreferenceInstance(context).getString("userName", "");
    }

    /**
     * Methods for storing password
     */
    public static void setPassword(Context context, String password) {
        Util.getSharedPreferenceEditor(context).putString("password", password).commit();
    }

    public static String getPassword(Context context) {
        return Util.getSharedPreferenceInstance(context).getString("password", "");
    }
}
