package com.welnonia.phantompower;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnonia.phantompower.activity.DeviceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LandingActivityTest extends AppHarness {

    @Test
    public void listsDevicesAndOpensTheChosenOne() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        settle();
        Spinner spinner = (Spinner) landing.findViewById(R.id.spinner_devices);
        assertEquals(2, spinner.getCount());
        assertEquals("Harbour Generator",
                ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        assertEquals("Hospital Standby",
                ((TextView) spinner.getAdapter().getDropDownView(1, null, spinner)).getText().toString());

        spinner.setSelection(1);
        landing.findViewById(R.id.btn_submit).performClick();
        Intent next = settle();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00-1A-7D-DA-71-02", next.getStringExtra("deviceId"));
    }
}
