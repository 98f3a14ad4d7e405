/*
 * Shows the message-center web page through the WebViewActivity base class and, on each creation,
 * asks the server to mark all type-1 messages as read. Share permission requests from the page,
 * and their results, go to MsgCenterSharePermissionHelper instead of the base class's handling.
 */
package net.garrelin.app.ui;

import android.os.Bundle;

import net.garrelin.app.entity.ShareInfo;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.share.ShareListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息中心：网页显示消息，打开即把消息（类型 1，与“我的”页的未读数相同）标为已读。
 */
public class MsgCenterActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class is set up and again whenever the activity is recreated, so the
        // read request may be sent more than once; the server is simply asked again.
        readAllMessages();
    }

    @Override
    protected String getPageUrl() {
        // The base class takes the page to show from this override.
        return "http://203.0.113.10:8089/h5/views/msg_center.html";
    }

    private void readAllMessages() {
        // The subscription is not stored. Success needs no action, and a failure is only logged,
        // so the page is shown either way.
        ApiClient.createService(ApiService.class)
                .readAllMessages(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Void>>() {
                    @Override
                    public boolean onSuccess(Result<Void> result) {
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.log(TAG, "readAllMessages>>" + message);
                    }
                });
    }

    @Override
    protected void requestSharePermissions(ShareInfo shareInfo, ShareListener shareListener) {
        // Sharing from this page runs through the helper, which is given the activity, the share
        // data and the listener.
        MsgCenterSharePermissionHelper.shareFromMsgCenter(this, shareInfo, shareListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, then the helper gets the request code and grant
        // results so it can act on its own storage request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MsgCenterSharePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }
}
