/*
 * Watches every JSON reply for the server code "21013" and, when it appears, sends a local
 * ACTION_TOKEN_EXPIRED broadcast; the response itself is always returned unchanged.
 */
package net.garrelin.app.rest.interceptor;

import android.content.Intent;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.utils.AppEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenExpiredInterceptor implements Interceptor {

    public static final String TAG = TokenExpiredInterceptor.class.getSimpleName();

    // broadcasts when the server reports an expired token
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Peeking at most 1048576 bytes leaves the real body unread for the caller. This
        // interceptor is added after CommonParamsInterceptor in ApiClient, so it sees the reply
        // before resText is unwrapped and reads the top-level code as the server sent it.
        final ResponseBody responseBody = response.peekBody(1048576);//返回数据限制未1M
        if (responseBody != null) {
            final MediaType contentType = responseBody.contentType();
            if (contentType != null && "json".equalsIgnoreCase(contentType.subtype())) {
                String url = response.request().url().url().toString();
                String responseBodyJson = responseBody.string();
                responseBody.close();
                Logger.log(TAG, url + ">>responseBody:" + responseBodyJson);
                try {
                    JSONObject json = new JSONObject(responseBodyJson);
                    // A reply without a code, with text that isn't JSON, or with any other code
                    // produces no broadcast.
                    if (json.has("code")) {
                        String code = json.getString("code");
                        if ("21013".equals(code)) {
                            android.support.v4.content.LocalBroadcastManager.getInstance(AppEnv.getContext()).sendBroadcast(new Intent("net.garrelin.app.intent.ACTION_TOKEN_EXPIRED"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
