package net.garrelin.app.jsbridge;

import lib.ui.widget.dialog.base.BaseDialog;
import lib.ui.widget.dialog.base.OnDialogClickListener;

public abstract class ActionCallback implements OnDialogClickListener {
    @Override
    public void onClick(BaseDialog dialog, int which, int reason) {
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
