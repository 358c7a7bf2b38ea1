/*
 * A RecyclerView adapter over the search result places. Each row shows the name and address, and a
 * tap passes that row's place to the listener given at construction.
 */
package com.garrinia.miruta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.Objects.MapPlace;

import java.util.ArrayList;

/**
 * Rows of the place search results; a tap hands the place to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.PlaceViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MapPlace place);
    }

    /**
     * The list is kept as given, not copied.
     */
    private final ArrayList<MapPlace> places;
    private final OnItemClickListener listener;

    public SearchAdapter(ArrayList<MapPlace> places, OnItemClickListener listener) {
        this.places = places;
        this.listener = listener;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // Captured as final so the click handler hands over the place that was bound to this row.
        final MapPlace place = places.get(position);
        holder.lblName.setText(place.getName());
        holder.lblAddress.setText(place.getAddress());
        // Set again on every bind, replacing the handler from the row's earlier use. A tap on a
        // recycled row therefore reports its current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(place);
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Holds the two labels so binding does not search the row's views again.
     */
    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        final TextView lblName, lblAddress;

        PlaceViewHolder(View view) {
            super(view);
            lblName = view.findViewById(R.id.lblName);
            lblAddress = view.findViewById(R.id.lblAddress);
        }
    }
}
