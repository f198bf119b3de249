/*
 * Assembles request URLs from a base address, a path picked by a UrlCategory id, slash-joined path
 * parameters and an optional query string. The base address comes from default shared preferences
 * under "baseUrl", falling back to the built-in constant. When authentication is requested, the
 * stored credentials that Util writes are added to the query. The query starts as a lone "?",
 * which is dropped at the end if nothing was appended to it.
 */
package com.welnonia.phantompower.utility;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class UrlBuilder {

    private Context mContext;

    /**
     * This is only a fallback; a stored "baseUrl" preference overrides it. It must end in "/"
     * because category paths are appended to it directly.
     */
    private static final String baseUrl = "http://api.example/PhantomPower/webapi/";

    private class UrlCategoryInternal {

        private static final String deviceDetailsUrl = "devices/";
        public static final String loginUrl = "user/";

    }

    /**
     * Build url.
     *
     * @param context             The current context.
     * @param urlFor              Url for specific category
     * @param authentication      Enable or Disable user authentication.
     * @param parametersInURL     The parameters.
     * @param additionalParameter Additional parameter to append with URL
     */
    public String buildUrl(Context context, int urlFor,
                           boolean authentication, List<String> parametersInURL,
                           List<String> additionalParameter) {
        String requestUrl;
        String specificUrl = "";
        String additionalUrl = "?";
        // This local variable shadows the static field, which serves only as the default value.
        String baseUrl = Util.getSharedPreferenceInstance(context).getString("baseUrl", UrlBuilder.baseUrl);
        if (parametersInURL.size() != 0) {
            specificUrl = convertParamToURLString(parametersInURL);
        }
        if (authentication) {
            String userName = Util.getSharedPreferenceInstance(context).getString("userName", "");
            String password = Util.getSharedPreferenceInstance(context).getString("password", "");
            String className = Util.getSharedPreferenceInstance(context).getString("className", "");
            // userName and password are percent-encoded with Uri.encode; className is appended as
            // stored.
            additionalUrl = additionalUrl + "user=" + Uri.encode(userName) + "&pass=" + Uri.encode(password) + "&classname=" + className;
        }
        // An empty but non-null list still goes through addAdditionalParametersToURL, whose final
        // deleteCharAt removes the lone "?" and leaves an empty suffix. With ["a=1","b=2"] and no
        // authentication, the suffix becomes "?a=1&b=2".
        if (additionalParameter != null) {
            if (authentication) {
                additionalUrl += "&";
            }
            additionalUrl = addAdditionalParametersToURL(additionalUrl, additionalParameter);
        }
        // Device list and device details share the devices/ path and differ only in path
        // parameters. An unknown id produces an empty URL plus any query, which Webservice then
        // fails to open.
        switch (urlFor) {
            case UrlCategory.URL_FOR_DEVICE_DETAILS:
                requestUrl = baseUrl + UrlCategoryInternal.deviceDetailsUrl + specificUrl;
                break;
            case UrlCategory.URL_FOR_LOGIN:
                requestUrl = baseUrl + UrlCategoryInternal.loginUrl + specificUrl;
                break;
            case UrlCategory.URL_FOR_DEVICE_LIST:
                requestUrl = baseUrl + UrlCategoryInternal.deviceDetailsUrl + specificUrl;
                break;
            default:
                requestUrl = "";
                break;
        }
        // A query that is still just "?" is dropped, so URLs without parameters end at the path.
        requestUrl += additionalUrl.equals("?") ? "" : additionalUrl;
        return requestUrl;
    }

    /**
     * @param additionalUrl       Initial url
     * @param additionalParameter List of strings that has to be appnded to intial url
     * @return Returns the Url
     */
    private String addAdditionalParametersToURL(String additionalUrl, List<String> additionalParameter) {
        StringBuilder url = new StringBuilder(additionalUrl);
        for (String s : additionalParameter) {
            url.append(s.trim()).append("&");
        }
        // Removes the trailing "&". For an empty list, it instead removes the last character of
        // the starting text.
        url.deleteCharAt(url.length() - 1);
        System.out.println(url.toString());
        return url.toString();
    }

    /**
     * @param parametersInURL List of strings that hs to be converted to a string sepatated by "/"
     * @return string separated by "/"
     */
    private String convertParamToURLString(List<String> parametersInURL) {
        StringBuilder url = new StringBuilder();
        for (String s : parametersInURL) {
            url.append(s.trim()).append("/");
        }
        // The caller only passes a non-empty list; an empty one would make deleteCharAt throw. For
        // example, ["x"," y "] becomes "x/y".
        url.deleteCharAt(url.length() - 1);
        System.out.println(url.toString());
        return url.toString();
    }
}
