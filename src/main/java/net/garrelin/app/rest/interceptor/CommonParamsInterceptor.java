/*
 * Rewrites outgoing form POSTs so each carries the app's shared parameters, optionally packing
 * them all into one encrypted field, and unwraps the server's JSON envelope on the way back.
 * rewriteRequest gathers parameters through buildParams, or through extractFieldParams plus
 * buildCommonParams, then rebuilds the body. decryptResponse peeks at the reply, decrypts resText
 * when it is flagged, and strips result when the code is not "0". Token and registration id are
 * read from UserSession on every request.
 */
package net.garrelin.app.rest.interceptor;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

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

public class CommonParamsInterceptor implements Interceptor {

    public static final String TAG = CommonParamsInterceptor.class.getSimpleName();

    /**
     * May be null, in which case no shared parameters are added.
     */
    private CommonParams commonParams;

    public CommonParamsInterceptor(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    // rewrites the request, then decrypts the response
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = rewriteRequest(request);
        Response response = chain.proceed(request);
        return decryptResponse(response);
    }

    /**
     * Keeps URL order; a repeated query name keeps only its last value, since put replaces the
     * earlier entry.
     */
    private LinkedHashMap<String, Object> extractQueryParams(Request request) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        for (int i = 0, n = request.url().querySize(); i < n; i++) {
            String key = request.url().queryParameterName(i);
            String value = decodeValue(request.url().queryParameterValue(i));
            params.put(key, value);
            Logger.log(TAG, "extractQueryParams>>decode:" + key + "-" + value);
        }
        return params;
    }

    /**
     * Only FormBody values are read; any other body, including one with no content type, gives an
     * empty map.
     */
    private LinkedHashMap<String, Object> extractFieldParams(Request request) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        //表单内的参数
        if (request.body() instanceof FormBody) {
            FormBody oldFormBody = (FormBody) request.body();
            for (int i = 0, n = oldFormBody.size(); i < n; i++) {
                String key = oldFormBody.name(i);
                String value = decodeValue(oldFormBody.encodedValue(i));
                params.put(key, value);
                Logger.log(TAG, "extractFieldParams>>decode:" + key + "-" + value);
            }
        }
        return params;
    }

    /**
     * Decodes only values containing '%'. URLDecoder also turns '+' into a space, so "a%20b+c"
     * becomes "a b c" while "a+b" stays as it is. On failure the value is returned unchanged.
     */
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

    /**
     * Returns an empty map when commonParams is null. The timestamp is read anew on each call, and
     * token and registration id come from the current UserSession, so either may be null.
     */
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

    /**
     * Merge order sets precedence: query, then form, then common parameters. A later source
     * overrides an earlier one with the same name, while the key keeps its first position; for
     * example, query page=1 and form page=2 give page=2.
     */
    private LinkedHashMap<String, Object> buildParams(Request request) {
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

    private Request rewriteRequest(Request request) {
        if (request != null) {
            // a body that isn't a form, such as JSON or multipart, is sent as it is
            if (request.method().equalsIgnoreCase("post") && (request.body() instanceof FormBody || request.body().contentType() == null)) {
                String url = request.url().url().toString();
                Headers headers = request.headers();
                // The "@" header with the value Encrypt, compared case-insensitively, selects the
                // encrypted branch; both branches remove the header, so it is never sent.
                boolean needEncrypt = "Encrypt".equalsIgnoreCase(headers.get("@"));
                FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                if (needEncrypt) {
                    // The encrypted body carries every parameter, query ones included, as a JSON
                    // string AES-encrypted into the single form field "key". The URL is replaced
                    // by DesSignUtil's signed form of the original.
                    String newUrl = DesSignUtil.buildSignedUrl(url);
                    LinkedHashMap<String, Object> newParams = buildParams(request);
                    String paramsJson = JsonUtils.toJson(newParams);
                    String newParamsJson = "";
                    try {
                        newParamsJson = AesUtil.encrypt(paramsJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FormBody newFormBody = newFormBodyBuilder.add("key", newParamsJson).build();
                    Logger.log(TAG, "newUrl:" + newUrl + ">>needEncrypt:" + needEncrypt);
                    request = request.newBuilder()
                            .headers(headers)
                            .removeHeader("@")
                            .url(newUrl)
                            .post(newFormBody).build();
                } else {
                    // Plain branch: query parameters stay in the URL, and the body is rebuilt from
                    // form fields plus common parameters, with the common ones winning on a shared
                    // name; for example, form token=a and common token=b send token=b.
                    LinkedHashMap<String, Object> oldFieldParams = extractFieldParams(request);
                    LinkedHashMap<String, Object> commonParamsMap = buildCommonParams();
                    oldFieldParams.putAll(commonParamsMap);
                    String newKey, newValue;
                    Map.Entry<String, Object> entry;
                    for (Iterator<Map.Entry<String, Object>> it = oldFieldParams.entrySet().iterator(); it.hasNext(); ) {
                        entry = it.next();
                        newKey = entry.getKey();
                        // String.valueOf turns a null value, such as a missing token, into the
                        // text "null", and turns numbers such as the timestamp into their decimal
                        // form.
                        newValue = String.valueOf(entry.getValue());
                        newFormBodyBuilder.add(newKey, newValue);
                    }

                    FormBody newFormBody = newFormBodyBuilder.build();
                    Logger.log(TAG, "newUrl:" + url);
                    request = request.newBuilder()
                            .headers(headers)
                            .removeHeader("@")
                            .url(url)
                            .post(newFormBody).build();
                }
            }


        }
        return request;
    }

    private Response decryptResponse(Response response) throws IOException {
        if (response != null) {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the original body,
            // so the unchanged response can still be returned and read downstream.
            final ResponseBody responseBody = response.peekBody(1048576);//返回数据限制未1M
            if (responseBody != null) {
                final MediaType contentType = responseBody.contentType();
                // Only bodies whose media subtype is json, such as application/json, are
                // inspected; everything else is returned untouched.
                if (contentType != null && "json".equalsIgnoreCase(contentType.subtype())) {
                    String url = response.request().url().url().toString();
                    String responseBodyJson = responseBody.string();
                    responseBody.close();
                    Logger.log(TAG, url + ">>responseBody:" + responseBodyJson);
                    try {
                        JSONObject json = new JSONObject(responseBodyJson);
                        // An envelope holds the payload in resText, and isEnc "Y" marks it as
                        // DES-encrypted. A missing isEnc makes getString throw JSONException,
                        // which is caught below and leaves the original response in place.
                        if (json.has("resText")) {//加密传输数据
                            String expectedJson = json.getString("resText");
                            String isEncrypted = json.getString("isEnc");
                            if ("Y".equals(isEncrypted)) {
                                try {
                                    expectedJson = DesSignUtil.decrypt(expectedJson, "YOUR_DES_KEY");
                                } catch (Exception e) {
                                    // A decryption failure is raised as IOException, so the call
                                    // fails instead of passing ciphertext on to the converter.
                                    throw new IOException("undecryptable response from " + url, e);
                                }
                            }
                            Logger.log(TAG, url + ">>expectedJson:解码" + expectedJson);
                            JSONObject resultJson = new JSONObject(expectedJson);
                            // For a non-"0" code the result member is removed before the body is
                            // rebuilt, so only success replies reach the converter with a result.
                            if (resultJson.has("code") && !"0".equals(resultJson.getString("code"))) {
                                resultJson.remove("result");
                            }
                            ResponseBody newResponseBody = ResponseBody.create(contentType, resultJson.toString());
                            response = response.newBuilder().body(newResponseBody).build();
                        } else if (json.has("code") && !"0".equals(json.getString("code"))) {
                            json.remove("result");
                            ResponseBody newResponseBody = ResponseBody.create(contentType, json.toString());
                            response = response.newBuilder().body(newResponseBody).build();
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
