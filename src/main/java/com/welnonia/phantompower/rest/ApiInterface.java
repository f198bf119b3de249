/*
 * Declares a Retrofit GET call that puts the id into the devices path and returns DeviceDetails.
 */
package com.welnonia.phantompower.rest;

import com.welnonia.phantompower.model.DeviceDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {
    @GET("devices/{id}")
    Call<DeviceDetails> getDeviceDetails(@Path("id") String id);
}
