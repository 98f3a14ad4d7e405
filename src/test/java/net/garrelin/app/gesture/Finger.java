/*
 * Turns dot numbers into touch events on the lock pattern view. draw() sends a down on the first
 * dot, a move on each further dot, and an up at the last dot again. All events share one down
 * time, so they form a single gesture. touch() maps each dot to the centre of its cell. At least
 * one dot is needed, since the up reads dots[dots.length - 1].
 */
package net.garrelin.app.gesture;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import net.garrelin.app.R;

/**
 * Draws a pattern on a screen's lock pattern view with touch events, as a finger does: down on the
 * first dot, a move over each next dot, up on the last. Dots are numbered 1 to 9, row by row.
 */
class Finger {

    static void draw(Activity screen, int... dots) {
        View view = screen.findViewById(R.id.lock_pattern_view);
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            touch(view, downTime, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots[i]);
        }
        touch(view, downTime, MotionEvent.ACTION_UP, dots[dots.length - 1]);
    }

    private static void touch(View view, long downTime, int action, int dot) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // The grid is a square of three cells centred in the content area, sized by its shorter
        // side. Example: a 300×400 area gives 100-pixel cells shifted 50 down, so dot 6 lands at
        // (250, 200) plus the padding.
        float cell = Math.min(width, height) / 3f;
        float x = view.getPaddingLeft() + (width - 3 * cell) / 2 + ((dot - 1) % 3 + 0.5f) * cell;
        float y = view.getPaddingTop() + (height - 3 * cell) / 2 + ((dot - 1) / 3 + 0.5f) * cell;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
