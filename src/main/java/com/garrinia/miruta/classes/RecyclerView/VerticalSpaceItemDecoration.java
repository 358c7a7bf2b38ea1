/*
 * Spaces RecyclerView rows apart by giving every row except the first a fixed top offset, so the
 * gap appears only between rows.
 */
package com.garrinia.miruta.classes.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Rows with no adapter position, such as rows being removed, get no offset.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        } else if (itemPosition > 0 && itemPosition <= parent.getAdapter().getItemCount() - 1) {
            outRect.top = verticalSpaceHeight;
        }
    }
}
