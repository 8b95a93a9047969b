// Stand-in for the WeChat OAuth API (api.weixin.qq.com: sns/oauth2/access_token and sns/userinfo), a sign-in service
// that can't be had: it turns an auth code into an access token and an openid derived from the code ("wx_" + code),
// and answers the user info (the openid, all the app reads of it) for a token it issued.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tokens never expire and one code can be exchanged repeatedly, unlike WeChat, where a code works
 * once and tokens lapse.
 */
final class WxOAuth {

    /** The app's registered secret (Comments.WX_SECRET); the app id is Api.WX_APP_ID. */
    private static final String WX_SECRET = "wx_app_secret";

    private final SecureRandom random = new SecureRandom();
    /** access token to openid */
    private final Map<String, String> tokens = new HashMap<>();

    /** Answers /sns/... requests; false for a path it doesn't know. */
    boolean handle(Http h) throws java.io.IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (h.path.equals("/sns/oauth2/access_token")) {
            if (!Api.WX_APP_ID.equals(h.s("appid")) || !WX_SECRET.equals(h.s("secret"))) {
                error(reply, 40013, "invalid appid");
            } else if (h.s("code").isEmpty() || !"authorization_code".equals(h.s("grant_type"))) {
                error(reply, 40029, "invalid code");
            } else {
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                String openid = "wx_" + h.s("code");
                tokens.put(token, openid);
                // The reply lacks the expires_in, refresh_token and scope fields that WeChat's
                // answer carries.
                reply.put("access_token", token);
                reply.put("openid", openid);
                reply.put("unionid", "wxu_" + h.s("code"));
            }
        } else if (h.path.equals("/sns/userinfo")) {
            String openid = tokens.get(h.s("access_token"));
            if (openid == null || !openid.equals(h.s("openid"))) {
                error(reply, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                reply.put("openid", openid);
            }
        } else {
            return false;
        }
        h.json(reply);
        return true;
    }

    private static void error(Map<String, Object> reply, int code, String msg) {
        reply.put("errcode", code);
        reply.put("errmsg", msg);
    }
}
