/*
 * Both the closed spinner and its open list use the platform's simple spinner layouts, whose root
 * is a single TextView. The base ArrayAdapter builds or reuses that view and the overrides only
 * replace its text, which would otherwise be the item's toString.
 */
package com.welnonia.phantompower.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnonia.phantompower.model.Device;

import java.util.List;

/*
 *   Spinner adapter showing each device by its name
 */
public class SpinnerDeviceAdapter extends ArrayAdapter<Device> {

    public SpinnerDeviceAdapter(Context mContext, List<Device> devices) {
        super(mContext, android.R.layout.simple_spinner_item, devices);
        // Without this the open list would reuse the closed spinner's layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because both simple spinner layouts are a lone TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
