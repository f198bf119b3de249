/*
 * Runs LandingActivity against the harness's server and checks the device spinner and the submit
 * button. The first test expects two devices, reads their names from both the closed and the open
 * view, then picks the second and expects DeviceDetailActivity with that device's id. The second
 * points baseUrl where no server of the test listens, so the fetch fails and submit starts
 * nothing.
 */
package com.welnonia.phantompower;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnonia.phantompower.activity.DeviceDetailActivity;
import com.welnonia.phantompower.utility.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LandingActivityTest extends AppHarness {

    @Test
    public void listsDevicesAndOpensTheChosenOne() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Lets the device fetch finish and fill the spinner; what it returns is not needed here.
        settle();
        Spinner spinner = (Spinner) landing.findViewById(R.id.spinner_devices);
        assertEquals(2, spinner.getCount());
        assertEquals("Harbour Generator",
                ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        // Checks the open-list view separately, since SpinnerDeviceAdapter sets the name in both.
        assertEquals("Hospital Standby",
                ((TextView) spinner.getAdapter().getDropDownView(1, null, spinner)).getText().toString());

        spinner.setSelection(1);
        landing.findViewById(R.id.btn_submit).performClick();
        Intent next = settle();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00-1A-7D-DA-71-02", next.getStringExtra("deviceId"));
    }

    @Test
    public void submitDoesNothingWhenNoDeviceCouldBeFetched() throws Exception {
        Util.getSharedPreferenceEditor(RuntimeEnvironment.getApplication())
                .putString("baseUrl", "http://localhost:1/").commit();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        settle();
        assertEquals(0, ((Spinner) landing.findViewById(R.id.spinner_devices)).getAdapter().getCount());
        landing.findViewById(R.id.btn_submit).performClick();
        // Null means settle ran its whole quiet window without any activity starting.
        assertNull(settle());
    }
}
