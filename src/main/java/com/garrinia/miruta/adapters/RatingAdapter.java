/*
 * A RecyclerView adapter that shows one page of the shared item list. A position on the page maps
 * to a global index, and the item's class picks a star row or a text row. Each holder remembers
 * its bound item, and the listeners added at creation write what the user enters into that item.
 */
package com.garrinia.miruta.adapters;

import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.Fragments.DriveRatingFragment;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.Objects.RateableEditText;
import com.garrinia.miruta.classes.Objects.RateableRating;

/**
 * The two rating items of one page of DriveRatingFragment.items: stars for a quality question,
 * a text field for an amount. What the user enters is stored in the item itself.
 */
public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {

    /**
     * For example, page 1 covers items 2 and 3 of the list.
     */
    private static final int ITEMS_PER_PAGE = 2;
    private static final int TYPE_RATING = 0;
    private static final int TYPE_EDIT_TEXT = 1;

    private final int page;

    public RatingAdapter(int page) {
        this.page = page;
    }

    private Parcelable getItem(int position) {
        // Position 1 on page 2 reads index 2 * 2 + 1 = 5.
        return DriveRatingFragment.items.get(page * ITEMS_PER_PAGE + position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a RateableEditText is treated as a rating, and is cast that way in
        // onBindViewHolder.
        return getItem(position) instanceof RateableEditText ? TYPE_EDIT_TEXT : TYPE_RATING;
    }

    @Override
    public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EDIT_TEXT) {
            final RatingViewHolder holder = new RatingViewHolder(inflater.inflate(R.layout.item_rating_edit, parent, false));
            // The watcher is added once per holder. It reads holder.item when it fires, so it
            // always writes into the item the holder is bound to at that moment.
            holder.txtValue.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                public void afterTextChanged(Editable s) {
                    ((RateableEditText) holder.item).setValue(s.toString());
                }
            });
            return holder;
        }
        final RatingViewHolder holder = new RatingViewHolder(inflater.inflate(R.layout.item_rating, parent, false));
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // The rating is cut to an int, so 3.5 stars is stored as 3.
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ((RateableRating) holder.item).setValue((int) rating);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RatingViewHolder holder, int position) {
        // This must come before setText and setRating. Those calls fire the listeners, which write
        // the shown value back into holder.item, so the new item has to be set first.
        holder.item = getItem(position);
        if (holder.item instanceof RateableEditText) {
            RateableEditText editText = (RateableEditText) holder.item;
            holder.lblQuestion.setText(editText.getName());
            holder.txtValue.setText(editText.getValue());
        } else {
            RateableRating rating = (RateableRating) holder.item;
            holder.lblQuestion.setText(rating.getName());
            holder.ratingBar.setRating(rating.getValue());
        }
    }

    @Override
    public int getItemCount() {
        // With 5 items, page 0 and page 1 show 2 rows each and page 2 shows min(2, 5 - 4) = 1.
        return Math.min(ITEMS_PER_PAGE, DriveRatingFragment.items.size() - page * ITEMS_PER_PAGE);
    }

    static class RatingViewHolder extends RecyclerView.ViewHolder {
        final TextView lblQuestion;
        final RatingBar ratingBar;
        final EditText txtValue;
        /**
         * Set on every bind and read by the listeners.
         */
        Parcelable item;

        RatingViewHolder(View view) {
            super(view);
            lblQuestion = view.findViewById(R.id.lblQuestion);
            ratingBar = view.findViewById(R.id.ratingBar);
            txtValue = view.findViewById(R.id.txtValue);
        }
    }
}
