/*
 * One reading of a device, filled by Gson from the annotated keys; all four values, including
 * value, stay strings, so any numeric use has to parse them.
 */
package com.welnonia.phantompower.model;

import com.google.gson.annotations.SerializedName;

public class DeviceParameter {

    @SerializedName("type")
    private String type;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("value")
    private String value;

    @SerializedName("units")
    private String units;

    /**
     * The key that Device.getTypeSpecificParameter compares against.
     */
    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValue() {
        return value;
    }

    public String getUnits() {
        return units;
    }
}
