/*
 * Opens DeviceDetailActivity for a device id given as an intent extra, lets its refresh run
 * against the harness's server, and checks what it shows and what it starts. The first test
 * follows the parameter-type grid into ParameterDetailActivity, then runs RefreshDataService by
 * hand and listens for its local broadcast. The second taps the location button before and after
 * the device arrives and checks the map that the resulting intent opens.
 */
package com.welnonia.phantompower.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnonia.phantompower.AppHarness;
import com.welnonia.phantompower.R;
import com.welnonia.phantompower.RefreshDataService;
import com.welnonia.phantompower.model.DeviceParameter;
import com.welnonia.phantompower.utility.Util;

import org.junit.After;
import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceDetailActivityTest extends AppHarness {
    /**
     * Kept so closeDetail can destroy the activity after each test, running its onDestroy.
     */
    private ActivityController<DeviceDetailActivity> controller;

    private DeviceDetailActivity openDetail(String deviceId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class);
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(DeviceDetailActivity.class, intent.putExtra("deviceId", deviceId)).setup();
        return controller.get();
    }

    @After
    public void closeDetail() {
        controller.destroy();
    }

    @Test
    public void refreshShowsDeviceAndItsTypesAndResendsTheOpenType() throws Exception {
        DeviceDetailActivity detail = openDetail("00-1A-7D-DA-71-01");
        // Lets the first refresh finish and fill the screen.
        settle();
        assertEquals("Harbour Generator", detail.getSupportActionBar().getTitle());
        assertEquals("Harbour Generator", ((TextView) detail.findViewById(R.id.txt_device_name)).getText().toString());
        GridView grid = (GridView) detail.findViewById(R.id.grid_types);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            types.add((String) grid.getItemAtPosition(i));
        }
        // The grid's items are the type names, in the order the grid shows them.
        assertEquals(Arrays.asList("Voltage", "Current", "Frequency", "Temperature", "RPM"), types);
        ImageView icon = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_parameter_type_icon);
        // getCreatedFromResId tells which drawable was loaded, here the Voltage cell's icon.
        assertEquals(R.drawable.voltage, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A tap on position 0, the Voltage cell; view and id are not needed.
        grid.performItemClick(null, 0, 0);
        Intent parameters = settle();
        assertEquals(ParameterDetailActivity.class.getName(), parameters.getComponent().getClassName());
        // The extra is a JSON array of DeviceParameter, here the device's two voltage readings.
        DeviceParameter[] voltages = new Gson().fromJson(parameters.getStringExtra("parameters"), DeviceParameter[].class);
        assertEquals(2, voltages.length);
        assertEquals("Voltage Phase2", voltages[1].getDisplayName());

        // Collects the DATA extra of every UPDATE_PARAMETER_DETAIL broadcast.
        final List<String> resent = new ArrayList<>();
        LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resent.add(intent.getStringExtra("DATA"));
            }
        }, new IntentFilter("UPDATE_PARAMETER_DETAIL"));
        // Started by hand; settle then runs it, since Robolectric does not.
        detail.startService(new Intent(detail, RefreshDataService.class).putExtra("id", "00-1A-7D-DA-71-01"));
        settle();
        assertEquals(1, resent.size());
        // Exactly one broadcast, carrying the same JSON that opened the parameter screen: the
        // service resends the readings of the type last opened, unchanged here because the server
        // returns the same values.
        assertEquals(parameters.getStringExtra("parameters"), resent.get(0));

        // A refresh that can't reach the server keeps what the screen shows.
        Util.getSharedPreferenceEditor(detail).putString("baseUrl", "http://localhost:1/").commit();
        // A second run, now with an address that cannot be reached.
        detail.startService(new Intent(detail, RefreshDataService.class).putExtra("id", "00-1A-7D-DA-71-01"));
        settle();
        // The name still shown proves the failed refresh did not clear the screen.
        assertEquals("Harbour Generator", ((TextView) detail.findViewById(R.id.txt_device_name)).getText().toString());
    }

    @Test
    public void locationButtonOpensMapOnTheDevice() throws Exception {
        DeviceDetailActivity detail = openDetail("00-1A-7D-DA-71-02");
        // A tap before the first refresh has brought the device does nothing.
        detail.findViewById(R.id.btn_show_location).performClick();
        // The first settle also lets the refresh finish, so the next tap has the device.
        assertNull(settle());
        detail.findViewById(R.id.btn_show_location).performClick();
        Intent intent = settle();
        // Built from the exact intent, so its Latitude, Longitude and DeviceName extras are as the
        // detail screen sent them.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        MapView map = (MapView) maps.findViewById(R.id.map);
        // The centre is checked loosely and the marker, which keeps the GeoPoint it was given,
        // closely.
        assertEquals(48.8566, map.getMapCenter().getLatitude(), 1e-2);
        assertEquals(2.3522, map.getMapCenter().getLongitude(), 1e-2);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals("Hospital Standby", marker.getTitle());
        assertEquals(48.8566, marker.getPosition().getLatitude(), 1e-9);
        // Street zoom is 17, so any level at or above 15 passes.
        assertTrue(map.getZoomLevelDouble() >= 15);
    }
}
