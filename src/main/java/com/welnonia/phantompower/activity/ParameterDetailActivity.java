/*
 * Lists the parameters of one device type and refreshes them while visible. The initial data comes
 * as a JSON array of DeviceParameter in the "parameters" extra, or from the saved state after
 * recreation. The raw JSON is kept in jsonIntent as the single source of truth. Both onCreate and
 * updateUI parse it into the list shown by ParameterDetailAdapter. A local broadcast receiver,
 * active only between onStart and onStop, replaces jsonIntent with newer data from
 * DeviceDetailActivity and refills the adapter.
 */
package com.welnonia.phantompower.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welnonia.phantompower.R;
import com.welnonia.phantompower.adapter.ParameterDetailAdapter;
import com.welnonia.phantompower.model.DeviceParameter;
import com.welnonia.phantompower.utility.BroadCastReceiverConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParameterDetailActivity extends AppCompatActivity {
    private static String TAG = "ParameterDetailActivity";
    private Context mContext;
    ListView list;
    List<DeviceParameter> parameters;
    /**
     * Latest raw JSON for the shown parameters. It is overwritten on each update and saved across
     * recreation, so a rotated screen shows the most recent values, not the original extra.
     */
    String jsonIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_parameter_detail);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the saved JSON is used instead of the launching intent, so updates
        // received earlier are not lost.
        if(savedInstanceState == null){
            if(getIntent()!=null){
                jsonIntent = getIntent().getStringExtra("parameters");
            }
        }else{
            jsonIntent = savedInstanceState.getString("parameters");
        }
        // Parsing assumes jsonIntent holds a JSON array; each element becomes one row.
        DeviceParameter[] temp = new Gson().fromJson(jsonIntent, DeviceParameter[].class);
        parameters = new ArrayList<DeviceParameter>(Arrays.asList(temp));
        ParameterDetailAdapter adapter = new ParameterDetailAdapter(mContext,parameters);
        list = (ListView) findViewById(R.id.list_parameters);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateUI() {
        // updateUI reparses the whole array instead of patching rows, so the list always mirrors
        // the latest message exactly.
        DeviceParameter[] temp = new Gson().fromJson(jsonIntent, DeviceParameter[].class);
        parameters = new ArrayList<DeviceParameter>(Arrays.asList(temp));
        ((ParameterDetailAdapter)list.getAdapter()).refill(parameters);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The latest JSON, including any broadcast updates, is what gets restored.
        outState.putString("parameters",jsonIntent);
        super.onSaveInstanceState(outState);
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

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Got message");
            handleMessage( intent );
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits updates to the time the screen
        // is visible. Updates sent while it is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(BroadCastReceiverConstants.UPDATE_PARAMETER_DETAIL));

    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    private void handleMessage( Intent msg ) {
        Bundle data = msg.getExtras();
        // A missing COMMAND reads as 0 and is ignored by the default branch.
        int command = data.getInt(BroadCastReceiverConstants.COMMAND, 0);
        switch (command) {
            default:
                break;

            case BroadCastReceiverConstants.RESULT:
                // data contains latest updated Data
                jsonIntent = data.getString(BroadCastReceiverConstants.DATA);
               updateUI();
                break;

        }
    }

}
