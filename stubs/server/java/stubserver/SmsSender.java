// Stand-in for the SMS gateway the backend sends verification codes through (a messaging service that can't be had):
// "sending" writes the code to the server's log; the server keeps the code to check it when it comes back.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class SmsSender {

    /** How long a code stays valid. */
    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    /** phone to {code, time sent}; removed when used */
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<String, String> last = new HashMap<>();

    /** Makes a 6-digit code for the phone, replacing any earlier one, and "sends" it. */
    String send(String phone, String sysFlag) {
        String code = String.format("%06d", random.nextInt(1000000));
        pending.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        last.put(phone, code);
        // Unlike a real SMS gateway, nothing is sent to the phone: the code goes only to this log
        // line and back to the caller, and sysFlag is used for nothing but this line.
        StubServer.log("[SMS] to " + phone + " (" + sysFlag + "): 您的验证码是 " + code + "，5分钟内有效");
        return code;
    }

    /** True, and the code is used up, when it is the phone's current unexpired code. */
    boolean check(String phone, String code) {
        String[] p = pending.get(phone);
        if (p == null || code == null || !p[0].equals(code.trim())) return false;
        pending.remove(phone);
        return System.currentTimeMillis() - Long.parseLong(p[1]) <= CODE_TTL_MS;
    }

    /** The last code sent to the phone (used or not), or null. */
    String lastCode(String phone) {
        return last.get(phone);
    }
}
