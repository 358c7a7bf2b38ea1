/*
 * A RecyclerView adapter over the caller's own drive list. removeAt and restoreItem change that
 * list and tell the view which single row changed, so a swipe-to-delete with undo can take a drive
 * out and put it back at the same place.
 */
package com.garrinia.miruta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.Objects.Drive;

import java.util.ArrayList;

/**
 * Rows of the drive history. It works on the caller's list itself, so a removal or restore shows
 * in that list too.
 */
public class DrivesAdapter extends RecyclerView.Adapter<DrivesAdapter.DriveViewHolder> {

    /**
     * Not copied, so outside changes to this list must also be reported to the adapter.
     */
    private final ArrayList<Drive> drives;

    public DrivesAdapter(ArrayList<Drive> drives) {
        this.drives = drives;
    }

    @Override
    public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DriveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drive, parent, false));
    }

    @Override
    public void onBindViewHolder(DriveViewHolder holder, int position) {
        Drive drive = drives.get(position);
        holder.lblTitle.setText(drive.getFormattedDate());
        holder.lblFare.setText(drive.getFormattedFare());
        holder.lblDistance.setText(drive.getFormattedDistance());
        // The speed value is printed in its string form followed by " km/h".
        holder.lblSpeed.setText(String.format("%s km/h", drive.getAverageSpeed()));
        holder.lblTime.setText(drive.getFormattedTime());
    }

    @Override
    public int getItemCount() {
        return drives.size();
    }

    /**
     * The position must be a current index, or the removal throws. Only that row is notified, so
     * the rest animate into place.
     */
    public void removeAt(int position) {
        drives.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Valid positions run from 0 to the current size. Passing back the index from removeAt
     * restores the row where it was.
     */
    public void restoreItem(Drive drive, int position) {
        drives.add(position, drive);
        notifyItemInserted(position);
    }

    /**
     * Looks up the five labels once per row view, so binding only sets their text.
     */
    static class DriveViewHolder extends RecyclerView.ViewHolder {
        final TextView lblTitle, lblFare, lblDistance, lblSpeed, lblTime;

        DriveViewHolder(View view) {
            super(view);
            lblTitle = view.findViewById(R.id.lblTitle);
            lblFare = view.findViewById(R.id.lblFare);
            lblDistance = view.findViewById(R.id.lblDistance);
            lblSpeed = view.findViewById(R.id.lblSpeed);
            lblTime = view.findViewById(R.id.lblTime);
        }
    }
}
