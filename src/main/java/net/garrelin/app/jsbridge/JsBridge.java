/*
 * Bridge object for a DWebView: each @JavascriptInterface method can be called from page scripts.
 * Each method opens a screen, routes an Action through ActionRouter, or answers through the
 * CompletionHandler with a JSON string built by Gson. The hosting activity must implement
 * ShareHandler, because the share calls cast it to that interface, and every call acts on that
 * same activity.
 */
package net.garrelin.app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import net.garrelin.app.entity.ShareInfo;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.Action;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.share.ShareHandler;
import net.garrelin.app.share.ShareListener;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.CompletionHandler;

public class JsBridge {

    public static final String TAG = JsBridge.class.getSimpleName();

    private Activity activity;
    private DWebView webView;

    public JsBridge(Activity activity, DWebView webView) {
        // Checked at construction, so the ShareHandler casts in later calls cannot fail with
        // ClassCastException.
        checkActivity(activity);
        this.activity = activity;
        this.webView = webView;
    }

    private void checkActivity(Activity activity) {
        if (activity == null)
            throw new NullPointerException("activity is null");
        if (!(activity instanceof ShareHandler))
            throw new IllegalArgumentException(activity.getClass().getSimpleName()
                    + "must implements " + ShareHandler.class.getSimpleName());
    }

    @JavascriptInterface
    public void openLoginActivity() {
        Action action = new Action(4, "");
        ActionRouter.route(this.activity, action);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void closeWebView(JSONObject reqArgs) throws JSONException {
        Logger.log(TAG, "closeWebView>>reqArgs:" + reqArgs);
        // Finishing the host activity closes the page with it; reqArgs is only logged.
        activity.finish();
    }

    @JavascriptInterface
    public void getDeviceInfo(JSONObject reqArgs, CompletionHandler handler)
            throws JSONException {
        Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
        // The value under deviceId is AppConfig's serial id, not its getDeviceId value.
        resultMap.put("deviceId", AppConfig.getInstance().getDeviceSerialId());
        String resp = new Gson().toJson(resultMap);
        Logger.log(TAG, "getDeviceInfo>>reqArgs:" + reqArgs + ",resp:" + resp);
        handler.complete(resp);
    }

    @JavascriptInterface
    public void getUserInfo(JSONObject reqArgs, CompletionHandler handler)
            throws JSONException {
        Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
        UserSession userSession = UserSession.getInstance();
        boolean isLoggedIn = userSession.isLoggedIn();
        // code 0 means logged in and adds a user entry; code 1 means logged out and has no user
        // key. LinkedHashMap keeps code as the first key in the JSON.
        resultMap.put("code", isLoggedIn ? 0 : 1);
        if (isLoggedIn) {
            resultMap.put("user", userSession.getUser());
        }
        String resp = new Gson().toJson(resultMap);
        Logger.log(TAG, "getUserInfo>>reqArgs:" + reqArgs + ",resp:" + resp);
        handler.complete(resp);
    }


    @JavascriptInterface
    public void openRegisterActivity(){
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @JavascriptInterface
    public void loginActivity(String username,String password){
        // The page's username and password reach LoginActivity as intent extras under these keys.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .putExtra("net.garrelin.app.intent.username", username).putExtra("net.garrelin.app.intent.password", password));

    }

    @JavascriptInterface
    public void sendAction(JSONObject reqArgs) throws JSONException {
        Logger.log(TAG, "sendAction>>reqArgs:" + reqArgs);

        // A null argument is ignored; a missing key or an unparsable action string throws
        // JSONException out of the call.
        if (reqArgs != null) {
            // The action arrives as a JSON string nested inside the arguments, so it is parsed a
            // second time. Example: {"action":"{\"type\":1,\"ext\":\"x\"}"} becomes Action(1,
            // "x").
            String data = reqArgs.getString("action");
            JSONObject json = new JSONObject(data);
            int type = json.getInt("type");
            String ext = json.getString("ext");
            Action action = new Action(type, ext);
            ActionRouter.route(this.activity, action);
        }
    }

    @JavascriptInterface
    public void setShareButtonShow(JSONObject reqArgs) throws JSONException {
        Logger.log(TAG, "setShareButtonShow>>reqArgs:" + reqArgs);
        if (reqArgs != null) {
            int status = reqArgs.getInt("show");
            // Only 1 shows the button; any other number hides it.
            boolean isEnable = status == 1;
            ((ShareHandler) activity).setShareButtonShown(isEnable);
        }
    }

    @JavascriptInterface
    public void shareAction(JSONObject reqArgs) throws JSONException {
        Logger.log(TAG, "shareAction>>reqArgs1:" + reqArgs);
        if (reqArgs != null) {
            String json = String.valueOf(reqArgs);
            // Gson maps the argument object's JSON text onto ShareInfo and ignores keys that have
            // no matching field.
            ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
            ((ShareHandler) activity).share(shareInfo, new ShareListener(activity));
        }
    }

    /**
     * Works like the one-argument form, but the share result also goes back to the page through
     * the handler.
     */
    @JavascriptInterface
    public void shareAction(JSONObject reqArgs, final CompletionHandler handler)
            throws JSONException {
        Logger.log(TAG, "shareAction>>reqArgs2:" + reqArgs);
        if (reqArgs != null) {
            String json = String.valueOf(reqArgs);
            ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
            ((ShareHandler) activity).share(shareInfo, new ShareListener(activity) {
                // Overrides the listener's result hook so the page gets the result's JSON text, or
                // the string "null" when the result is null.
                @Override
                public void handleResult(JSONObject result) {
                    // TAG here is the tag inherited from ShareListener
                    Logger.log(TAG, "ShareListener>>onComplete-json:" + result);
                    //实际项目实现在这里和js进行交互数据
                    handler.complete(String.valueOf(result));
                }
            });
        }
    }
}
