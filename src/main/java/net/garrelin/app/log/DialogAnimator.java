/*
 * Moves a dialog view on and off screen vertically with a 250 ms view animation; hide reports its
 * end through a callback.
 */
package net.garrelin.app.log;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部弹出对话框的进入、退出动画。退出动画结束（或被取消）时一定回调 AnimationEndListener，
 * 对话框靠它关闭。
 */
public class DialogAnimator {

    private static final long DURATION = 250L;

    /** Slides the view up from below the screen's bottom half. */
    public static void show(View view) {
        // Starts half a screen below its place, such as 960 px down on a 1920 px tall display.
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 2f);
        // Clearing the listener keeps a pending hide's callback from firing when this animation
        // ends.
        view.animate().translationY(0f).setDuration(DURATION).setListener(null).start();
    }

    /** Slides the view down out of sight, then calls the listener once. */
    public static void hide(View view, final AnimationEndListener listener) {
        if (view == null) {
            listener.onAnimationEnd();
            return;
        }
        // Before layout the height is 0, so the distance falls back to half the screen.
        float distance = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 2f;
        view.animate().translationY(distance).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            private boolean ended;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!ended) {
                    ended = true;
                    listener.onAnimationEnd();
                }
            }
        }).start();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
