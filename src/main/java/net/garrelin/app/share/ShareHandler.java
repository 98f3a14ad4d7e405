/*
 * Lets the web bridge show or hide the page's share button, and start a share whose result goes to
 * the given listener.
 */
package net.garrelin.app.share;

import net.garrelin.app.entity.ShareInfo;

/**
 * 网页桥（JsBridge）所在的页面实现它：显示或隐藏分享按钮，以及分享。
 * JsBridge 在网页的线程里调用，实现者自己切到主线程。
 */
public interface ShareHandler {

    /** Shows the share button, or hides it when shown is false. */
    void setShareButtonShown(boolean shown);

    void share(ShareInfo shareInfo, ShareListener shareListener);
}
