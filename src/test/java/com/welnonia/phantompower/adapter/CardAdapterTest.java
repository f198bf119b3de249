/*
 * Binds CardAdapter to a RecyclerView in a bare Activity and lays it out by hand at a fixed size,
 * so both cards are built without a real screen. It checks the second card's texts and gauge, then
 * binds that card again for the first parameter and counts the arcs its gauge draws.
 */
package com.welnonia.phantompower.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.welnonia.phantompower.R;
import com.welnonia.phantompower.model.GaugeParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    @Test
    public void showsACardWithGaugePerParameter() {
        // A bare Activity is enough, since the RecyclerView becomes its whole content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CardAdapter(activity, Arrays.asList(
                new GaugeParameter("Voltage Phase1", "231.4", "V", "0", "500"),
                new GaugeParameter("Engine RPM", "1500", "Rpm", "0", "10000"))));
        activity.setContentView(recyclerView);
        // Robolectric does not lay views out by itself; 1080 by 4000 leaves room for both cards,
        // so both become children.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);

        assertEquals(2, recyclerView.getChildCount());
        // Child 1 holds the second parameter, Engine RPM.
        View card = recyclerView.getChildAt(1);
        assertEquals("Engine RPM", ((TextView) card.findViewById(R.id.txt_parameter_name)).getText().toString());
        assertEquals("1500", ((TextView) card.findViewById(R.id.txt_value)).getText().toString());
        assertEquals("Rpm", ((TextView) card.findViewById(R.id.txt_units)).getText().toString());
        SpeedometerGauge gauge = (SpeedometerGauge) card.findViewById(R.id.speedometer);
        // The strings "1500" and "10000" must arrive as exact numbers, hence a delta of 0.
        assertEquals(1500, gauge.getSpeed(), 0);
        assertEquals(10000, gauge.getMaxSpeed(), 0);

        // The card bound again, now for the first parameter, draws only that one's three bands.
        recyclerView.getAdapter().bindViewHolder(recyclerView.getChildViewHolder(card), 0);
        // The shadow canvas records each drawArc call made on this off-screen bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        // The gauge draws one arc per coloured range; ticks and the needle are lines, so only
        // ranges are counted.
        assertEquals(3, shadowOf(canvas).getArcPaintHistoryCount());
    }
}
