/*
 * Turns an Rx stream of server results into ResultCallback calls: every emitted result is routed
 * by its code, and every stream error becomes onFailure with code "-1". Subclasses supply
 * onSuccess and onFailure; completion is ignored.
 */
package net.garrelin.app.rest.callback;

import android.content.Intent;
import android.util.Log;

import retrofit2.HttpException;

import java.lang.reflect.ParameterizedType;
import java.security.cert.CertPathValidatorException;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.exception.SystemException;
import net.garrelin.app.rest.utils.AppEnv;

import rx.Subscriber;

public abstract class ResultSubscriber<T extends net.garrelin.app.rest.model.Result<?>> extends Subscriber<T> implements ResultCallback<T> {
    public static final String TAG = ResultSubscriber.class.getSimpleName();

    // completion of the stream
    @Override
    public void onCompleted() {
        //do nothing
    }

    // each emitted result
    @Override
    public void onNext(T result) {
        dispatchResult(result);
    }

    /**
     * Only the exact string "0" counts as success; a null or any other code goes to onFailure with
     * the result's errorMsg, and the boolean returned by onSuccess is not used.
     */
    public void dispatchResult(T result) {
        Logger.log(TAG, "onNext>>" + result);
        if ("0".equals(result.code)) {
            onSuccess(result);
        } else {
            onFailure(result.code, result.errorMsg);
        }
    }

    // error of the stream
    @Override
    public void onError(Throwable e) {
        // Requires that the runtime class directly extends ResultSubscriber with a type argument,
        // as new ResultSubscriber<Foo>() {} does; for a raw or further-derived subclass
        // getGenericSuperclass gives a plain Class, and this cast throws ClassCastException.
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        String typeName = String.valueOf(type.getActualTypeArguments()[0]);
        Log.e(TAG, "onError>>" + typeName, e);
        if (e instanceof CertPathValidatorException) {
            android.support.v4.content.LocalBroadcastManager.getInstance(AppEnv.getContext()).sendBroadcast(new Intent("net.garrelin.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION"));
            onFailure("-1", e.getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // A 500 reply reports the fixed SystemException message instead of the HTTP status
            // text.
            if (httpException.code() == 500) {
                String errorMsg = new SystemException().getMessage();
                onFailure("-1", errorMsg);
            } else {
                onFailure("-1", e.getMessage());
            }
        } else {
            onFailure("-1", e.getMessage());
        }
    }
}
