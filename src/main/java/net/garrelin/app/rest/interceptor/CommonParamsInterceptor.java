package net.garrelin.app.rest.interceptor;

import b.ab;
import b.ac;
import b.p;
import b.r;
import b.t;
import b.u;
import b.z;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.crypto.AesUtil;
import net.garrelin.app.rest.crypto.DesSignUtil;
import net.garrelin.app.rest.model.CommonParams;
import net.garrelin.app.rest.utils.JsonUtils;
import net.garrelin.app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsInterceptor implements t {

    public static final String TAG = CommonParamsInterceptor.class.getSimpleName();

    private CommonParams commonParams;

    public CommonParamsInterceptor(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    // rewrites the request, then decrypts the response
    @Override
    public ab a(t.a_2 chain) throws IOException {
        z request = chain.a();
        request = rewriteRequest(request);
        ab response = chain.a(request);
        return decryptResponse(response);
    }

    private LinkedHashMap<String, Object> extractQueryParams(z request) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        for (int i = 0, n = request.a().n(); i < n; i++) {
            String key = request.a().a(i);
            String value = decodeValue(request.a().b(i));
            params.put(key, value);
            Logger.log(TAG, "extractQueryParams>>decode:" + key + "-" + value);
        }
        return params;
    }

    private LinkedHashMap<String, Object> extractFieldParams(z request) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        //表单内的参数
        if (request.d() instanceof p) {
            p oldFormBody = (p) request.d();
            for (int i = 0, n = oldFormBody.a(); i < n; i++) {
                String key = oldFormBody.a(i);
                String value = decodeValue(oldFormBody.b(i));
                params.put(key, value);
                Logger.log(TAG, "extractFieldParams>>decode:" + key + "-" + value);
            }
        }
        return params;
    }

    private String decodeValue(String value) {
        if (value != null && value.contains("%")) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private LinkedHashMap<String, Object> buildCommonParams() {
        LinkedHashMap<String, Object> commonParamsMap = new LinkedHashMap<>();
        if (commonParams != null) {
            UserSession session = UserSession.getInstance();
            commonParamsMap.put("token", session.getToken());
            commonParamsMap.put("channel", commonParams.channel);
            commonParamsMap.put("app_type", commonParams.appType);
            commonParamsMap.put("jpush_type", commonParams.jpushType);
            commonParamsMap.put("registration_id", session.getRegistrationId());
            commonParamsMap.put("super_user_id", commonParams.superUserId);
            commonParamsMap.put("timestamp", System.currentTimeMillis());
            commonParamsMap.put("device_id", commonParams.deviceId);
            commonParamsMap.put("device_serial_id", commonParams.deviceSerialId);
            commonParamsMap.put("device_type", commonParams.deviceType);
            commonParamsMap.put("phone_system_version", commonParams.phoneSystemVersion);
            commonParamsMap.put("version_code", commonParams.versionCode);
            commonParamsMap.put("version_name", commonParams.versionName);
        }
        return commonParamsMap;
    }

    private LinkedHashMap<String, Object> buildParams(z request) {
        LinkedHashMap<String, Object> newParams = new LinkedHashMap<>();
        LinkedHashMap<String, Object> oldQueryParams = extractQueryParams(request);
        if (oldQueryParams != null) {
            newParams.putAll(oldQueryParams);
        }
        LinkedHashMap<String, Object> oldFieldParams = extractFieldParams(request);
        if (oldFieldParams != null) {
            newParams.putAll(oldFieldParams);
        }
        LinkedHashMap<String, Object> commonParamsMap = buildCommonParams();
        if (commonParamsMap != null) {
            newParams.putAll(commonParamsMap);
        }
        Logger.log(TAG, "newParams>>" + newParams.keySet());
        return newParams;
    }

    private z rewriteRequest(z request) {
        if (request != null) {
            if (request.b().equalsIgnoreCase("post")) {
                String url = request.a().a().toString();
                r headers = request.c();
                boolean needEncrypt = "Encrypt".equalsIgnoreCase(headers.a("@"));
                p.a_2 newFormBodyBuilder = new p.a_2();
                if (needEncrypt) {
                    String newUrl = DesSignUtil.buildSignedUrl(url);
                    LinkedHashMap<String, Object> newParams = buildParams(request);
                    String paramsJson = JsonUtils.toJson(newParams);
                    String newParamsJson = "";
                    try {
                        newParamsJson = AesUtil.encrypt(paramsJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    p newFormBody = newFormBodyBuilder.a("key", newParamsJson).a();
                    Logger.log(TAG, "newUrl:" + newUrl + ">>needEncrypt:" + needEncrypt);
                    request = request.e()
                            .a(headers)
                            .b("@")
                            .a(newUrl)
                            .a().a(newFormBody).b();
                } else {
                    LinkedHashMap<String, Object> oldFieldParams = extractFieldParams(request);
                    LinkedHashMap<String, Object> commonParamsMap = buildCommonParams();
                    oldFieldParams.putAll(commonParamsMap);
                    String newKey, newValue;
                    Map.Entry<String, Object> entry;
                    for (Iterator<Map.Entry<String, Object>> it = oldFieldParams.entrySet().iterator(); it.hasNext(); ) {
                        entry = it.next();
                        newKey = entry.getKey();
                        newValue = String.valueOf(entry.getValue());
                        newFormBodyBuilder.a(newKey, newValue);
                    }

                    p newFormBody = newFormBodyBuilder.a();
                    Logger.log(TAG, "newUrl:" + url);
                    request = request.e()
                            .a(headers)
                            .b("@")
                            .a(url)
                            .a(newFormBody).b();
                }
            }


        }
        return request;
    }

    private ab decryptResponse(ab response) throws IOException {
        if (response != null) {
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
                        if (json.has("resText")) {//加密传输数据
                            String expectedJson = json.getString("resText");
                            String isDecrypt = json.getString("isEnc");
                            if ("Y".equals(isDecrypt)) {
                                try {
                                    expectedJson = DesSignUtil.decrypt(expectedJson, "YOUR_DES_KEY");
                                } catch (Exception e) {
                                    expectedJson = "";
                                    e.printStackTrace();
                                }
                            }
                            Logger.log(TAG, url + ">>expectedJson:解码" + expectedJson);
                            JSONObject resultJson = new JSONObject(expectedJson);
                            if (resultJson.has("code") && !"0".equals(resultJson.getString("code"))) {
                                resultJson.remove("result");
                            }
                            ac newResponseBody = ac.a(contentType, resultJson.toString());
                            response = response.h().a(newResponseBody).a();
                        } else if (json.has("code") && !"0".equals(json.getString("code"))) {
                            json.remove("result");
                            ac newResponseBody = ac.a(contentType, json.toString());
                            response = response.h().a(newResponseBody).a();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return response;
    }
}
