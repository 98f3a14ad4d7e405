/*
 * Builds Retrofit services that share one OkHttp client and one Gson instance. The client limits
 * TLS trust to a bundled certificate and passes every call through the network check, then
 * common-parameter rewriting and response unwrapping, then token-expiry detection; requests go
 * through them in that order and responses in reverse. Both statics are created when the class
 * first loads, so AppEnv's context must already be available by then.
 */
package net.garrelin.app.rest.client;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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

    /**
     * If AppEnv.getContext() is null at class load, createSslSocketFactory throws and class
     * initialisation fails. The logging interceptor is set to NONE, so it records nothing.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .sslSocketFactory(createSslSocketFactory(AppEnv.getContext(), new int[]{R.raw.bankcar}))
            .addInterceptor(new NetworkCheckInterceptor())
            .addInterceptor(new CommonParamsInterceptor(AppEnv.getCommonParams()))
            .addInterceptor(new TokenExpiredInterceptor())
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Shared by every service's converter; Date values go through the registered
     * JsonDateDeserializer.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat(DateFormat.LONG)
            .registerTypeAdapter(Date.class, new JsonDateDeserializer())
            .create();

    /**
     * Builds a fresh Retrofit on each call, but all of them reuse HTTP_CLIENT and GSON, so
     * interceptors, timeouts and the connection pool are shared. The given base URL is first
     * passed through AppEnv.serverUrl, and service methods may return RxJava Observables.
     */
    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(HTTP_CLIENT)
                .baseUrl(AppEnv.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return retrofitBuilder.build().create(serviceClass);
    }

    /**
     * Same as the overload above, with the fixed default server base URL.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return createService("https://203.0.113.1:8089", serviceClass);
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
            // Loading with a null stream creates an empty key store, so afterwards it holds only
            // the certificates added below.
            keyStore.load(null, null);
            for (int i = 0, n = certificates.length; i < n; i++) {
                int certificate = certificates[i];
                InputStream cerInputStream = context.getResources().openRawResource(certificate);
                // Each certificate gets its array index as alias; for example, two resources
                // become entries "0" and "1".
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
