/*
 * Draws a red background and a delete icon behind a RecyclerView row while it is swiped left, for
 * use with an ItemTouchHelper. The constructor loads and sizes the icon once. onChildDraw then
 * runs on each swipe frame: it paints the background across the strip the row has uncovered and
 * the icon at a fixed spot near the row's right edge, and only then lets the row itself be drawn.
 */
package com.garrinia.miruta.classes.RecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.Functions;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private Drawable deleteIcon;
    private int iconWidth;
    private int iconHeight;
    private ColorDrawable background;
    private int backgroundColor;
    Context context;

    public SwipeToDeleteCallback(Context context) {
        // Zero drag flags and LEFT as the only swipe direction, so rows can be swiped leftward but
        // never moved by dragging.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        background = new ColorDrawable();
        backgroundColor = Color.parseColor("#f44336");
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete);
        iconWidth = Functions.getDP(context,30);
        // The icon is square: its height equals the width obtained from getDP for 30.
        iconHeight = iconWidth;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses any move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getBottom() - itemView.getTop();
        // Centres the icon vertically: with a 200 px row and a 90 px icon, the top is the row top
        // plus 55.
        int deleteIconTop = itemView.getTop() + (itemHeight - iconHeight) / 2;
        int deleteIconMargin = Functions.getDP(context,20);
        // The icon's right edge sits one margin in from the row's right edge, and its left edge
        // one icon width further in; neither depends on dX.
        int deleteIconLeft = itemView.getRight() - deleteIconMargin - iconWidth;
        int deleteIconRight = itemView.getRight() - deleteIconMargin;
        int deleteIconBottom = deleteIconTop + iconHeight;

        background.setColor(backgroundColor);
        // A left swipe gives a negative dX, so the rectangle runs from right + dX to right, which
        // is the strip the row has uncovered: at dX = -300 on a row ending at 1080 it covers 780
        // to 1080.
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);

        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteIcon.draw(c);

        // Called last so the translated row is drawn over the background and icon.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
