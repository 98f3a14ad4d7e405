package net.garrelin.app.rest.client;

import android.content.Context;

import b.w;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import e.a.a.i;
import e.n;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.garrelin.app.R;
import net.garrelin.app.rest.interceptor.CommonParamsInterceptor;
import net.garrelin.app.rest.interceptor.NetworkCheckInterceptor;
import net.garrelin.app.rest.interceptor.TokenExpiredInterceptor;
import net.garrelin.app.rest.utils.JsonDateDeserializer;
import net.garrelin.app.rest.utils.AppEnv;

public class ApiClient {

    public static final String TAG = ApiClient.class.getSimpleName();

    private static final w HTTP_CLIENT = new w.a_2()
            .a(createSslSocketFactory(AppEnv.getContext(), new int[]{R.raw.bankcar}))
            .a(new NetworkCheckInterceptor())
            .a(new CommonParamsInterceptor(AppEnv.getCommonParams()))
            .a(new TokenExpiredInterceptor())
            .a(new b.b.a_2().a(b.b.a_2.a_3.NONE))
            .b(15, TimeUnit.SECONDS)
            .c(15, TimeUnit.SECONDS)
            .a(15, TimeUnit.SECONDS)
            .a();

    private static final Gson GSON = new GsonBuilder()
            .setDateFormat(DateFormat.LONG)
            .registerTypeAdapter(Date.class, new JsonDateDeserializer())
            .create();

    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        n.a_2 retrofitBuilder = new n.a_2()
                .a(HTTP_CLIENT)
                .a(baseUrl)
                .a(e.b.a.a_2.a(GSON))
                .a(i.a());
        return retrofitBuilder.a().a(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService("http://203.0.113.1:8089", serviceClass);
    }

    /**
     * Builds a socket factory that trusts only the certificates in the given raw resources.
     */
    public static SSLSocketFactory createSslSocketFactory(Context context, int[] certificates) {
        SSLSocketFactory sslSocketFactory = null;
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            for (int i = 0, n = certificates.length; i < n; i++) {
                int certificate = certificates[i];
                InputStream cerInputStream = context.getResources().openRawResource(certificate);
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(cerInputStream));
                if (cerInputStream != null) {
                    cerInputStream.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }
}
