package com.welnonia.phantompower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonia.phantompower.R;
import com.welnonia.phantompower.model.DeviceParameter;

import java.util.List;

public class ParameterDetailAdapter extends BaseAdapter {
    List<DeviceParameter> parameters;
    private Context mContext;

    public ParameterDetailAdapter(Context mContext, List<DeviceParameter> parameters) {
        this.mContext = mContext;
        this.parameters = parameters;
    }

    /**
     * Leaves the list and context null, so getCount, getView and refill throw NullPointerException
     * on an instance built this way.
     */
    public ParameterDetailAdapter() {
    }

    @Override
    public int getCount() {
        return parameters.size();
    }

    @Override
    public Object getItem(int position) {
        return parameters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with the same parameter after refill reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.single_parameter_detail, parent, false);

            // well set up the ViewHolderItem
            viewHolder = new ViewHolderItem();
            viewHolder.typeName = convertView.findViewById(R.id.txt_parameter_type);
            viewHolder.value = convertView.findViewById(R.id.txt_parameter_value);
            viewHolder.units = convertView.findViewById(R.id.txt_param_units);
            viewHolder.displayName = convertView.findViewById(R.id.txt_parameter_display_name);
            // store the holder with the view.
            convertView.setTag(viewHolder);

        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // Every field is set on every call, because a recycled row still shows the previous
        // parameter's text.
        final DeviceParameter dp = parameters.get(position);
        viewHolder.typeName.setText(dp.getType());
        viewHolder.displayName.setText(dp.getDisplayName());
        viewHolder.value.setText((dp.getValue()));
        viewHolder.units.setText(dp.getUnits());

        return convertView;
    }

    /**
     * This clears and refills the list passed to the constructor, so the caller's list changes
     * too. If newParameters is that same list, clear() empties it first and the adapter ends up empty. A
     * fixed-size list such as one from Arrays.asList throws UnsupportedOperationException here.
     */
    public void refill(List<DeviceParameter> newParameters) {
        parameters.clear();
        parameters.addAll(newParameters);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views.
     */
    private class ViewHolderItem {
        private TextView displayName;
        private TextView typeName;
        private TextView value;
        private TextView units;

    }
}
