/*
 * Fails a call with NetworkException when ConnectivityChecker reports no connection, before
 * anything is sent. Because it is the first interceptor added in ApiClient, the later interceptors
 * do not run either.
 */
package net.garrelin.app.rest.interceptor;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

import net.garrelin.app.rest.exception.NetworkException;
import net.garrelin.app.rest.utils.AppEnv;
import net.garrelin.app.rest.utils.ConnectivityChecker;
import net.garrelin.app.rest.utils.NetworkChecker;

/**
 * 描述:网络检测,无网络不发请求
 */
public class NetworkCheckInterceptor implements Interceptor {
    private NetworkChecker networkChecker = new ConnectivityChecker(AppEnv.getContext());

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!networkChecker.isConnected()) {
            throw new NetworkException();
        }
        Request request = chain.request();
        return chain.proceed(request);
    }
}
