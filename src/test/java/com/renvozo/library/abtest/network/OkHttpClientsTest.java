/*
 * Tests OkHttpClients' lazily built shared OkHttpClient: its defaults, that DebugMode and
 * AbTestConfig are read only at the first build, and that the A/B-test clients wrap that same
 * instance. The reset after each test clears the cached client and both static settings, so every
 * test starts from a first build.
 */
package com.renvozo.library.abtest.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.renvozo.library.abtest.AbTestConfig;
import com.renvozo.library.abtest.debug.DebugMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientsTest {
    @After
    public void reset() throws Exception {
        // sClient caches the shared client; if it were not nulled, the next test would get a
        // client built under this test's settings.
        Field client = OkHttpClients.class.getDeclaredField("sClient");
        client.setAccessible(true);
        // The target is null because the field is static.
        client.set(null, null);
        DebugMode.setEnabled(false);
        AbTestConfig.setInstance(null);
    }

    @Test
    public void sharedClientIsBuiltOnceWithDefaultsAndKeepsLaterSettingsOut() {
        // This first build sees DebugMode off and no AbTestConfig, the state that reset restores.
        OkHttpClient client = OkHttpClients.getSharedClient();
        assertEquals(30000, client.connectTimeoutMillis());
        assertEquals(30000, client.readTimeoutMillis());
        assertEquals(30000, client.writeTimeoutMillis());
        assertTrue(client.retryOnConnectionFailure());
        assertTrue(client.interceptors().isEmpty());
        // With no config, OkHttp's default hostname verifier stays in place.
        assertSame(OkHostnameVerifier.INSTANCE, client.hostnameVerifier());

        // Changing settings after the build must not touch the cached client: the same instance
        // comes back, and it still has no interceptors.
        DebugMode.setEnabled(true);
        AbTestConfig.setInstance(new AbTestConfig(true));
        assertSame(client, OkHttpClients.getSharedClient());
        assertTrue(client.interceptors().isEmpty());
    }

    @Test
    public void debugModeAtFirstBuildLogsBodies() {
        DebugMode.setEnabled(true);
        // Debug mode set before the first build must put a logging interceptor at index 0 that
        // logs full bodies.
        HttpLoggingInterceptor logging = (HttpLoggingInterceptor) OkHttpClients.getSharedClient().interceptors().get(0);
        assertEquals(HttpLoggingInterceptor.Level.BODY, logging.getLevel());
    }

    @Test
    public void trustAllConfigStillRefusesSelfSignedServer() throws Exception {
        AbTestConfig.setInstance(new AbTestConfig(true));
        OkHttpClient client = OkHttpClients.getSharedClient();
        // The trust-all flag must swap out the hostname verifier, yet the test requires the
        // handshake with a self-signed server to fail, so the certificate chain must still be
        // checked.
        assertNotSame(OkHostnameVerifier.INSTANCE, client.hostnameVerifier());

        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // Try-with-resources shuts the server down even when the assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            // False serves HTTPS directly rather than as a CONNECT proxy tunnel.
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
            server.start();
            Request request = new Request.Builder().url(server.url("/")).build();
            // assertThrows runs the call; success, or any other exception type, fails the test.
            assertThrows(SSLHandshakeException.class, () -> client.newCall(request).execute());
        }
    }

    @Test
    public void newClientsWrapTheSharedClient() {
        OkHttpClient shared = OkHttpClients.getSharedClient();
        // newClient gets its own config yet must not build a second OkHttpClient; the casts also
        // require both factories to return OkHttpAbTestClient.
        assertSame(shared, ((OkHttpAbTestClient) OkHttpClients.newClient(new AbTestConfig(false))).client);
        assertSame(shared, ((OkHttpAbTestClient) OkHttpClients.newClientForHost("example.com")).client);
    }
}
