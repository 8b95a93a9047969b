// Part of the stand-in for the app's backend server (see StubServer): the JSON endpoints under household/ that
// Comments.java names. Each answers the envelope {code, msg, data}; code 0 = success, NOT_LOGGED_IN without a session,
// BIND_PHONE when a WeChat/QQ account has no user yet, ERROR for any other refusal.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Api {

    static final int OK = 0;
    static final int ERROR = 1;
    static final int BIND_PHONE = 11;
    static final int NOT_LOGGED_IN = 401;

    /** The ids the pay stand-in signs with; the payment itself stays unpaid. */
    static final String ALIPAY_APP_ID = "stub_alipay_app";
    /** The app's WeChat app id (Comments.WX_APPID). */
    static final String WX_APP_ID = "wx_app_id";
    static final String WX_PARTNER_ID = "stub_mch_0001";
    private static final String SIGN_KEY = "stubserver-sign-key";

    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Endpoint {
        Map<String, Object> handle(Http h) throws Exception;
    }

    final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    final UserStore users;
    final SmsSender sms;
    final Content content;
    /** Uploaded files by their fileUrl. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Payment orders made by HOME_ALIPAY. */
    final List<Map<String, String>> payments = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Api(UserStore users, SmsSender sms, Content content) {
        this.users = users;
        this.sms = sms;
        this.content = content;
        // home
        on("ad/list", h -> ok("", rows(content.ads(h.s("AD_LOCATION"), h.s("adType"), h.s("status")))));
        on("ad/click", h -> {
            if (!content.click(h.s("adId"))) throw new ApiError(ERROR, "广告不存在");
            return ok("", "");
        });
        on("type/list", h -> ok("", content.children(h.s("areaId"), h.s("typeParentId").isEmpty() ? "0" : h.s("typeParentId"))));
        on("type/three", h -> ok("", content.three(h.s("areaId"), h.s("typeParentId"))));
        on("type/hot", h -> ok("", rows(content.hot(h.s("areaId")))));
        on("pay/create", this::pay);
        // login and register
        on("login/time", h -> ok("", users.issueSalt()));
        on("login/login", this::login);
        on("login/other", this::otherLogin);
        on("login/verification", h -> {
            UserStore.User u = users.byId(des3Value(h.s("passUserId")));
            if (u == null) throw new ApiError(ERROR, "用户不存在");
            return login(h, u);
        });
        on("login/out", h -> {
            users.logout(h.cookie("JSESSIONID"));
            h.setCookie("JSESSIONID=; Max-Age=0; Path=/");
            return ok("退出成功", "");
        });
        on("user/device", h -> {
            need(h).deviceToken = h.s("deviceToken");
            return ok("", "");
        });
        on("sms/send", h -> {
            String phone = h.s("telphone");
            if (!phone.matches("1\\d{10}")) throw new ApiError(ERROR, "手机号格式错误");
            sms.send(phone, h.s("sysFlag"));
            return ok("验证码已发送", "");
        });
        on("register/repeat", h -> {
            if (h.s("telphone").isEmpty()) throw new ApiError(ERROR, "请输入手机号");
            return ok("", users.byMobile(h.s("telphone")) == null ? "0" : "1");
        });
        on("user/perfect", h -> {
            UserStore.User u = need(h);
            String name = Crypto.base64Text(h.s("userName"));
            if (name == null || name.trim().isEmpty()) throw new ApiError(ERROR, "请输入昵称");
            if (!h.s("password").matches("[0-9a-fA-F]{32}")) throw new ApiError(ERROR, "请输入密码");
            u.userName = name.trim();
            setProfile(u, h);
            u.password = h.s("password").toLowerCase();
            return ok("账户信息已完善", "");
        });
        on("user/forget", h -> {
            UserStore.User u = users.byMobile(h.s("mobile"));
            if (u == null) throw new ApiError(ERROR, "该手机号未注册");
            if (!sms.check(u.mobile, h.s("smsCode"))) throw new ApiError(ERROR, "验证码错误");
            if (!h.s("password").matches("[0-9a-fA-F]{32}")) throw new ApiError(ERROR, "请输入密码");
            u.password = h.s("password").toLowerCase();
            return ok("密码重置成功", "");
        });
        // me
        on("user/updpsd", h -> {
            UserStore.User u = need(h);
            if (!u.mobile.equals(h.s("phone"))) throw new ApiError(ERROR, "手机号与当前账号不符");
            if (u.password.isEmpty() || !u.password.equalsIgnoreCase(h.s("oldPassword"))) throw new ApiError(ERROR, "原密码错误");
            if (!h.s("password").matches("[0-9a-fA-F]{32}")) throw new ApiError(ERROR, "请输入密码");
            u.password = h.s("password").toLowerCase();
            return ok("修改成功", "");
        });
        on("user/update", h -> {
            UserStore.User u = need(h);
            if (h.p("userName") != null) {
                String name = Crypto.base64Text(h.s("userName"));
                if (name == null || name.trim().isEmpty()) throw new ApiError(ERROR, "请输入昵称");
                u.userName = name.trim();
            }
            setProfile(u, h);
            if (!h.s("userImg").isEmpty()) u.userImg = h.s("userImg");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userImg", u.userImg);
            return ok("修改成功", data);
        });
        on("message/sum", h -> ok("", need(h).unread));
        on("leave/state", h -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", need(h).leaveStatus);
            return ok("", data);
        });
        on("file/upload", this::upload);
        on("user/bind", this::bind);
    }

    private void on(String path, Endpoint e) {
        endpoints.put("/household/" + path, e);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Http.envelope(OK, msg, data);
    }

    private static Map<String, Object> rows(List<Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", rows);
        return m;
    }

    /** The session's user, or NOT_LOGGED_IN. */
    UserStore.User need(Http h) throws ApiError {
        UserStore.User u = users.sessionUser(h.cookie("JSESSIONID"));
        if (u == null) throw new ApiError(NOT_LOGGED_IN, "登录已过期");
        return u;
    }

    /** Decrypts DES3(salt^value), uses up the salt, and returns the value. */
    private String des3Value(String encoded) throws ApiError {
        String plain = Crypto.des3Decode(encoded);
        int caret = plain == null ? -1 : plain.indexOf('^');
        if (caret < 0) throw new ApiError(ERROR, "参数错误");
        if (!users.consumeSalt(plain.substring(0, caret))) throw new ApiError(ERROR, "请求已过期，请重试");
        return plain.substring(caret + 1);
    }

    private static void setProfile(UserStore.User u, Http h) {
        if (Arrays.asList("MAN", "WOMAN").contains(h.s("sex"))) u.sex = h.s("sex");
        if (Arrays.asList("00", "90", "80", "70", "60").contains(h.s("years"))) u.years = h.s("years");
    }

    /** JZ_LOGIN: by SMS code (a new number becomes a user) or by password hashed with an issued salt. */
    private Map<String, Object> login(Http h) throws Exception {
        String mobile = h.s("mobile");
        if (mobile.isEmpty()) throw new ApiError(ERROR, "请输入手机号");
        UserStore.User u = users.byMobile(mobile);
        if (!h.s("smsCode").isEmpty()) {
            if (!sms.check(mobile, h.s("smsCode"))) throw new ApiError(ERROR, "验证码错误");
            if (u == null) u = users.create(mobile, null);
        } else if (!h.s("password").isEmpty()) {
            if (u == null) throw new ApiError(ERROR, "该手机号未注册");
            final UserStore.User user = u;
            String sent = h.s("password").toLowerCase();
            if (u.password.isEmpty() || !users.consumeSaltWhere(salt -> Crypto.md5Hex(user.password + salt).equals(sent))) {
                throw new ApiError(ERROR, "密码错误");
            }
        } else {
            throw new ApiError(ERROR, "请输入验证码");
        }
        return login(h, u);
    }

    /** Opens a session for the user (JSESSIONID cookie) and answers the login data. */
    private Map<String, Object> login(Http h, UserStore.User u) {
        users.logout(h.cookie("JSESSIONID"));
        u.rType = h.s("rType");
        h.setCookie("JSESSIONID=" + users.login(u) + "; Path=/");
        return ok("登录成功", u.loginData());
    }

    private static String appType(Http h) throws ApiError {
        String t = h.s("appType");
        if (!t.equals("wx") && !t.equals("qq")) throw new ApiError(ERROR, "参数错误");
        return t;
    }

    /** HOME_OTHER_LOGIN: logs in the user bound to the WeChat/QQ id; with mobile + smsCode binds it first. */
    private Map<String, Object> otherLogin(Http h) throws Exception {
        String type = appType(h);
        String openid = des3Value(h.s("appId"));
        UserStore.User u = users.byAppId(type, openid);
        if (u == null) {
            String mobile = h.s("mobile");
            if (mobile.isEmpty()) throw new ApiError(BIND_PHONE, "请绑定手机号");
            if (!sms.check(mobile, h.s("smsCode"))) throw new ApiError(ERROR, "验证码错误");
            u = users.byMobile(mobile);
            if (u == null) u = users.create(mobile, null);
            if (u.appIds.containsKey(type)) throw new ApiError(ERROR, "该手机号已绑定其他" + (type.equals("wx") ? "微信" : "QQ") + "账号");
            u.appIds.put(type, openid);
        }
        return login(h, u);
    }

    /** ME_BIND_WXQQ: type "1" binds the WeChat/QQ id to the session user, "2" unbinds it. */
    private Map<String, Object> bind(Http h) throws Exception {
        UserStore.User u = need(h);
        String type = appType(h);
        String openid = des3Value(h.s("appId"));
        if (h.s("type").equals("1")) {
            UserStore.User other = users.byAppId(type, openid);
            if (other != null && other != u) throw new ApiError(ERROR, "该账号已绑定其他用户");
            u.appIds.put(type, openid);
            return ok("绑定成功", "");
        } else if (h.s("type").equals("2")) {
            if (!openid.equals(u.appIds.get(type))) throw new ApiError(ERROR, "未绑定该账号");
            u.appIds.remove(type);
            return ok("解绑成功", "");
        }
        throw new ApiError(ERROR, "参数错误");
    }

    /** UPLOAD_IMG_URL: stores the file when its MD5 matches and answers its path. */
    private Map<String, Object> upload(Http h) throws Exception {
        need(h);
        Http.Part file = h.files.get("file");
        if (file == null || file.data.length == 0) throw new ApiError(ERROR, "请选择文件");
        if (!Crypto.md5Hex(file.data).equalsIgnoreCase(h.s("md5"))) throw new ApiError(ERROR, "文件校验失败");
        String name = file.filename == null ? "" : file.filename.toLowerCase();
        String ext = name.matches(".*\\.(png|jpg|jpeg|gif|webp)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String id = h.s("msgId").matches("[A-Za-z0-9_-]{1,64}") ? h.s("msgId") : Long.toHexString(random.nextLong());
        String url = "household/upload/" + id + ext;
        uploads.put(url, file.data);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileUrl", url);
        return ok("上传成功", data);
    }

    /** HOME_ALIPAY: makes an unpaid payment order for a known order and answers what the pay SDK needs. */
    private Map<String, Object> pay(Http h) throws Exception {
        UserStore.User u = need(h);
        String orderId = h.s("orderId");
        if (orderId.isEmpty()) throw new ApiError(ERROR, "订单号不能为空");
        JsonObject order = content.order(orderId);
        if (order == null) throw new ApiError(ERROR, "订单不存在");
        String fee = Content.str(order, "totalFee");
        try {
            if (new BigDecimal(h.s("totalFee")).compareTo(new BigDecimal(fee)) != 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new ApiError(ERROR, "支付金额与订单不符");
        }
        // payRoute: "1" = Alipay, "2" = WeChat Pay
        boolean alipay = h.s("payRoute").equals("1");
        if (!alipay && !h.s("payRoute").equals("2")) throw new ApiError(ERROR, "不支持的支付方式");
        String tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", payments.size() + 1);
        Map<String, String> payment = new LinkedHashMap<>();
        payment.put("tradeNo", tradeNo);
        payment.put("orderId", orderId);
        payment.put("userId", u.userId);
        payment.put("payRoute", alipay ? "alipay" : "wxpay");
        payment.put("dealService", h.s("dealService"));
        payment.put("totalFee", fee);
        payment.put("status", "UNPAID");
        payments.add(payment);
        if (alipay) {
            Map<String, String> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", tradeNo);
            biz.put("total_amount", fee);
            biz.put("subject", Content.str(order, "title"));
            biz.put("body", h.s("dealService"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", ALIPAY_APP_ID);
            p.put("biz_content", Http.GSON.toJson(biz));
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "SHA256");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.put("version", "1.0");
            StringBuilder plain = new StringBuilder();
            StringBuilder encoded = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // Alipay's app pay takes only RSA or RSA2 signs made with the merchant's private key.
            // Here sign_type is SHA256 and the sign is a Base64 SHA-256 digest of the sorted pairs
            // with SIGN_KEY appended, a format only this stub uses.
            String sign = Crypto.base64(MessageDigest.getInstance("SHA-256").digest((plain + SIGN_KEY).getBytes(StandardCharsets.UTF_8)));
            return ok("下单成功", encoded + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        }
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("partnerid", WX_PARTNER_ID);
        // WeChat Pay hands out prepayid from its unified order call, but this stub makes it up as
        // "wx" plus the trade number without asking WeChat.
        p.put("prepayid", "wx" + tradeNo);
        p.put("noncestr", Long.toHexString(random.nextLong()));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        p.put("sign", Crypto.md5Hex(plain + "key=" + SIGN_KEY).toUpperCase());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", p);
        return ok("下单成功", data);
    }
}
