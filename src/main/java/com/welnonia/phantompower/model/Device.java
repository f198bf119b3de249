/*
 * Holds one device as Gson reads it from JSON by the annotated keys, with its readings as a list
 * of DeviceParameter. getTypeSpecificParameter picks out the readings of one type for the screens
 * that show a single type.
 */
package com.welnonia.phantompower.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Device {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("parameters")
    private List<DeviceParameter> parameters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<DeviceParameter> getParameters() {
        return parameters;
    }

    /**
     * The parameters of the given type, in their order.
     */
    public List<DeviceParameter> getTypeSpecificParameter(String type) {
        // Matching is exact and case-sensitive: for readings typed Voltage, Current, Voltage, the
        // type "Voltage" gives the first and third. No match gives an empty list, never null; type
        // itself must not be null.
        List<DeviceParameter> list = new ArrayList<>();
        for (DeviceParameter dp : parameters) {
            if (type.equals(dp.getType())) {
                list.add(dp);
            }
        }
        return list;
    }
}
