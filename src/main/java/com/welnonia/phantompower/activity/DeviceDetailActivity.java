/*
 * Shows one device's details and keeps them current while the screen is alive. A fixed-rate timer
 * starts RefreshDataService once a minute with the device id. The service broadcasts the raw JSON
 * back, and handleMessage parses it into d and rebuilds the UI. The UI groups the device's
 * parameters by type into a grid, and tapping a type opens ParameterDetailActivity with that
 * type's parameters as JSON. While that child screen is in front, each refresh is forwarded to it
 * through an UPDATE_PARAMETER_DETAIL broadcast. Coming back here clears the tapped position, which
 * stops the forwarding.
 */
package com.welnonia.phantompower.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnonia.phantompower.R;
import com.welnonia.phantompower.RefreshDataService;
import com.welnonia.phantompower.adapter.ParameterTypeAdapter;
import com.welnonia.phantompower.model.Device;
import com.welnonia.phantompower.model.DeviceDetails;
import com.welnonia.phantompower.model.DeviceParameter;
import com.welnonia.phantompower.model.GaugeParameter;
import com.welnonia.phantompower.rest.Webservice;
import com.welnonia.phantompower.utility.BroadCastReceiverConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceDetailActivity extends AppCompatActivity {
    DeviceDetails details;
    private RecyclerView recyclerView;
    /**
     * The device id, taken from the "deviceId" extra on first creation and from the saved state
     * after recreation.
     */
    private String id;
    private static final String TAG = DeviceDetailActivity.class.getSimpleName();
    private ProgressDialog progress;
    private Context mContext;
    private Timer timer;
    private TimerTask task;
    /**
     * Rebuilt on each timer tick. The service itself runs queued requests one after another.
     */
    Intent service;
    List<GaugeParameter> parameters;
    /**
     * Latest parsed device. It is null until the first successful refresh, which the location
     * button checks.
     */
    Device d;
    /**
     * isButtonClicked and positionClicked together record which type's detail screen is open, so
     * refreshes can be forwarded to it. Both are reset in onResume.
     */
    private Boolean isButtonClicked = false;
    private int positionClicked = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        mContext = this;
        progress = new ProgressDialog(mContext);
        // Recreation, for example after rotation, restores the id from the saved bundle, not from
        // the launching intent.
        if(savedInstanceState == null){
            id = getIntent().getStringExtra("deviceId");
        }else {
            id = savedInstanceState.getString("deviceId");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ImageView location = (ImageView) findViewById(R.id.btn_show_location);
        if(location!=null)
        {
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the first refresh arrives there is no location to show, so the tap is
                    // ignored.
                    if (d == null) return;
                    Intent intent = new Intent(mContext, MapsActivity.class);
                    intent.putExtra("Latitude",d.getLatitude());
                    intent.putExtra("Longitude",d.getLongitude());
                    intent.putExtra("DeviceName",d.getName());
                    startActivity(intent);
                }
            });
        }
        // Registered for the activity's whole lifetime, not just while it is visible, so it keeps
        // getting refreshes while ParameterDetailActivity is on top. That is what allows
        // forwarding.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadCastReceiverConstants.REFRESH_DATA_SERVICE));

        // The receiver is registered before syncing starts, so the first result, requested with
        // zero delay, is not missed.
        startDataSync();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stops both the incoming broadcasts and the
        // one-minute service starts once the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        timer.cancel();
        task.cancel();
        Log.v(TAG, "On Destroy called");
    }

    /*
    Our Handler for received Intents. This will be called whenever an Intent
    with an action named "REFRESH_DATA_SERVICE" is broadcasted.
    */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Got message");
            handleMessage( intent );
        }
    };

    private void handleMessage( Intent msg ) {
        Bundle data = msg.getExtras();
        // A missing COMMAND reads as 0 and falls to the default branch, which ignores the message.
        int command = data.getInt(BroadCastReceiverConstants.COMMAND, 0);

        switch (command) {
            default:
                break;

            case BroadCastReceiverConstants.RESULT:
                // data contains latest updated Data
                String res = data.getString(BroadCastReceiverConstants.DATA);
                Log.v(TAG,res);
                // The service forwards error responses unchanged, so they are dropped here and the
                // previous d and UI remain.
                if (res.startsWith("Error")) break;
                d = new Gson().fromJson(res, Device.class);
                updateUI();
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id across recreation, because the launching intent is not used in that case.
        outState.putString("deviceId",id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching onResume means this screen is in front again, so the detail screen it opened is
        // no longer showing and forwarding stops.
        isButtonClicked = false;
        positionClicked = -1;
    }

    private void startDataSync() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {

                service = new Intent(mContext,RefreshDataService.class);
                service.putExtra("id",id);
                startService(service);
            }
        };
        int delay = 0; // start immediately.
        int period = 1000 * 60; // repeat every 1 minute.
        // With a delay of 0 and a period of 60000 ms, the first service start happens at once and
        // the next ones follow every 60000 ms. The timer runs on its own background thread, not
        // the UI thread.
        timer.scheduleAtFixedRate(task, delay, period);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    List<String> s;
    private void updateUI() {
        // s is kept as a field because the grid's click listener and the forwarding step below
        // both index into it by position.
        s = getUniqueString(d);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(d.getName());
        }
        TextView deviceName = (TextView) findViewById(R.id.txt_device_name);
        deviceName.setText(d.getName());

        ParameterTypeAdapter adapter = new ParameterTypeAdapter(mContext,s);
        GridView gridView = (GridView)findViewById(R.id.grid_types);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    isButtonClicked = true;
                    // The position is saved so later refreshes can rebuild the same type's
                    // parameter list for the open detail screen.
                    positionClicked = position;
                   // Only the parameters of the tapped type are serialized.
                   // ParameterDetailActivity parses this as a JSON array of DeviceParameter.
                   String intentJson = new Gson().toJson(d.getTypeSpecificParameter(s.get(position)));
                   Intent intent = new Intent(mContext, ParameterDetailActivity.class);
                   intent.putExtra("parameters",intentJson);
                   startActivity(intent);
               }
           }
        );

        // Runs on each refresh after a grid tap and until this activity resumes. It forwards the
        // new values for the same type position. This assumes the type order from getUniqueString
        // has not changed between refreshes.
        if(isButtonClicked && positionClicked != -1)
        {
            String updated = new Gson().toJson(d.getTypeSpecificParameter(s.get(positionClicked)));
            sendUpdatedValues(updated);
        }

    }

    private void sendUpdatedValues(String data) {
        Log.d( "sender", "Broadcasting result message: " + data );
        // send the broadcast
        Intent intent = new Intent(BroadCastReceiverConstants.UPDATE_PARAMETER_DETAIL);
        intent.putExtra( BroadCastReceiverConstants.COMMAND, BroadCastReceiverConstants.RESULT);
        intent.putExtra( BroadCastReceiverConstants.DATA, data);
        // ParameterDetailActivity receives this only between its onStart and onStop.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    private List<String> getUniqueString(Device device) {
        // Returns each parameter type once, in order of first appearance. Example: types A, B, A,
        // C give [A, B, C]. The inner loop keeps scanning after a match, but the result is the
        // same. An empty list is handled by the else branch, which adds the first type directly.
        List<String> list = new ArrayList<>();
        for(DeviceParameter dp : device.getParameters())
        {
            String name = dp.getType();
            Boolean matchFound = false;

            if(list.size() != 0){
                for(int i=0;i<list.size();i++)
                {
                    if(name.equals(list.get(i))){
                        matchFound = true;
                    }
                }
                if(!matchFound){
                    list.add(name);
                }
            }else{
                list.add(name);
            }
        }
        return list;
    }

    private void setGaugeParameterData() {
        parameters = new ArrayList<>();
        parameters.add(new GaugeParameter("Mains Power",details.getMainsPower(),"KVA","0","120")) ;
        parameters.add(new GaugeParameter("Frequency",details.getFrequency(),"kHz","1","100")) ;
        parameters.add(new GaugeParameter("Current Phase1",details.getCurrentPhase1(),"Amps","0","250")) ;
        parameters.add(new GaugeParameter("Current Phase2",details.getCurrentPhase2(),"Amps","0","250")) ;
        parameters.add(new GaugeParameter("Generator Energy",details.getGeneratorEnergy(),"KW","0","120")) ;
        parameters.add(new GaugeParameter("Current Phase3",details.getCurrentPhase3(),"Amps","0","250")) ;
        parameters.add(new GaugeParameter("Water Temperature",details.getWaterTemperature(),"C","0","100")) ;
        parameters.add(new GaugeParameter("Engine RPM",details.getEngineRPM(),"Rpm","0","10000")) ;
        parameters.add(new GaugeParameter("Voltage Phase1",details.getVoltagePhase1(),"V","0","500")) ;
        parameters.add(new GaugeParameter("Fuel Level",details.getFuelLevel(),"%","0","100")) ;
        parameters.add(new GaugeParameter("Generator Power Factor",details.getGeneratorPowerFactor(),"Pf","-5","5")) ;
        parameters.add(new GaugeParameter("Oil Pressure",details.getOilPressure(),"Kg","0","10")) ;
        parameters.add(new GaugeParameter("Voltage Phase3",details.getVoltagePhase3(),"V","0","500")) ;
        parameters.add(new GaugeParameter("Voltage Phase2",details.getVoltagePhase2(),"V","0","500")) ;
    }

    private class FetchDataTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updateUI();
            progress.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Webservice web = new Webservice(mContext);
            String json = web.getDeviceDetails(id);
            Log.d(TAG, json);
            d = new Gson().fromJson(json, Device.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }
    }
}
