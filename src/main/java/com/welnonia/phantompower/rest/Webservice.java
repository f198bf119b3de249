/*
 * Sends synchronous HTTP requests and returns each response body as a string. Each public method
 * clears the shared parameter lists, refills them, and calls getJSONString. That method builds the
 * URL through UrlBuilder, checks connectivity, and then downloads through downloadText and
 * openHttpConnection. Failures never throw to the caller; an ExceptionString message comes back in
 * place of the body, so callers must compare the result against those constants. All network I/O
 * runs on the calling thread, so Android requires these methods to be called off the main thread.
 */
package com.welnonia.phantompower.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.welnonia.phantompower.model.User;
import com.welnonia.phantompower.utility.ExceptionString;
import com.welnonia.phantompower.utility.UrlBuilder;
import com.welnonia.phantompower.utility.UrlCategory;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class Webservice {
    private static final String LOG_TAG = Webservice.class.getSimpleName();

    private static final String REQUEST_TYPE_GET = "GET";
    private static final String REQUEST_TYPE_POST = "POST";
    private static final String REQUEST_TYPE_PUT = "PUT";

    /**
     * Holds the latest result, either a response body or an ExceptionString message; getJSONString
     * and downloadText both overwrite it.
     */
    private String jsonString = null;
    /**
     * These lists are reused across calls rather than created per request. Each public method
     * clears both lists before filling them, so values from an earlier call never reach the next
     * URL.
     */
    private final List<String> parametersInURL = new ArrayList<>();
    private final List<String> additionalParameters = new ArrayList<>();

    /**
     * Used for the connectivity check and passed to UrlBuilder, which reads the base URL and
     * credentials from preferences.
     */
    private Context mContext;

    public Webservice(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Get data from server which is in JSON format.
     *
     * @param urlCategory         Category of URL.
     * @param authentication      Enable or disable user authentication
     * @param parametersInURL     parameters to build URL
     * @param additionalParameter Addtional parameter.
     * @param requestType         Get or Post request.
     * @param postData            String that is sent as post parameters
     * @return Return the data from server in JSON format.
     */
    private String getJSONString(int urlCategory, boolean authentication,
                                 List<String> parametersInURL, List<String> additionalParameter, String requestType, String postData) {
        String url;
        // The URL is built and logged before the connectivity check. When no network is active, no
        // request is made and NO_INTERNET_FOUND is returned instead.
        url = buildUrl(urlCategory, authentication, parametersInURL, additionalParameter);
        Log.d(LOG_TAG, "Url : " + url);
        if (haveNetworkConnection(mContext)) {
            jsonString = downloadText(url, requestType, postData);
        } else {
            jsonString = ExceptionString.NO_INTERNET_FOUND;
        }
        return jsonString;
    }

    /**
     * Build the Url with parameters.
     *
     * @param urlCategory         Category of URL.
     * @param authentication      Enable or disable user authentication.
     * @param parametersInURL     parameters to build URL
     * @param additionalParameter Addtional parameter.
     * @return Return the URL.
     */
    private String buildUrl(int urlCategory, boolean authentication,
                            List<String> parametersInURL, List<String> additionalParameter) {
        String requestUrl;
        UrlBuilder builder = new UrlBuilder();
        requestUrl = builder.buildUrl(mContext, urlCategory,
                authentication, parametersInURL,
                additionalParameter);
        return requestUrl;
    }

    /**
     * Check device is connected to network.
     *
     * @return Return true if there is currently an active network,
     * otherwise false.
     */
    private boolean haveNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // Only checks that Android reports an active network. An unreachable server still shows up
        // later as UNABLE_TO_CONNECT.
        return activeNetworkInfo != null;
    }

    /**
     * Opens an http connection to the specified URL and returns a stream.
     *
     * @param url         Url for http connection.
     * @param requestType Get or Post request.
     * @param postData    String that is sent as post parameters, null if it is a GET request.
     * @return Return the inputstream of connection.
     */
    private InputStream openHttpConnection(String url, String requestType, String postData) {
        // Returns null instead of throwing on every failure: a malformed URL (such as the empty
        // URL built for an unknown category), a non-HTTP scheme, a write or connect error, or any
        // status other than 200.
        InputStream in = null;
        int response;
        try {
            URL connectionUrl = new URL(url);
            URLConnection conn = connectionUrl.openConnection();
            // HttpsURLConnection extends HttpURLConnection, so https URLs also pass this check.
            if (!(conn instanceof HttpURLConnection))
                throw new Exception("Not an http connection");
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod(requestType);

            // Only PUT sends a body, encoded as UTF-8 JSON. postData must be non-null here, or
            // getBytes throws and the outer catch turns that into a null return.
            if (requestType.equals(REQUEST_TYPE_PUT)) {
                httpConn.setRequestProperty("Content-Type", "application/json");
                httpConn.setDoOutput(true);
                try {
                    DataOutputStream wr = new DataOutputStream(
                            httpConn.getOutputStream());
                    wr.write(postData.getBytes("UTF-8"));
                    wr.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing sends the write failure to the outer catch, which logs it and
                    // returns null.
                    throw e;
                }
            }
            httpConn.setConnectTimeout(10000);
            httpConn.connect();
            response = httpConn.getResponseCode();
            // Only exactly 200 is accepted. A 201, a 204 or any other code yields null, which
            // downloadText reports as UNABLE_TO_CONNECT.
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            } else {
                Log.d("Networking ", "response code is " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Download JSON string.
     *
     * @param url         Url for fetching data.
     * @param requestType Get or Post request.
     * @param postData    String that is sent as post parameters, null if it is a GET request.
     * @return Return the String in JSON format .
     */
    private String downloadText(String url, String requestType, String postData) {
        // Characters read per chunk.
        final int BUFFER_SIZE = 2000;
        InputStream in;
        String str = "";
        try {
            in = openHttpConnection(url, requestType, postData);
            if (in == null)
                return ExceptionString.UNABLE_TO_CONNECT;
        } catch (Exception e) {
            Log.d("Networking", e.getLocalizedMessage());
            return ExceptionString.UNABLE_TO_CONNECT;
        }
        // No charset is passed, so the body is decoded with the platform default charset.
        InputStreamReader isr = new InputStreamReader(in);
        int charRead;
        char[] inputBuffer = new char[BUFFER_SIZE];
        try {
            // read returns -1 at end of stream, which ends the loop. For example, a 4500-character
            // body may arrive as 2000, 2000 and 500 characters, although any single read can
            // return fewer.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                str += readString;
                inputBuffer = new char[BUFFER_SIZE];
            }
        } catch (Exception e) {
            Log.d("Networking", e.getLocalizedMessage());
            // A failure mid-read discards the partial body and returns the connection error
            // instead.
            return ExceptionString.UNABLE_TO_CONNECT;
        } finally {
            try {
                // Closing the reader also closes the connection's input stream.
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jsonString = str;
        return str;
    }

    /**
     * Trust every server - don't check for any certificate
     */
    private static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[]{};
            }

            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
        }};
        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed MAC address becomes the only path segment. For example, "AA:BB" gives baseUrl +
     * "devices/AA:BB". It is not percent-encoded.
     */
    public String getDeviceDetails(String macAddress) {
        parametersInURL.clear();
        parametersInURL.add(macAddress);
        additionalParameters.clear();
        return getJSONString(UrlCategory.URL_FOR_DEVICE_DETAILS, false,
                parametersInURL, additionalParameters, REQUEST_TYPE_GET, null);
    }

    /**
     * With both lists empty, the URL is the bare devices/ path that getDeviceDetails extends, with
     * no segment and no query.
     */
    public String getDevices() {
        parametersInURL.clear();
        additionalParameters.clear();
        return getJSONString(UrlCategory.URL_FOR_DEVICE_LIST, false,
                parametersInURL, additionalParameters, REQUEST_TYPE_GET, null);
    }

    /**
     * The User is serialized with Gson and sent as the PUT body to the user/ path; no parameters
     * are added to the URL.
     */
    public String login(User user) {
        parametersInURL.clear();
        additionalParameters.clear();
        String json = new Gson().toJson(user);
        return getJSONString(UrlCategory.URL_FOR_LOGIN, false,
                parametersInURL, additionalParameters, REQUEST_TYPE_PUT, json);
    }
}
