package net.garrelin.app.share;

import net.garrelin.app.entity.ShareInfo;

/**
 * 网页桥（JsBridge）所在的页面实现它：显示或隐藏分享按钮，以及分享。
 * JsBridge 在网页的线程里调用，实现者自己切到主线程。
 */
public interface ShareHandler {

    /** Shows the share button when enable is true, hides it otherwise. */
    void notifyResult(boolean enable);

    void share(ShareInfo shareInfo, ShareListener shareListener);
}
