/*
 * Adapts an over-scroll state listener into one onAction callback, which fires each time the state
 * changes to dragging from the start side; every other state is ignored.
 */
package net.garrelin.app.jsbridge;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

public abstract class ActionCallback implements IOverScrollStateListener {
    @Override
    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        switch (newState) {
            case IOverScrollState.STATE_DRAG_START_SIDE:
                onAction();
                break;
            default:
                break;
        }
    }

    public abstract void onAction();
}
