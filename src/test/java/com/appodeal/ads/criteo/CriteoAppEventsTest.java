package com.appodeal.ads.criteo;

import android.content.Context;

import com.appodeal.ads.LocalServer;
import com.appodeal.ads.NetworkLifecycle;
import com.appodeal.ads.RestrictedData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;

/** Criteo app events reach the local server, whose throttle answer holds the next event back. */
@RunWith(RobolectricTestRunner.class)
public class CriteoAppEventsTest {
    private static volatile String local;

    static {
        // https (Criteo's own host) is answered by the test's local server
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new LocalHttps(url, (HttpURLConnection) new URL(local + url.getFile()).openConnection());
            }
        });
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsGoToTheSenderUntilTheServerThrottles() throws Exception {
        try (LocalServer server = new LocalServer("/appevent/v1/s1", "{\"throttleSec\":60}")) {
            local = server.url("");
            NetworkLifecycle criteo = new CriteoAppEvents.CriteoAppEventsFactory().createNetwork();
            RestrictedData restrictedData = new RestrictedData("Agent", null, "gaid-1", true);
            criteo.onLaunch(context, new JSONObject("{\"sender_id\":\"s1\"}"), restrictedData);
            for (int i = 0; i < 500 && server.requests.isEmpty(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(500);
            criteo.onActive(context, restrictedData);
            Thread.sleep(500);
            assertEquals(List.of("/appevent/v1/s1?gaid=gaid-1&appId=" + context.getPackageName()
                    + "&eventType=Launch&limitedAdTracking=1|Agent|null"), server.requests);
        }
    }

    @Test
    public void withoutASenderNothingIsSent() throws Exception {
        try (LocalServer server = new LocalServer()) {
            local = server.url("");
            NetworkLifecycle criteo = new CriteoAppEvents();
            RestrictedData restrictedData = new RestrictedData("Agent", null, "gaid-1", false);
            criteo.onLaunch(context, new JSONObject(), restrictedData);
            criteo.onInactive(context, restrictedData);
            Thread.sleep(300);
            assertEquals(List.of(), server.requests);
        }
    }

    /** Criteo's https connection, carried by a plain connection to the local server. */
    private static final class LocalHttps extends HttpsURLConnection {
        private final HttpURLConnection connection;

        LocalHttps(URL url, HttpURLConnection connection) {
            super(url);
            this.connection = connection;
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            connection.setRequestMethod(method);
        }

        @Override
        public void setRequestProperty(String key, String value) {
            connection.setRequestProperty(key, value);
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return connection.getErrorStream();
        }

        @Override
        public void connect() throws IOException {
            connection.connect();
        }

        @Override
        public void disconnect() {
            connection.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
