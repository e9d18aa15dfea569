/*
 * Builds one process-wide OkHttpClient on first use, and every AbTestClient from the two factory
 * methods wraps it. The client gets 30-second connect, read and write timeouts and connection
 * retry. Body-level logging is added only when debug mode is on at build time. When the config
 * flag is set, it also gets an SSL socket factory and hostname verifier that defer to the platform
 * defaults. Each public step is bracketed by AnrTrace.begin and end calls with matching ids.
 */
package com.renvozo.library.abtest.network;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.renvozo.library.abtest.AbTestConfig;
import com.renvozo.library.abtest.debug.DebugMode;
import com.renvozo.library.appcia.trace.AnrTrace;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okHttpClient 工厂类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OkHttpClients {
    /**
     * Holds the single shared client; it stays null until getSharedClient first builds it, and is
     * never replaced after that.
     */
    private static OkHttpClient sClient;

    /**
     * Wraps the shared client in a new OkHttpAbTestClient. The config argument is not read, so
     * every returned client shares one connection pool and one set of settings.
     */
    public static AbTestClient newClient(AbTestConfig config) {
        AnrTrace.begin(50314);
        OkHttpAbTestClient client = new OkHttpAbTestClient(getSharedClient());
        AnrTrace.end(50314);
        return client;
    }

    /**
     * Works like newClient: host is not read, and the result wraps the same shared client.
     */
    public static AbTestClient newClientForHost(@NonNull String host) {
        AnrTrace.begin(50315);
        OkHttpAbTestClient client = new OkHttpAbTestClient(getSharedClient());
        AnrTrace.end(50315);
        return client;
    }

    /**
     * Lazy init with a double check. The first null check skips locking once the client is built,
     * and the second one inside the lock stops two racing threads from each building a client.
     * Settings are fixed by the first call, so enabling DebugMode or changing AbTestConfig later
     * does not affect the returned client.
     */
    public static OkHttpClient getSharedClient() {
        try {
            AnrTrace.begin(50316);
            if (sClient != null) {
                return sClient;
            }
            synchronized (OkHttpClients.class) {
                if (sClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    if (DebugMode.isEnabled()) {
                        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        clientBuilder.addInterceptor(httpLoggingInterceptor);
                    }
                    // 30000 ms gives each phase a 30-second limit.
                    clientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).writeTimeout(30000, TimeUnit
                            .MILLISECONDS).retryOnConnectionFailure(true);

                    // getInstance may return null; in that case the builder keeps OkHttp's default
                    // TLS setup.
                    AbTestConfig config = AbTestConfig.getInstance();
                    if (config != null && config.isTrustAllCertificates()) {
                        // verifies certificates and host names with the platform defaults
                        X509TrustManager tm = new PlatformTrustManager();
                        SSLContext sc = createSslContext(tm);
                        // createSslContext returns null when TLS is unavailable; the builder then
                        // keeps its default socket factory and hostname verifier.
                        if (sc != null) {
                            // OkHttp needs the same trust manager the socket factory was built with.
                            clientBuilder.sslSocketFactory(sc.getSocketFactory(), tm).hostnameVerifier(new PlatformHostnameVerifier());
                        }
                    }
                    sClient = clientBuilder.build();
                }
                return sClient;
            }
        } finally {
            // This sits in finally so the trace is closed both on the early fast-path return and
            // on the return after building.
            AnrTrace.end(50316);
        }
    }

    /**
     * Hands hostname checks to HttpsURLConnection's default verifier, so it accepts the same hosts
     * that plain platform connections accept.
     */
    private static class PlatformHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            try {
                AnrTrace.begin(50260);
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            } finally {
                AnrTrace.end(50260);
            }
        }
    }

    /**
     * Forwards every trust decision to the platform's default X509 trust manager. If none could be
     * obtained, both checks throw CertificateException rather than accepting the chain.
     */
    private static class PlatformTrustManager implements X509TrustManager {
        private final X509TrustManager delegate = defaultTrustManager();

        /**
         * Initializing the factory with a null KeyStore makes it load the system default trust
         * store. The first X509TrustManager found is used; null comes back when the lookup throws
         * or none exists.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager t : tmf.getTrustManagers()) {
                    if (t instanceof X509TrustManager) {
                        return (X509TrustManager) t;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                AnrTrace.begin(50379);
                if (delegate == null) {
                    throw new CertificateException("No default trust manager available");
                }
                delegate.checkClientTrusted(chain, authType);
            } finally {
                AnrTrace.end(50379);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                AnrTrace.begin(50380);
                if (delegate == null) {
                    throw new CertificateException("No default trust manager available");
                }
                delegate.checkServerTrusted(chain, authType);
            } finally {
                AnrTrace.end(50380);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                AnrTrace.begin(50381);
                // Returns an empty array when no delegate exists, so this method never returns
                // null.
                return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
            } finally {
                AnrTrace.end(50381);
            }
        }
    }

    /**
     * @param tm trustManager
     * @return SSLContext with customized trustManager, or null if TLS is unavailable
     */
    static SSLContext createSslContext(TrustManager tm) {
        // AnrTrace.end runs in finally, so the trace closes whether or not TLS setup throws. A
        // getInstance failure is printed and swallowed, and null is returned.
        try {
            AnrTrace.begin(50317);
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered. The single trust
                // manager passed in decides server trust, and a fresh SecureRandom seeds the
                // context.
                sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return sslContext;
        } finally {
            AnrTrace.end(50317);
        }
    }
}
