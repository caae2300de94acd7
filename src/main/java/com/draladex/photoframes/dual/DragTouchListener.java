/*
 * Moves a view with the finger. For events with action code 2, it centres the view on the raw
 * screen touch point. It consumes every touch event.
 */
package com.draladex.photoframes.dual;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 2) {
            view.setX(event.getRawX() - view.getWidth() / 2.0F);
            view.setY(event.getRawY() - view.getHeight() / 2.0F);
        }
        return true;
    }
}
