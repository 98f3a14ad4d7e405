package net.garrelin.app.rest.interceptor;

import b.ab;
import b.t;
import b.z;

import java.io.IOException;

import net.garrelin.app.rest.exception.NetworkException;
import net.garrelin.app.rest.utils.AppEnv;
import net.garrelin.app.rest.utils.ConnectivityChecker;
import net.garrelin.app.rest.utils.NetworkChecker;

/**
 * 描述:网络检测,无网络不发请求
 */
public class NetworkCheckInterceptor implements t {
    private NetworkChecker networkChecker = new ConnectivityChecker(AppEnv.getContext());

    @Override
    public ab a(t.a_2 chain) throws IOException {
        if (!networkChecker.isConnected()) {
            throw new NetworkException();
        }
        z request = chain.a();
        return chain.a(request);
    }
}
