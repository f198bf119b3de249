/*
 * Shows an osmdroid map centred on a position passed in the starting intent, with one marker
 * titled by the device name. osmdroid's Configuration is loaded from the app's shared preferences
 * and given the package name as user agent before the layout is inflated, so the MapView built by
 * setContentView already sees both. onResume and onPause are passed on to the map.
 */
package com.welnonia.phantompower.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welnonia.phantompower.R;
import com.welnonia.phantompower.utility.Util;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MapsActivity extends AppCompatActivity {
    private static final double STREET_ZOOM = 17.0;
    private MapView map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration.getInstance().load(this, Util.getSharedPreferenceInstance(this));
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_maps);

        // A missing Latitude or Longitude extra reads as 0, so the map then centres on that axis
        // at 0.
        GeoPoint position = new GeoPoint(getIntent().getDoubleExtra("Latitude", 0),
                getIntent().getDoubleExtra("Longitude", 0));
        map = (MapView) findViewById(R.id.map);
        map.setMultiTouchControls(true);
        map.getController().setZoom(STREET_ZOOM);
        map.getController().setCenter(position);

        Marker marker = new Marker(map);
        marker.setPosition(position);
        // A missing DeviceName extra gives a null title.
        marker.setTitle(getIntent().getStringExtra("DeviceName"));
        map.getOverlays().add(marker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's lifecycle only through these forwarded calls.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }
}
