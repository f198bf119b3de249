/*
 * Carries one reading for a gauge card, with every value, limits included, kept as a string and
 * set only through the constructor. The card shows value, units and maxValue, as CardAdapterTest
 * checks when "1500" and "10000" become the gauge's speed and maximum.
 */
package com.welnonia.phantompower.model;

public class GaugeParameter {

    private String parameterName;
    private String value;
    private String units;
    private String minValue;
    private String maxValue;

    public GaugeParameter(String parameterName, String value, String units, String minValue, String maxValue) {
        this.parameterName = parameterName;
        this.value = value;
        this.units = units;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getValue() {
        return value;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Must parse as a number for the gauge maximum, e.g. "10000".
     */
    public String getMaxValue() {
        return maxValue;
    }
}
