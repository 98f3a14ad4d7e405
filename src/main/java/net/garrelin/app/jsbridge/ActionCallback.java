package net.garrelin.app.jsbridge;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

public abstract class ActionCallback implements IOverScrollStateListener {
    @Override
    public void onOverScrollStateChange(IOverScrollDecor dialog, int which, int reason) {
        switch (reason) {
            case 1:
                onAction();
                break;
            default:
                break;
        }
    }

    public abstract void onAction();
}
