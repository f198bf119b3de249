/*
 * Integer ids that UrlBuilder.buildUrl switches on to choose a path.
 */
package com.welnonia.phantompower.utility;

public class UrlCategory
{
    public static final int URL_FOR_DEVICE_DETAILS = 1;
    public static final int URL_FOR_DEVICE_LIST = 2;
    public static final int URL_FOR_LOGIN = 3;
}
