/*
 * Receives JPush broadcasts, logs each one with its extras written out as text, and then branches
 * on the intent action string. A registration broadcast stores the device registration id in
 * preferences. An opened notification has its extras parsed into an Action, which is handed to
 * ActionRouter. Custom messages go through a parse step, and the other known actions are only
 * logged. Each broadcast first asks the system to start PushService, and all handling sits in one
 * try block, so any exception ends in a warning log instead of leaving onReceive.
 */
package net.garrelin.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.PushService;

import java.util.Iterator;

import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.model.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any parsing, so the start request is made even for broadcasts whose handling
        // later fails.
        context.startService(new Intent(context, PushService.class));
        try {
            // getExtras can return null; formatExtras then throws on keySet, and the catch below
            // logs it, so no branch runs for an intent without extras.
            Bundle bundle = intent.getExtras();
            Logger.log(TAG, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.log(TAG, "[JPushReceiver] 接收Registration Id : " + regId);
                // Stored under the key "registration_id"; if the extra is absent, getString yields
                // null and that null is what gets passed on.
                PrefsUtils.putPreference(context, "registration_id", regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.log(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.log(TAG, "[JPushReceiver] 接收到推送下来的通知");
                // Read with getInt because the id is an int extra; an absent key gives 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.log(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.log(TAG, "[JPushReceiver] 用户点击打开了通知");
                // parseAction returns null for missing, blank or malformed extras, so only a
                // complete action reaches the router.
                Action action = parseAction(bundle);
                if (null != action) {
                    ActionRouter.route(context, action);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.log(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself rather than the bundle, defaulting to false when the
                // extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Catching Exception keeps a bad payload from escaping the receiver; the stack trace
            // goes to the warning log.
            Log.w(TAG, "[JPushReceiver] failed to handle " + intent.getAction(), e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter that matches its stored type; getString returns null
        // for a non-String value, which is why the int and boolean keys are handled separately.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A blank EXTRA entry gets an info log and adds no line to the output.
                if (isBlank(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each top-level JSON key becomes its own line; an extra of {"a":1} yields
                        // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON loses only that entry; the remaining keys are still
                    // formatted.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // Custom messages are only parsed; nothing is dispatched.
    private void handleCustomMessage(Context context, Bundle bundle) {
        bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (!isBlank(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                extraJson.length();
            } catch (JSONException e) {
            }

        }
    }

    /**
     * True for null, empty or whitespace-only text, so "  " counts as blank.
     */
    private static boolean isBlank(String str) {
        return null == str || 0 == str.length() || 0 == str.trim().length();
    }

    /**
     * Expects EXTRA to be JSON with an "action" member that itself holds JSON with an int "type"
     * and an optional string "ext". Because getString also returns an object's text form, "action"
     * may be either a nested object or a string containing JSON; {"action":{"type":3,"ext":"42"}}
     * yields type 3 and ext "42".
     */
    private Action parseAction(Bundle bundle) {
        Action action = null;
        if (null != bundle) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            if (!isBlank(extras)) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    if (jsonObject.has("action")) {
                        String actionJsonObject = jsonObject.getString("action");
                        if (!isBlank(actionJsonObject)) {
                            JSONObject jsonObjectAction = new JSONObject(actionJsonObject);
                            if (jsonObjectAction.has("type")) {
                                Action parsed = new Action();
                                // getInt accepts a number or a numeric string; any other value
                                // throws JSONException, leaving the result null.
                                parsed.type = jsonObjectAction.getInt("type");
                                if (jsonObjectAction.has("ext")) {
                                    parsed.ext = jsonObjectAction.getString("ext");
                                }
                                // Assigned only after type is read, so a failure partway never
                                // returns a half-filled Action.
                                action = parsed;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are printed and swallowed, and the method then returns null.
                    e.printStackTrace();
                }
            }
        }
        return action;
    }

}
