/*
 * A RecyclerView adapter with no data or layout: getItemCount reports zero, so RecyclerView shows
 * no rows and never calls onCreateViewHolder or onBindViewHolder, and ParameterViewHolder adds
 * nothing to its base class.
 */
package com.welnonia.phantompower.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ParameterAdapter extends RecyclerView.Adapter<ParameterAdapter.ParameterViewHolder> {

    public ParameterAdapter() {
    }

    @Override
    public ParameterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ParameterViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ParameterViewHolder extends RecyclerView.ViewHolder {

        public ParameterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
