/*
 * Shows the user's devices in a spinner and opens the detail screen for the chosen one. On
 * creation it wires the submit button and starts a background task that asks the web service for
 * the device list and parses the JSON into Device objects. When the task finishes, it builds the
 * spinner adapter on the UI thread from the same list the button later reads. The device's id goes
 * to DeviceDetailActivity under the "deviceId" extra.
 */
package com.welnonia.phantompower;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.welnonia.phantompower.activity.DeviceDetailActivity;
import com.welnonia.phantompower.adapter.SpinnerDeviceAdapter;
import com.welnonia.phantompower.model.Device;
import com.welnonia.phantompower.rest.Webservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LandingActivity extends AppCompatActivity {

    private static final String LOG_TAG = "LandingActivity";
    /**
     * Stays null until the fetch task has finished and bound the adapter, so the click handler
     * must check it.
     */
    Spinner sItems;
    List<Device> list;
    SpinnerDeviceAdapter adapter;
    private Context mContext;
    /**
     * Starts empty and is replaced as a whole by the background task. The adapter and the click
     * handler both index into whichever list is current.
     */
    List<Device> spinnerArray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_landing);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        Button go = (Button) findViewById(R.id.btn_submit);
        if (go != null) {
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps that come before the spinner exists or while nothing is
                    // selected.
                    if (sItems == null || sItems.getSelectedItemPosition() < 0) return;
                    Intent intent = new Intent(LandingActivity.this, DeviceDetailActivity.class);
                    // The spinner position is a direct index into spinnerArray because the adapter
                    // was built from this same list.
                    intent.putExtra("deviceId",spinnerArray.get(sItems.getSelectedItemPosition()).getId());
                    startActivity(intent);
                }
            });
        }

        FetchDataTask task = new FetchDataTask();
        task.execute();
    }

    private class FetchDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground has returned. If the service reported an
            // error, spinnerArray is still the initial empty list and the spinner shows no
            // entries.
            adapter = new SpinnerDeviceAdapter(mContext, spinnerArray);
            sItems = (Spinner) findViewById(R.id.spinner_devices);
            sItems.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Webservice web = new Webservice(mContext);
            String json = web.getDevices();
            Log.d(LOG_TAG, "Json : " + json);
            // The web service reports failure as text starting with "Error" rather than as JSON,
            // so parsing is skipped in that case.
            if (json.startsWith("Error")) return null;
            // The response is expected to be a JSON array of devices.
            Device[] deviceList = new Gson().fromJson(json, Device[].class);
            spinnerArray = new ArrayList<Device>(Arrays.asList(deviceList));

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
