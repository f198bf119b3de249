/*
 * Holds one set of device readings as Gson builds it from JSON, with each short key named in
 * @SerializedName filling the field below it. Every value is kept as a String, so numbers arrive
 * unparsed, and a key absent from the JSON leaves its field null. The getters and setters only
 * read and write the fields, with no conversion or checks.
 */
package com.welnonia.phantompower.model;

import com.google.gson.annotations.SerializedName;

public class DeviceDetails {

    /**
     * Gson matches keys by the annotation string, not the field name, so renaming a field is
     * harmless but changing an annotation string breaks the mapping.
     */
    @SerializedName("mp")
    private String mainsPower;

    @SerializedName("freq")
    private String frequency;

    /**
     * The per-phase fields are declared out of order (cp2, cp1, cp3 and vp1, vp3, vp2); Gson
     * matches by name, so declaration order has no effect on parsing.
     */
    @SerializedName("cp2")
    private String currentPhase2;

    @SerializedName("cp1")
    private String currentPhase1;

    @SerializedName("ge")
    private String generatorEnergy;

    @SerializedName("cp3")
    private String currentPhase3;

    @SerializedName("wt")
    private String waterTemperature;

    @SerializedName("grpm")
    private String engineRPM;

    @SerializedName("vp1")
    private String voltagePhase1;

    @SerializedName("fl")
    private String fuelLevel;

    @SerializedName("gpft")
    private String generatorPowerFactor;

    @SerializedName("oilp")
    private String oilPressure;

    @SerializedName("vp3")
    private String voltagePhase3;

    @SerializedName("vp2")
    private String voltagePhase2;

    public String getMainsPower() {
        return mainsPower;
    }

    public void setMainsPower(String mainsPower) {
        this.mainsPower = mainsPower;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCurrentPhase2() {
        return currentPhase2;
    }

    public void setCurrentPhase2(String currentPhase2) {
        this.currentPhase2 = currentPhase2;
    }

    public String getCurrentPhase1() {
        return currentPhase1;
    }

    public void setCurrentPhase1(String currentPhase1) {
        this.currentPhase1 = currentPhase1;
    }

    public String getGeneratorEnergy() {
        return generatorEnergy;
    }

    public void setGeneratorEnergy(String generatorEnergy) {
        this.generatorEnergy = generatorEnergy;
    }

    public String getCurrentPhase3() {
        return currentPhase3;
    }

    public void setCurrentPhase3(String currentPhase3) {
        this.currentPhase3 = currentPhase3;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public String getEngineRPM() {
        return engineRPM;
    }

    public void setEngineRPM(String engineRPM) {
        this.engineRPM = engineRPM;
    }

    public String getVoltagePhase1() {
        return voltagePhase1;
    }

    public void setVoltagePhase1(String voltagePhase1) {
        this.voltagePhase1 = voltagePhase1;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public String getGeneratorPowerFactor() {
        return generatorPowerFactor;
    }

    public void setGeneratorPowerFactor(String generatorPowerFactor) {
        this.generatorPowerFactor = generatorPowerFactor;
    }

    public String getOilPressure() {
        return oilPressure;
    }

    public void setOilPressure(String oilPressure) {
        this.oilPressure = oilPressure;
    }

    public String getVoltagePhase3() {
        return voltagePhase3;
    }

    public void setVoltagePhase3(String voltagePhase3) {
        this.voltagePhase3 = voltagePhase3;
    }

    public String getVoltagePhase2() {
        return voltagePhase2;
    }

    /**
     * Gson fills these fields directly by reflection, so the setters are not used during parsing;
     * calling one overwrites the parsed value.
     */
    public void setVoltagePhase2(String voltagePhase2) {
        this.voltagePhase2 = voltagePhase2;
    }
}
