// Part of the stand-in for the app's backend server (see StubServer): the in-memory user store, login sessions
// (JSESSIONID cookie) and the one-time JZ_TIME salts.
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class UserStore {

    /** How long an issued salt stays usable. */
    static final long SALT_TTL_MS = 5 * 60 * 1000L;

    /** A stored user. Fields are read by tests; the store changes them. */
    public static final class User {
        public String userId;
        public String mobile;
        /** MD5 hex of the password, as the app sends it when setting one; "" when none is set. */
        public String password = "";
        public String userName = "";
        public String sex = "";
        public String years = "";
        public String userImg = "";
        /** The role (rType) of the last login. */
        public String rType = "";
        /** From UP_USER_DEVICEINFO. */
        public String deviceToken = "";
        /** ME_MESSAGE_SUM's unread count (numeric string) and ME_LEAVE_STATE's status ("0".."3"). */
        public String unread = "0";
        public String leaveStatus = "0";
        /** Bound third-party accounts: appType ("wx"/"qq") to appId (openid). */
        public final Map<String, String> appIds = new LinkedHashMap<>();

        /** The login reply's data. */
        Map<String, Object> loginData() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userName", userName);
            m.put("userId", userId);
            m.put("mobile", mobile);
            m.put("sex", sex);
            m.put("years", years);
            m.put("userImg", userImg);
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : appIds.entrySet()) {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("appType", e.getKey());
                a.put("appId", e.getValue());
                list.add(a);
            }
            m.put("appTypeList", list);
            return m;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byMobile = new LinkedHashMap<>();
    /** session id to user id */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** unused salt to the time it was issued */
    private final Map<String, Long> salts = new LinkedHashMap<>();
    private int seq;

    User byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    User byId(String userId) {
        return byId.get(userId);
    }

    User byAppId(String appType, String appId) {
        for (User u : byId.values()) {
            if (appId.equals(u.appIds.get(appType))) return u;
        }
        return null;
    }

    /** Adds a user with a fresh id (or the given one) and the default profile. */
    User create(String mobile, String userId) {
        User u = new User();
        u.userId = userId != null ? userId : new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%06d", ++seq);
        u.mobile = mobile;
        u.userName = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
        byId.put(u.userId, u);
        byMobile.put(mobile, u);
        return u;
    }

    /** Opens a session for the user and returns its id (the JSESSIONID cookie value). */
    String login(User u) {
        String sid = hex(16);
        sessions.put(sid, u.userId);
        return sid;
    }

    User sessionUser(String sid) {
        String id = sid == null ? null : sessions.get(sid);
        return id == null ? null : byId.get(id);
    }

    void logout(String sid) {
        if (sid != null) sessions.remove(sid);
    }

    /** JZ_TIME: a new one-time salt, the server time plus a random tail. */
    String issueSalt() {
        expireSalts();
        String salt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
        salts.put(salt, System.currentTimeMillis());
        return salt;
    }

    /** Uses up the salt if it was issued, is unused and recent. */
    boolean consumeSalt(String salt) {
        expireSalts();
        return salts.remove(salt) != null;
    }

    /** Uses up the first unused recent salt the test accepts; false when none does. */
    boolean consumeSaltWhere(Predicate<String> test) {
        expireSalts();
        for (Iterator<String> it = salts.keySet().iterator(); it.hasNext(); ) {
            if (test.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private void expireSalts() {
        long now = System.currentTimeMillis();
        salts.values().removeIf(t -> now - t > SALT_TTL_MS);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
