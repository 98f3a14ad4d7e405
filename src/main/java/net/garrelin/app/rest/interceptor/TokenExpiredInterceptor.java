package net.garrelin.app.rest.interceptor;

import android.content.Intent;

import b.ab;
import b.ac;
import b.t;
import b.u;
import b.z;

import java.io.IOException;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.utils.AppEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenExpiredInterceptor implements t {

    public static final String TAG = TokenExpiredInterceptor.class.getSimpleName();

    // broadcasts when the server reports an expired token
    @Override
    public ab a(t.a_2 chain) throws IOException {
        z request = chain.a();
        ab response = chain.a(request);

        final ac responseBody = response.a(1048576);//返回数据限制未1M
        if (responseBody != null) {
            final u contentType = responseBody.a();
            if (contentType != null && "json".equalsIgnoreCase(contentType.b())) {
                String url = response.a().a().a().toString();
                String responseBodyJson = responseBody.e();
                responseBody.close();
                Logger.log(TAG, url + ">>responseBody:" + responseBodyJson);
                try {
                    JSONObject json = new JSONObject(responseBodyJson);
                    if (json.has("code")) {
                        String code = json.getString("code");
                        if (String.valueOf(21013).equals(code)) {
                            AppEnv.getContext().sendBroadcast(new Intent("net.garrelin.app.intent.ACTION_TOKEN_EXPIRED"));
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
