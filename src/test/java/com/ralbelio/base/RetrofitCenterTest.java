/*
 * Runs a real loopback HTTP server and calls it through the Retrofit from RetrofitCenter,
 * recording each request's path and Cookie header. The recorded trace shows three things. One
 * instance is reused while the host stays the same. The session id is read when each request is
 * sent, not when the instance was built. Changing the host yields a new instance for that host.
 */
package com.ralbelio.base;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The library's Retrofit, as a caller builds a service on it. */
public class RetrofitCenterTest extends AppTestSupport {

    interface Ping {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void aRetrofitPerHostSendingTheCurrentSession() throws Exception {
        List<String> cookies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            cookies.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String host = HostRef.getHostUrl();
        try {
            int port = server.getAddress().getPort();
            HostRef.setHostUrl("http://127.0.0.1:" + port + "/");
            // An empty session sends no Cookie header, which is recorded as null.
            HttpRequest.JSESSIONID = "";
            Retrofit retrofit = RetrofitCenter.getInstance();
            retrofit.create(Ping.class).ping().execute();
            HttpRequest.JSESSIONID = "s1";
            RetrofitCenter.getInstance().create(Ping.class).ping().execute();
            HttpRequest.JSESSIONID = "s2";
            // It is still the same instance after two requests, yet the next request carries s2:
            // the header follows JSESSIONID, not the instance.
            assertSame(retrofit, RetrofitCenter.getInstance());
            RetrofitCenter.getInstance().create(Ping.class).ping().execute();

            HostRef.setHostUrl("http://localhost:" + port + "/");
            Retrofit other = RetrofitCenter.getInstance();
            assertNotSame(retrofit, other);
            assertEquals("localhost", other.baseUrl().host());
            other.create(Ping.class).ping().execute();
            // Four requests in order: no cookie, s1, s2, and s2 again through the new instance.
            assertEquals(Arrays.asList("/ping null", "/ping JSESSIONID=s1", "/ping JSESSIONID=s2", "/ping JSESSIONID=s2"),
                    cookies);
        } finally {
            server.stop(0);
            // Host and session are static state, so both are restored for later tests.
            HostRef.setHostUrl(host);
            HttpRequest.JSESSIONID = "";
        }
    }
}
