// Stand-in for the DSBridge library, which no registry serves: a WebView whose page calls the bridge object's methods.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The page calls {@code dsBridge.call(method, argsJson, callbackName)}. The bridge object's
 * {@code @JavascriptInterface} method of that name runs on the UI thread, taking no argument, the
 * arguments as a JSONObject, or the arguments and a CompletionHandler; a method whose parameters
 * are all Strings takes them in order from a JSON array. A CompletionHandler answers
 * by calling the page's global function {@code callbackName} with the result string.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    public static final String BRIDGE_NAME = "dsBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object bridge;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Dispatcher(), BRIDGE_NAME);
    }

    public void setJavascriptInterface(Object bridge) {
        this.bridge = bridge;
    }

    /** Runs the named bridge method; false when the bridge has no such method. */
    public boolean callBridge(String methodName, String argsJson, final String callbackName) {
        if (bridge == null) {
            return false;
        }
        Method withHandler = null;
        Method withArgs = null;
        Method bare = null;
        Method strings = null;
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2 && types[0] == JSONObject.class && types[1] == CompletionHandler.class) {
                withHandler = method;
            } else if (types.length == 1 && types[0] == JSONObject.class) {
                withArgs = method;
            } else if (types.length == 0) {
                bare = method;
            } else if (Arrays.stream(types).allMatch(t -> t == String.class)) {
                strings = method;
            }
        }
        try {
            if (strings != null && argsJson != null && argsJson.trim().startsWith("[")) {
                JSONArray values = new JSONArray(argsJson);
                Object[] args = new Object[strings.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) args[i] = values.optString(i, null);
                strings.invoke(bridge, args);
                return true;
            }
            JSONObject args = argsJson == null || argsJson.isEmpty() ? new JSONObject() : new JSONObject(argsJson);
            if (withHandler != null && (callbackName != null || withArgs == null)) {
                withHandler.invoke(bridge, args, new CompletionHandler() {
                    @Override
                    public void complete(String result) {
                        answer(callbackName, result);
                    }
                });
            } else if (withArgs != null) {
                withArgs.invoke(bridge, args);
            } else if (bare != null) {
                bare.invoke(bridge);
            } else {
                return false;
            }
            return true;
        } catch (JSONException | ReflectiveOperationException e) {
            Log.w(TAG, "bridge call " + methodName + " failed", e);
            return false;
        }
    }

    private void answer(final String callbackName, String result) {
        if (callbackName == null || callbackName.isEmpty()) {
            return;
        }
        final String script = callbackName + "(" + JSONObject.quote(result) + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** The object the page reaches as dsBridge. */
    public final class Dispatcher {
        @JavascriptInterface
        public void call(final String methodName, final String argsJson, final String callbackName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBridge(methodName, argsJson, callbackName);
                }
            });
        }
    }
}
