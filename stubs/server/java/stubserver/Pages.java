// Part of the stand-in for the app's backend server (see StubServer): the H5 pages the app loads (plain placeholder
// pages that name themselves and the signed-in user, with the buttons that call the app's "js" bridge), placeholder
// PNGs for the image paths in the data (one solid colour each), and uploaded files served back.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Pages {

    /** H5 page file names (under household/h5/, and household/test/pay.html) and their titles. */
    private static final Map<String, String> TITLES = new HashMap<>();
    /** Pages whose real counterparts need a session: without one they call js.judgeLogin(). */
    private static final List<String> NEED_LOGIN = Arrays.asList("order_zr", "order_yg", "message", "message_zr",
            "address", "leave", "monthly", "withdraw");
    /** Pages opened by MeWebviewFragment, whose bridge has viewGoBack/goBackRootView. */
    private static final List<String> ME_PAGES = Arrays.asList("message", "message_zr", "about", "address", "leave",
            "monthly", "withdraw");

    static {
        String[] t = {"order_zr", "订单列表（雇主）", "order_yg", "订单列表（员工）", "message", "我的消息",
                "message_zr", "我的消息（雇主）", "about", "关于我们", "address", "地址管理", "leave", "请假申请",
                "monthly", "填写月计划", "withdraw", "提现", "service_detail", "服务详情", "apply_settle", "申请入驻",
                "pay", "测试支付"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    private final Content content;
    private final Map<String, byte[]> uploads;
    private final Map<String, byte[]> images = new HashMap<>();

    Pages(Content content, Map<String, byte[]> uploads) {
        this.content = content;
        this.uploads = uploads;
    }

    /** Answers a GET for a page, image or upload; false when the path is none of those. */
    boolean handle(Http h, UserStore.User user) throws IOException {
        String path = h.path.substring(1);
        if (uploads.containsKey(path)) {
            h.send(200, type(path), uploads.get(path));
        } else if (path.startsWith("household/img/") && path.endsWith(".png")) {
            h.send(200, "image/png", images.computeIfAbsent(path, Pages::png));
        } else if (path.startsWith("household/h5/") && path.endsWith(".html") || path.equals("household/test/pay.html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            h.html(200, page(name, h, user));
        } else {
            return false;
        }
        return true;
    }

    private String page(String name, Http h, UserStore.User user) {
        String title = TITLES.containsKey(name) ? TITLES.get(name) : name.startsWith("ad_") ? "活动详情" : name;
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>").append(esc(title))
                .append("</title></head><body><h1>").append(esc(title)).append("</h1><p>占位页面：").append(esc(h.path))
                .append("</p><p id=\"user\">")
                .append(user == null ? "未登录" : "当前用户：" + esc(user.userName) + "（" + esc(user.mobile) + "）")
                .append("</p>\n");
        if (name.equals("service_detail")) {
            JsonObject t = content.type(h.s("typeId"));
            b.append(t == null ? "<p>未找到服务 " + esc(h.s("typeId")) + "</p>" : "<p id=\"service\">" + esc(Content.str(t, "typeName"))
                    + "：" + esc(Content.str(t, "picText")) + (t.has("price") ? " ￥" + esc(Content.str(t, "price")) : "") + "</p>");
        }
        if (name.startsWith("order_") || name.equals("pay")) {
            b.append("<ul>");
            for (JsonElement e : content.orders()) {
                JsonObject o = e.getAsJsonObject();
                String args = "'" + Content.str(o, "orderId") + "','" + Content.str(o, "dealService") + "','" + Content.str(o, "totalFee") + "'";
                b.append("<li>").append(esc(Content.str(o, "title"))).append(" ￥").append(esc(Content.str(o, "totalFee")))
                        .append(" <button onclick=\"pay('1',").append(args).append(")\">支付宝支付</button>")
                        .append(" <button onclick=\"pay('2',").append(args).append(")\">微信支付</button></li>");
            }
            b.append("</ul><script>function pay(route,id,deal,fee){var s=JSON.stringify({payRoute:route,dealService:deal,orderId:id,totalFee:fee});"
                    + "if(window.js){route=='1'?js.zhifubaoPay(s):js.VTWXPay(s);}}</script>\n");
        }
        if (name.equals("leave")) {
            b.append("<button onclick=\"if(window.js)js.goBackRootView()\">提交</button>\n");
        }
        if (ME_PAGES.contains(name)) {
            b.append("<button onclick=\"if(window.js)js.viewGoBack()\">返回</button>\n");
        }
        if (user == null && NEED_LOGIN.contains(name)) {
            b.append("<script>if(window.js&&js.judgeLogin)js.judgeLogin();</script>\n");
        }
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    /** One solid-colour PNG; the colour comes from the path, the shape from its name (splash tall, long/banner wide). */
    static byte[] png(String path) {
        int w = 120, hgt = 120;
        if (path.contains("splash")) {
            w = 180;
            hgt = 320;
        } else if (path.contains("long") || path.contains("banner")) {
            w = 320;
            hgt = 120;
        }
        BufferedImage img = new BufferedImage(w, hgt, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0x7fffffff) % 360 / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, hgt);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
