// Part of the backend replacement written for this project: the account store (seeded users, tokens)
// and the SMS gateway stand-in, which writes each code to the server's log instead of sending it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Accounts {
    public final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    Accounts(JsonArray seed) {
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            User u = Backend.GSON.fromJson(o, User.class);
            u.password = o.get("password").getAsString();
            lastId = Math.max(lastId, Integer.parseInt(u.id));
            users.add(fill(u));
        }
    }

    public User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User byId(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User byToken(String token) { return token == null ? null : tokens.get(token); }

    /** The account when mobile and password match, else null. */
    public User check(String mobile, String password) {
        User u = byMobile(mobile);
        return u != null && u.password.equals(password) ? u : null;
    }

    /** A new account; its nickname and IM id are the mobile. */
    public User add(String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(++lastId);
        u.mobile = u.nickname = u.hxid = u.hx_id = u.huanxinusername = mobile;
        u.password = password;
        u.regdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.add(fill(u));
        return u;
    }

    /** Issues a new token for the account (earlier ones stay valid). */
    public String login(User u) {
        u.token = hex(16);
        tokens.put(u.token, u);
        return u.token;
    }

    /** SMS stand-in: a 6-digit code for (mobile, type), written to the log. */
    public String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type, code);
        System.out.println("[sms] code for " + mobile + " (" + type + "): " + code);
        return code;
    }

    /** True when the code is the last one sent for (mobile, type); a matching code is used up. */
    public boolean checkCode(String mobile, String type, String code) {
        return code != null && codes.remove(mobile + "|" + type, code);
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // Every String field the app reads is a string, never null.
    private static User fill(User u) {
        try {
            for (Field f : User.class.getFields()) if (f.get(u) == null) f.set(u, "");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return u;
    }
}
