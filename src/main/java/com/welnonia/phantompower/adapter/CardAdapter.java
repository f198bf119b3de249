/*
 * Binds a list of GaugeParameter objects to RecyclerView cards, each inflated from
 * card_device_detail and showing a name, a value, units and a SpeedometerGauge. onCreateViewHolder
 * inflates a card, and MyViewHolder looks up its four views once. onBindViewHolder then fills
 * those views for a position, parsing the value and maximum strings as doubles to set the needle,
 * tick spacing and three colored bands. The list is kept by reference, so the item count follows
 * whatever the caller's list holds.
 */
package com.welnonia.phantompower.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.welnonia.phantompower.R;
import com.welnonia.phantompower.model.GaugeParameter;

import java.util.List;

/*
 *   RecyclerView Adapter showing each parameter as a gauge card
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    private Context mContext;
    private List<GaugeParameter> list;


    /**
     * Caches the card's child views so each bind skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, value, units;
        public SpeedometerGauge gauge;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.txt_parameter_name);
            value = (TextView) view.findViewById(R.id.txt_value);
            gauge = (SpeedometerGauge) view.findViewById(R.id.speedometer);
            units= (TextView) view.findViewById(R.id.txt_units);

        }

    }


    public CardAdapter(Context mContext, List<GaugeParameter> parameters) {
        this.mContext = mContext;
        this.list = parameters;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_device_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GaugeParameter parameter = list.get(position);
        holder.name.setText(parameter.getParameterName());
        holder.value.setText(parameter.getValue());




        // Double.valueOf throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so both the value and the maximum must be numeric
        // strings.
        holder.gauge.setSpeed(Double.valueOf(parameter.getValue()));
        Double maxValue=Double.valueOf(parameter.getMaxValue());
        holder.gauge.setMaxSpeed(maxValue);

        // Tick spacing scales with the maximum: for 300 the major step is 30 and round(300/30)
        // gives 10 minor ticks; a maximum under 15 rounds to 0 minor ticks.
        holder.gauge.setMajorTickStep(maxValue/10);
        holder.gauge.setMinorTicks((int)(Math.round(maxValue/30)));
        // Holders are reused for other positions, so earlier bands are removed before new ones are
        // added; for 300 the bands are 0–30 green, 30–180 yellow and 180–300 red.
        holder.gauge.clearColoredRanges();
        holder.gauge.addColoredRange(0,Math.round(maxValue*0.1), Color.GREEN);
        holder.gauge.addColoredRange(Math.round(maxValue*0.1),Math.round(maxValue*0.6), Color.YELLOW);
        holder.gauge.addColoredRange(Math.round(maxValue*0.6),Math.round(maxValue), Color.RED);
        // Tick labels show the tick value rounded to a whole number.
        holder.gauge.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf((int) Math.round(progress));
            }
        });
        holder.units.setText(parameter.getUnits());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
