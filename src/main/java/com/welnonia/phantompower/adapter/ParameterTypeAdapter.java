/*
 * Shows parameter type names through a BaseAdapter, each row inflated from single_parameter_type
 * with the name and a matching icon. getView inflates a row only when no recycled view is given
 * and caches the row's two child views in a ViewHolderItem stored as the view's tag. It then sets
 * the text and picks a drawable from the lowercased name. The list is held by reference and must
 * come from the two-argument constructor before the adapter is used, since getCount, getItem and
 * getView all read it.
 */
package com.welnonia.phantompower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonia.phantompower.R;

import java.util.List;

public class ParameterTypeAdapter extends BaseAdapter {
    private List<String> typeNames;
    private Context mContext;

    public ParameterTypeAdapter(Context mContext, List<String> typeNames) {
        this.mContext = mContext;
        this.typeNames = typeNames;
    }

    public ParameterTypeAdapter() {
    }

    @Override
    public int getCount() {
        return typeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return typeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        // A null convertView means there is no row to recycle; a recycled row already carries its
        // holder in the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.single_parameter_type, parent, false);

            // well set up the ViewHolderItem
            viewHolder = new ViewHolderItem();
            viewHolder.typeName = convertView.findViewById(R.id.txt_parameter_type);
            viewHolder.icon = convertView.findViewById(R.id.img_parameter_type_icon);
            // store the holder with the view.
            convertView.setTag(viewHolder);

        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        viewHolder.typeName.setText(typeNames.get(position));

        // Lowercasing makes the match case-insensitive, so "Voltage" and "VOLTAGE" both pick the
        // voltage icon. "mains power" and "generator" share one drawable, and any unlisted name
        // falls back to the current icon. The icon is set on every path, so a recycled row never
        // keeps its previous image.
        switch (typeNames.get(position).toLowerCase()) {
            case "mains power":
                viewHolder.icon.setImageResource(R.drawable.main_power);
                break;
            case "current":
                viewHolder.icon.setImageResource(R.drawable.current);
                break;

            case "voltage":
                viewHolder.icon.setImageResource(R.drawable.voltage);
                break;

            case "frequency":
                viewHolder.icon.setImageResource(R.drawable.frequency);
                break;

            case "energy":
                viewHolder.icon.setImageResource(R.drawable.energy_output);
                break;

            case "power":
                viewHolder.icon.setImageResource(R.drawable.power);
                break;

            case "pressure":
                viewHolder.icon.setImageResource(R.drawable.oil_pressure);
                break;

            case "temperature":
                viewHolder.icon.setImageResource(R.drawable.coolant_temperature);
                break;

            case "rpm":
                viewHolder.icon.setImageResource(R.drawable.rpm);
                break;

            case "generator":
                viewHolder.icon.setImageResource(R.drawable.main_power);
                break;

            default:
                viewHolder.icon.setImageResource(R.drawable.current);
        }
        return convertView;
    }

    /**
     * Holds the row's views.
     */
    private class ViewHolderItem {
        private TextView typeName;
        private ImageView icon;

    }
}
