package com.welnonia.phantompower.rest;

import com.welnonia.phantompower.model.DeviceDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("movie/{id}")
    Call<DeviceDetails> getDeviceDetails(@Query("data") String id);
}
