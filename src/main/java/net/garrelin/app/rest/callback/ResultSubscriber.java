package net.garrelin.app.rest.callback;

import android.content.Intent;
import android.util.Log;

import e.h;

import java.lang.reflect.ParameterizedType;
import java.security.cert.CertPathValidatorException;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.exception.SystemException;
import net.garrelin.app.rest.utils.AppEnv;

import rx.j;

public abstract class ResultSubscriber<T extends net.garrelin.app.rest.model.Result<?>> extends j implements ResultCallback<T> {
    public static final String TAG = ResultSubscriber.class.getSimpleName();

    // completion of the stream
    @Override
    public void a() {
        //do nothing
    }

    // each emitted result
    @Override
    public void a_(Object o) {
        T result = (T) o;
        dispatchResult(result);
    }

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
    public void a(Throwable e) {
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        String typeName = String.valueOf(type.getActualTypeArguments()[0]);
        Log.e(TAG, "onError>>" + typeName, e);
        if (e instanceof CertPathValidatorException) {
            AppEnv.getContext().sendBroadcast(new Intent("net.garrelin.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION"));
            onFailure("-1", e.getMessage());
        } else if (e instanceof h) {
            h httpException = (h) e;
            if (httpException.a() == 500) {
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
