// Stand-in for the app's backend server (its maker's "household" service), which can't be had: a small working
// replacement on the JDK's HttpServer and Gson, listening on 127.0.0.1. It serves every Comments.* endpoint (Api),
// the H5 pages and images (Pages), the SMS gateway (SmsSender, codes go to the log) and the WeChat OAuth API (WxOAuth).
// Content comes from the data file /stubserver-data.json (stubs/server/data, on the class path).
// Run: java -cp <test classes>:<gson jar> stubserver.StubServer [port]   (default 8080; 0 = a free port)
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final UserStore users = new UserStore();
    private final SmsSender sms = new SmsSender();
    private final Content content = new Content();
    private final Api api = new Api(users, sms, content);
    private final Pages pages = new Pages(content, api.uploads);
    private final WxOAuth wx = new WxOAuth();

    private StubServer(int port) throws IOException {
        for (JsonElement e : content.root.getAsJsonArray("users")) seed(e.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", ex -> {
            try {
                Http h = new Http(ex);
                synchronized (this) {
                    route(h);
                }
            } catch (Exception e) {
                log("error " + ex.getRequestURI() + ": " + e);
                try {
                    ex.sendResponseHeaders(500, -1);
                } catch (IOException ignored) {
                    // the reply had started
                }
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        log("listening on " + s.baseUrl());
        return s;
    }

    private int port() {
        return http.getAddress().getPort();
    }

    /** The server root, ending in "/" (the value for the ajjzr.server setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void route(Http h) throws Exception {
        String method = h.ex.getRequestMethod();
        Api.Endpoint endpoint = api.endpoints.get(h.path);
        Map<String, Object> reply = null;
        if (endpoint != null) {
            try {
                reply = endpoint.handle(h);
            } catch (Api.ApiError e) {
                reply = Http.envelope(e.code, e.getMessage(), null);
            }
            h.json(reply);
            log(method + " " + h.path + " " + h.params.keySet() + " -> " + reply.get("code") + " " + reply.get("msg"));
            return;
        }
        // Paths under /sns/ go to WxOAuth on this same server, whereas the real WeChat OAuth API
        // is run by WeChat and not by the app's backend.
        boolean done = h.path.startsWith("/sns/") ? wx.handle(h) : pages.handle(h, users.sessionUser(h.cookie("JSESSIONID")));
        if (!done) h.html(404, "<h1>404</h1>");
        log(method + " " + h.path + (done ? "" : " -> 404"));
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private void seed(JsonObject o) {
        UserStore.User u = users.create(Content.str(o, "mobile"), Content.str(o, "userId"));
        u.password = Content.str(o, "password");
        u.userName = Content.str(o, "userName");
        u.sex = Content.str(o, "sex");
        u.years = Content.str(o, "years");
        u.userImg = Content.str(o, "userImg");
        if (o.has("unread")) u.unread = Content.str(o, "unread");
        if (o.has("leaveStatus")) u.leaveStatus = Content.str(o, "leaveStatus");
        if (o.has("appIds")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("appIds").entrySet()) u.appIds.put(e.getKey(), e.getValue().getAsString());
        }
    }

    // ---- for tests: observe and set up state ----

    /** The last SMS code sent to the phone (used or not), or null. */
    public synchronized String lastSmsCode(String phone) {
        return sms.lastCode(phone);
    }

    /** UPDAD_CLICK count of the ad. */
    public synchronized int adClicks(String adId) {
        return content.clicks(adId);
    }

    /** Sets the ad's status; HOME_LOOPER lists only the status asked for ("0" = shown). */
    public synchronized void setAdStatus(String adId, String status) {
        for (JsonElement e : content.root.getAsJsonArray("ads")) {
            if (Content.str(e.getAsJsonObject(), "adId").equals(adId)) e.getAsJsonObject().addProperty("status", status);
        }
    }

    /** The stored user with this mobile (live record: userId, password md5, userName, sex, years, userImg, rType,
     *  deviceToken, unread, leaveStatus, appIds ...), or null. */
    public synchronized UserStore.User user(String mobile) {
        return users.byMobile(mobile);
    }

    /** The device token UP_USER_DEVICEINFO stored for the user, or null when there is no such user. */
    public synchronized String deviceToken(String mobile) {
        UserStore.User u = users.byMobile(mobile);
        return u == null ? null : u.deviceToken;
    }

    /** Adds a user with this plain password (stored as its MD5 hex, as the app sets passwords). */
    public synchronized UserStore.User addUser(String mobile, String password) {
        UserStore.User u = users.create(mobile, null);
        u.password = Crypto.md5Hex(password);
        return u;
    }

    /** Binds a WeChat/QQ openid ("wx"/"qq") to the user with this mobile. */
    public synchronized void bind(String mobile, String appType, String openid) {
        users.byMobile(mobile).appIds.put(appType, openid);
    }

    /** Sets ME_MESSAGE_SUM's unread count (a numeric string) for the user. */
    public synchronized void setUnreadCount(String mobile, String count) {
        users.byMobile(mobile).unread = count;
    }

    /** Sets ME_LEAVE_STATE's status ("0".."3") for the user. */
    public synchronized void setLeaveStatus(String mobile, String status) {
        users.byMobile(mobile).leaveStatus = status;
    }

    /** The bytes stored by UPLOAD_IMG_URL under that fileUrl, or null. */
    public synchronized byte[] uploadedFile(String fileUrl) {
        return api.uploads.get(fileUrl);
    }

    /** The fileUrls of all uploads, oldest first. */
    public synchronized List<String> uploadedFiles() {
        return new ArrayList<>(api.uploads.keySet());
    }

    /** HOME_ALIPAY's payment orders, oldest first: tradeNo, orderId, userId, payRoute (alipay/wxpay), dealService,
     *  totalFee, status (always "UNPAID": payment itself never happens here). */
    public synchronized List<Map<String, String>> payments() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : api.payments) list.add(new LinkedHashMap<>(p));
        return list;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] base URL " + s.baseUrl() + " (set -Dajjzr.server=" + s.baseUrl() + ")");
    }
}
