/*
 * Starts ParameterDetailActivity with a JSON array in the "parameters" extra and checks its list
 * rows. It then sends an UPDATE_PARAMETER_DETAIL local broadcast with COMMAND 2 and a one-element
 * DATA array, and expects the same adapter refilled. No server is involved, so it uses the plain
 * Robolectric runner instead of AppHarness.
 */
package com.welnonia.phantompower.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonia.phantompower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParameterDetailActivityTest {

    /**
     * Joins a row's four texts with "|", e.g. "Voltage Phase2|Voltage|229.8|V"; a null convertView
     * makes getView build a fresh row.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_parameter_display_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_parameter_type)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_parameter_value)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_param_units)).getText();
    }

    @Test
    public void listsParametersAndRefillsOnUpdate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParameterDetailActivity.class).putExtra("parameters",
                "[{\"type\":\"Voltage\",\"displayName\":\"Voltage Phase1\",\"value\":\"231.4\",\"units\":\"V\"},"
                        + "{\"type\":\"Voltage\",\"displayName\":\"Voltage Phase2\",\"value\":\"229.8\",\"units\":\"V\"}]");
        ParameterDetailActivity activity = Robolectric.buildActivity(ParameterDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_parameters);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Voltage Phase2|Voltage|229.8|V", row(list, 1));

        // The update holds a single reading, Voltage Phase1 at 240.0 instead of 231.4.
        Intent update = new Intent("UPDATE_PARAMETER_DETAIL").putExtra("COMMAND", 2).putExtra("DATA",
                "[{\"type\":\"Voltage\",\"displayName\":\"Voltage Phase1\",\"value\":\"240.0\",\"units\":\"V\"}]");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(update);
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity refills its existing adapter rather than setting a new one.
        assertSame(adapter, list.getAdapter());
        // The count drops from 2 to 1, so the update replaces the rows instead of appending.
        assertEquals(1, adapter.getCount());
        assertEquals("Voltage Phase1|Voltage|240.0|V", row(list, 0));
    }
}
