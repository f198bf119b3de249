/*
 * Fetches the details of one device away from the main thread and passes the raw response to
 * in-process listeners by local broadcast. Each start intent carries the device id in the "id"
 * extra. IntentService queues the intents and handles them one at a time on a worker thread, so
 * repeated starts from a timer do not run in parallel.
 */
package com.welnonia.phantompower;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.welnonia.phantompower.rest.Webservice;
import com.welnonia.phantompower.utility.BroadCastReceiverConstants;

public class RefreshDataService extends IntentService {

    Context mContext;
    private String TAG = "RefreshDataService";
    private String id = "";
    public RefreshDataService() {
        super("RefreshDataService");
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent
        mContext = this;
        if (intent != null) {
            // If the extra is absent, id becomes null and is passed to the web service as it is.
            id = intent.getStringExtra("id");
            System.out.println("done");
            Webservice web = new Webservice(mContext);
            String json = web.getDeviceDetails(id);
            Log.d(TAG, json);

            // The response is broadcast even when it is error text, so every receiver has to
            // filter it itself.
            sendResultMessage(json);
        }
    }

    private void sendResultMessage(String data) {
        Log.d("sender", "Broadcasting result message: " + data);
        // send the broadcast
        Intent intent = new Intent(BroadCastReceiverConstants.REFRESH_DATA_SERVICE);
        // Receivers switch on COMMAND and act only when it equals RESULT.
        intent.putExtra(BroadCastReceiverConstants.COMMAND, BroadCastReceiverConstants.RESULT);
        intent.putExtra(BroadCastReceiverConstants.DATA, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
