/*
 * Wraps the JSON "adsData" array, which Gson parses into DeviceDetails objects. toString
 * concatenates the array itself, which prints its type and hash rather than its elements.
 */
package com.welnonia.phantompower.model;

import com.google.gson.annotations.SerializedName;

public class DeviceDetailsArray {
    @SerializedName("adsData")
    private DeviceDetails[] deviceDetails;

    public DeviceDetails[] getAdsData() {
        return deviceDetails;
    }

    public void setAdsData(DeviceDetails[] deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    @Override
    public String toString() {
        return "ClassPojo [adsData = " + deviceDetails + "]";
    }
}
