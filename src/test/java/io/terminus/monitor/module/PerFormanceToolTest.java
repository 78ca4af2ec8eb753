/*
 * Drives PerFormanceTool through its upload models against a local HTTP server that records each
 * request body, then checks what was posted and how many records LitePalHelper still holds. Setup
 * starts the server, initialises LitePalHelper with PerformanceModel registered and UploadManager,
 * and points AnalyticsConfig's domain at the server's port. Connectivity is faked through
 * Robolectric's shadow ConnectivityManager plus a broadcast, so the wifi-dependent models see the
 * chosen network.
 */
package io.terminus.monitor.module;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.terminus.monitor.AnalyticsConfig;
import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.model.PerformanceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class PerFormanceToolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's own thread. Tests poll it with a timeout, so an upload that never
     * comes yields null instead of blocking.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private HttpServer collector;

    @Before
    public void setUpAsTheCallerDoes() throws Exception {
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // Length -1 sends the 200 with no body. The body is queued only after the exchange is
            // closed, so a polled post has already been answered.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            posts.add(body);
        });
        collector.start();
        LitePalHelper.getInstance().init(app);
        LitePalHelper.getInstance().LogModelRegist(PerformanceModel.class);
        UploadManager.getInstance().init(app);
        AnalyticsConfig.setAppKey("app-key");
        AnalyticsConfig.setUserId("user-1");
        AnalyticsConfig.setDeviceId("device-1");
        AnalyticsConfig.setDomain("http://127.0.0.1:" + collector.getAddress().getPort() + "/collect");
    }

    @After
    public void stopCollector() {
        collector.stop(0);
    }

    /**
     * After the active network is set, the broadcast is delivered and the main looper is idled.
     * Any receiver for CONNECTIVITY_ACTION on the main thread therefore runs before this returns.
     */
    private void connect(int networkType) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The decoded values of the form fields whose name starts with the given one. */
    private static List<String> fields(String body, String name) throws Exception {
        // Splitting on "=" with limit 2 keeps "=" inside values. For example,
        // "ak=app-key&data=dp%3Dhome" with name "data" gives ["dp=home"]. Matching by prefix also
        // takes names such as "data[0]". A matching pair with no "=" throws on keyValue[1].
        List<String> values = new ArrayList<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (URLDecoder.decode(keyValue[0], "UTF-8").startsWith(name)) {
                values.add(URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return values;
    }

    @Test
    public void realTimeSendsTheRecordAtOnceAndDeletesIt() throws Exception {
        AnalyticsConfig.setUploadModel(UploadModel.REAL_TIME);
        PerFormanceTool.getInstance().pageLoadTime("home", "320");

        // A null post here means nothing arrived within ten seconds, and fields then throws.
        String post = posts.poll(10, SECONDS);
        assertEquals(List.of("app-key"), fields(post, "ak"));
        assertEquals(List.of("user-1"), fields(post, "uid"));
        String data = fields(post, "data").get(0);
        assertTrue(data, data.contains("dp=home") && data.contains("nt=320"));
        // Zero rows show the record was removed once it was sent.
        assertEquals(0, LitePalHelper.getInstance().count());
    }

    @Test
    public void wifiLimitKeepsRecordsOffWifiAndSendsTwentyOnWifi() throws Exception {
        AnalyticsConfig.setUploadModel(UploadModel.WIFI_LIMIT);
        connect(ConnectivityManager.TYPE_MOBILE);
        // Recorded while on mobile, so it is kept. With i running from 2 to 19, 18 more follow on
        // wifi, making the 19 counted below with no post seen.
        PerFormanceTool.getInstance().pageLoadTime("home", "1");
        connect(ConnectivityManager.TYPE_WIFI);
        for (int i = 2; i < 20; i++) {
            PerFormanceTool.getInstance().pageLoadTime("home", String.valueOf(i));
        }
        assertNull(posts.poll(1, SECONDS));
        assertEquals(19, LitePalHelper.getInstance().count());

        // The twentieth record sends all twenty in one post. The following empty poll shows no
        // second post was made.
        PerFormanceTool.getInstance().pageLoadTime("home", "20");
        assertEquals(20, fields(posts.poll(10, SECONDS), "data").size());
        assertNull(posts.poll(1, SECONDS));
    }

    @Test
    public void realTimeWifiSendsFpsRecordAtOnceOnWifi() throws Exception {
        AnalyticsConfig.setUploadModel(UploadModel.REAL_TIME_WIFI);
        connect(ConnectivityManager.TYPE_WIFI);
        PerFormanceTool.getInstance().setFPS(58, 60);

        String data = fields(posts.poll(10, SECONDS), "data").get(0);
        // Both rates appear in float form ("58.0"). cpu and memory are checked only for their
        // keys.
        assertTrue(data, data.contains("fps=58.0") && data.contains("jsfps=60.0")
                && data.contains("cpu=") && data.contains("memory="));
    }

    @Test
    public void storedUploadModelMapsBackWithWifiLimitForUnknownValues() {
        assertEquals(UploadModel.REAL_TIME, UploadModel.getModel(1));
        assertEquals(UploadModel.WIFI_LIMIT, UploadModel.getModel(7));
    }
}
