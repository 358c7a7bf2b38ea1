package com.garrinia.miruta.classes.Map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around the map view that reports every drag over the map before the map handles it.
 */
public class MapWrapperLayout extends FrameLayout {

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    private OnDragListener onDragListener;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDragListener != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            onDragListener.onDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
